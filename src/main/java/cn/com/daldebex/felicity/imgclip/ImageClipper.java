/*
 * Holds the bitmap being cropped and runs cropping work off the UI thread. setupCrop and rotate
 * each start a thread whose ClipHandler posts a SendMessageTask to the handler, waits on a latch
 * given to that task, runs the job, and sends message 2001 in a finally block. getCroppedBitmap
 * cuts the highlighted rectangle out of the bitmap, and saveBitmap writes a bitmap as JPEG.
 */
package cn.com.daldebex.felicity.imgclip;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

public class ImageClipper {
    final Activity activity;
    final CropImageView imageView;
    final Handler handler;
    Bitmap bitmap;
    HighlightView highlightView;
    boolean hasMultipleFaces;
    Runnable onDone;

    public ImageClipper(Activity activity, CropImageView imageView, Handler handler) {
        this.activity = activity;
        this.imageView = imageView;
        this.handler = handler;
    }

    public void setupCrop(Bitmap bitmap) {
        this.bitmap = bitmap;
        onDone = new FaceDetectTask(this);
        new Thread(new ClipHandler(new SyncBitmapTask(this), handler)).start();
    }

    public void rotate(int degrees) {
        new Thread(new ClipHandler(new RotateOnUiTask(this, degrees), handler)).start();
    }

    public Bitmap getCroppedBitmap() {
        // With no highlight, the original bitmap object itself is returned.
        if (highlightView == null) return bitmap;
        Rect r = highlightView.getCropRect();
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    public String saveBitmap(Bitmap b, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                // Uses quality 90. The method returns the path on success and null if opening,
                // compressing or closing the stream throws.
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            return null;
        }
        return path;
    }

    static class ClipHandler implements Runnable {
        final Handler handler;
        private final Runnable job;

        ClipHandler(Runnable job, Handler handler) {
            this.job = job;
            this.handler = handler;
        }

        public void run() {
            final CountDownLatch latch = new CountDownLatch(1);
            handler.post(new SendMessageTask(this, latch));
            try {
                // The job starts only after the latch, which is handed solely to the posted
                // SendMessageTask, reaches zero.
                latch.await();
                job.run();
            } catch (final InterruptedException e) {
                throw new RuntimeException(e);
            } finally {
                handler.sendEmptyMessage(2001);
            }
        }
    }
}
