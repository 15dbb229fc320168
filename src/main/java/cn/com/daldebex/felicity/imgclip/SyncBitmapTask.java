/*
 * Posts a SetBitmapTask with the clipper's current bitmap, waits on the latch, then runs the
 * owner's onDone callback; an interrupted wait throws before onDone runs.
 */
package cn.com.daldebex.felicity.imgclip;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class SyncBitmapTask implements Runnable {
    final ImageClipper owner;

    SyncBitmapTask(ImageClipper owner) {
        this.owner = owner;
    }

    public void run() {
        final CountDownLatch latch = new CountDownLatch(1);
        final Bitmap b = owner.bitmap;
        owner.handler.post(new SetBitmapTask(this, b, latch));
        try {
            latch.await();
        } catch (final InterruptedException e) {
            throw new RuntimeException(e);
        }
        owner.onDone.run();
    }
}
