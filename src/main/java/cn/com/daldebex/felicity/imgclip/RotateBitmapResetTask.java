/*
 * Holds a view, a rotated bitmap and the reset flag, and passes them to
 * setImageRotateBitmapResetBase when run, so the call can be posted.
 */
package cn.com.daldebex.felicity.imgclip;

class RotateBitmapResetTask implements Runnable {
    final ImageViewTouchBase view;
    private final RotateBitmap bitmap;
    private final boolean resetBase;

    RotateBitmapResetTask(ImageViewTouchBase view, RotateBitmap bitmap, boolean resetBase) {
        this.view = view;
        this.bitmap = bitmap;
        this.resetBase = resetBase;
    }

    @Override
    public void run() {
        view.setImageRotateBitmapResetBase(bitmap, resetBase);
    }
}
