/*
 * Pairs a bitmap with a rotation in degrees and derives the displayed width and height and the
 * matrix that draws the rotated bitmap in that box.
 */
package cn.com.daldebex.felicity.imgclip;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateBitmap {

    private int rotation;
    private Bitmap bitmap;

    public RotateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return this.rotation;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Moves the bitmap's center to the origin, rotates it, then moves it to the display box's
     * center; e.g. 400x300 at 90 degrees lands centered in 300x400. Rotation 0 gives the identity.
     */
    public Matrix getRotateMatrix() {
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            matrix.postRotate(rotation);
            matrix.postTranslate(getDisplayWidth()/2, getDisplayHeight()/2);
        }
        return matrix;
    }

    /**
     * True for odd multiples of 90, such as 90, 270 or -90.
     */
    public boolean isSwapped() {
        return (rotation / 90) % 2 != 0;
    }

    public int getDisplayHeight() {
        return (isSwapped()) ? bitmap.getWidth() : bitmap.getHeight();
    }

    public int getDisplayWidth() {
        return (isSwapped()) ? bitmap.getHeight() : bitmap.getWidth();
    }
}
