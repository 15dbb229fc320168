/*
 * Installs a new bitmap in the clipper's view on the handler side, recenters at scale 1, then
 * releases SyncBitmapTask's latch.
 */
package cn.com.daldebex.felicity.imgclip;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class SetBitmapTask implements Runnable {
    final SyncBitmapTask task;

    private final Bitmap newBitmap;
    private final CountDownLatch latch;

    SetBitmapTask(SyncBitmapTask task, Bitmap newBitmap, CountDownLatch latch) {
        this.task = task;
        this.newBitmap = newBitmap;
        this.latch = latch;
    }

    public void run() {
        // The view gets the new bitmap before the old one is recycled. SyncBitmapTask passes
        // owner.bitmap as read before posting, so this runs only if it was replaced meanwhile.
        if (newBitmap != task.owner.bitmap && newBitmap != null) {
            task.owner.imageView.setImageBitmapResetBase(newBitmap, true);
            task.owner.bitmap.recycle();
            task.owner.bitmap = newBitmap;
        }
        // Recenters only at exactly scale 1.
        if (task.owner.imageView.getScale() == 1F) {
            task.owner.imageView.centerImage(true, true);
        }
        latch.countDown();
    }
}
