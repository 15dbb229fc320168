/*
 * Counts faces on a shrunken copy of the clipper's bitmap, then posts a FaceDetectDoneTask to the
 * owner's handler, which applies the result there. run captures the image view's matrix before
 * posting, and addCropHighlight, called from the done task, builds the crop box with it. The faces
 * array has three slots and sets the detector's maximum, so faceCount is at most 3.
 */
package cn.com.daldebex.felicity.imgclip;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;

class FaceDetectTask implements Runnable {
    final ImageClipper owner;
    Matrix imageMatrix;

    float scale;
    FaceDetector.Face[] faces;

    int faceCount;

    FaceDetectTask(ImageClipper owner) {
        this.owner = owner;
        scale = 1.f;
        faces = new FaceDetector.Face[3];
    }

    /**
     * Adds a centered square whose side is four fifths of the shorter edge; e.g. a 1000x600 bitmap
     * gives side 480, x = (1000 - 480) / 2 = 260 and y = (600 - 480) / 2 = 60.
     */
    final void addCropHighlight() {
        final HighlightView hv = new HighlightView(owner.imageView);
        final int width = owner.bitmap.getWidth();
        final int height = owner.bitmap.getHeight();

        final Rect imageRect = new Rect(0, 0, width, height);
        int cropWidth = Math.min(width, height) * 4 / 5;

        int x = (int) (width - cropWidth * 1f) / 2;
        int y = (int) ((height - cropWidth * 1f) / 2);

        final RectF cropRect = new RectF(x, y, x + cropWidth, y + cropWidth);
        hv.setup(imageMatrix, imageRect, cropRect, false, true);
        owner.imageView.addHighlightView(hv);
    }

    /**
     * Returns null when there is no bitmap. A width over 256 sets scale so the copy is 256 wide;
     * e.g. 1024 gives 0.25. Otherwise the copy uses the current scale, which is 1 on a fresh task.
     */
    private Bitmap createScaledBitmap() {
        if (owner.bitmap == null) {
            return null;
        } else {
            if (owner.bitmap.getWidth() > 256) {
                scale = 256.0f / owner.bitmap.getWidth();
            }
            final Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            return Bitmap.createBitmap(owner.bitmap, 0, 0, owner.bitmap.getWidth(), owner.bitmap.getHeight(), matrix, true);
        }
    }

    @Override
    public void run() {
        imageMatrix = owner.imageView.getImageMatrix();

        final Bitmap faceBitmap = createScaledBitmap();
        // Inverts the shrink factor, e.g. 0.25 becomes 4, giving the factor from detector
        // coordinates back to the full bitmap.
        scale = 1 / scale;

        if (faceBitmap != null) {
            final FaceDetector detector = new FaceDetector(faceBitmap.getWidth(), faceBitmap.getHeight(), faces.length);
            faceCount = detector.findFaces(faceBitmap, faces);
        }
        // The identity check keeps the owner's own bitmap from being recycled if createBitmap
        // handed back the source itself.
        if ((faceBitmap != null) && (faceBitmap != owner.bitmap)) {
            faceBitmap.recycle();
        }
        // With no bitmap, faceCount keeps its default of 0 when the done task reads it.
        owner.handler.post(new FaceDetectDoneTask(this));
    }
}
