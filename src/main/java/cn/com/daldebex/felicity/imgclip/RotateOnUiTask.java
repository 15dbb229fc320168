/*
 * Posts a RotateBitmapTask to the clipper's handler and blocks until it counts down, so the
 * rotation is done when run returns.
 */
package cn.com.daldebex.felicity.imgclip;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

class RotateOnUiTask implements Runnable {
    final ImageClipper owner;
    private final float degrees;

    RotateOnUiTask(ImageClipper owner, float degrees) {
        this.owner = owner;
        this.degrees = degrees;
    }

    public void run() {
        final CountDownLatch latch = new CountDownLatch(1);
        final Handler handler = owner.handler;
        handler.post(new RotateBitmapTask(this, degrees, latch));
        try {
            // Must not run on the handler's thread, or the posted task never runs.
            latch.await();
        } catch (final InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
