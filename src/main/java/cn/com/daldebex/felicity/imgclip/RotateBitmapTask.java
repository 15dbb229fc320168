/*
 * Rotates the clipper's bitmap by the given degrees, gives the view the new one, refocuses the
 * first highlight, then releases the latch that RotateOnUiTask waits on.
 */
package cn.com.daldebex.felicity.imgclip;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.concurrent.CountDownLatch;

class RotateBitmapTask implements Runnable {
    final RotateOnUiTask task;

    private final float degrees;
    private final CountDownLatch latch;

    RotateBitmapTask(RotateOnUiTask task, float degrees, CountDownLatch latch) {
        this.task = task;
        this.degrees = degrees;
        this.latch = latch;
    }

    public void run() {
        try {
            final Matrix m = new Matrix();
            m.setRotate(degrees);
            final Bitmap b = Bitmap.createBitmap(task.owner.bitmap, 0, 0, task.owner.bitmap.getWidth(), task.owner.bitmap.getHeight(), m, false);
            // The owner's reference moves to the new bitmap; the old one is not recycled here.
            task.owner.bitmap = b;
            task.owner.imageView.replaceBitmap(task.owner.bitmap);
            if (task.owner.imageView.highlightViews.size() > 0) {
                task.owner.highlightView = task.owner.imageView.highlightViews.get(0);
                task.owner.highlightView.setFocus(true);
            }
        } catch (final Exception e) {}
        latch.countDown();
    }
}
