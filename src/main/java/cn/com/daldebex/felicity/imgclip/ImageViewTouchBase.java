/*
 * ImageView base that places its bitmap through a matrix built from two parts. The base matrix
 * rotates the bitmap, fits it at no more than 3x and centers it; the supplementary matrix holds
 * later zoom and pan. getImageViewMatrix joins them for setImageMatrix. A bitmap set before the
 * view has a width is held as a pending task and applied at the next layout, and later layouts
 * refit the base matrix to the new size.
 */
package cn.com.daldebex.felicity.imgclip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class ImageViewTouchBase extends ImageView {
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the view.
     */
    final Handler handler = new Handler();
    final RotateBitmap bitmapDisplayed = new RotateBitmap(null);
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused by getImageViewMatrix. Callers receive this shared instance, which the next call
     * overwrites.
     */
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];
    private Runnable onLayoutRunnable;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cleared before running, so a task that defers again stores a new pending task that is
        // not wiped out.
        final Runnable r = onLayoutRunnable;
        onLayoutRunnable = null;
        if (r != null) {
            r.run();
        } else if (bitmapDisplayed.getBitmap() != null) {
            setBaseMatrix(bitmapDisplayed);
            setImageMatrix(getImageViewMatrix());
        }
    }

    public void clear() {
        setImageBitmapResetBase(null, true);
    }

    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        setImageRotateBitmapResetBase(new RotateBitmap(bitmap), resetSupp);
    }

    public void setImageRotateBitmapResetBase(RotateBitmap bitmap, boolean resetSupp) {
        if (getWidth() <= 0) {
            // Only the latest deferred call is kept; it replaces any earlier pending one.
            onLayoutRunnable = new RotateBitmapResetTask(this, bitmap, resetSupp);
            return;
        }
        bitmapDisplayed.setBitmap(bitmap.getBitmap());
        bitmapDisplayed.setRotation(bitmap.getRotation());
        super.setImageBitmap(bitmap.getBitmap());
        if (bitmap.getBitmap() != null) {
            setBaseMatrix(bitmap);
        } else {
            baseMatrix.reset();
        }
        if (resetSupp) suppMatrix.reset();
        setImageMatrix(getImageViewMatrix());
    }

    private void setBaseMatrix(RotateBitmap bitmap) {
        // Takes the smaller of the two fit ratios, each capped at 3. A 500x400 bitmap in a
        // 1080x1920 view gives min(2.16, 3) and min(4.8, 3), so 2.16, and a vertical offset of
        // (1920 - 864) / 2 = 528.
        float scale = Math.min(Math.min(getWidth() / (float) bitmap.getDisplayWidth(), 3f), Math.min(getHeight() / (float) bitmap.getDisplayHeight(), 3f));
        baseMatrix.reset();
        baseMatrix.postConcat(bitmap.getRotateMatrix());
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((getWidth() - bitmap.getDisplayWidth() * scale) / 2F, (getHeight() - bitmap.getDisplayHeight() * scale) / 2F);
    }

    Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    public float getScale() {
        suppMatrix.getValues(values);
        // Reads only the supplementary matrix, so 1 means no zoom beyond the fitted base.
        return values[Matrix.MSCALE_X];
    }

    public void centerImage(boolean horizontal, boolean vertical) {
        final Bitmap b = bitmapDisplayed.getBitmap();
        if (b == null) return;
        final RectF rect = new RectF(0, 0, b.getWidth(), b.getHeight());
        getImageViewMatrix().mapRect(rect);
        float dx = 0, dy = 0;
        // An image shorter than the view is centered; otherwise a gap at the top or bottom is
        // closed. A 600-high image at top 100 in a 1000-high view shifts down by 100.
        if (vertical) dy = rect.height() < getHeight() ? (getHeight() - rect.height()) / 2 - rect.top : rect.top > 0 ? -rect.top : rect.bottom < getHeight() ? getHeight() - rect.bottom : 0;
        if (horizontal) dx = rect.width() < getWidth() ? (getWidth() - rect.width()) / 2 - rect.left : rect.left > 0 ? -rect.left : rect.right < getWidth() ? getWidth() - rect.right : 0;
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    void zoomTo(float scale, float centerX, float centerY) {
        // Ratio to the current zoom. Going from 2 to 3 applies a 1.5 post-scale about the given
        // point.
        final float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        centerImage(true, true);
    }
}
