/*
 * Sends message code 2000 through the clip handler's handler, ignoring any failure, and counts the
 * latch down either way so a waiting thread is freed.
 */
package cn.com.daldebex.felicity.imgclip;

import java.util.concurrent.CountDownLatch;

class SendMessageTask implements Runnable {
    final ImageClipper.ClipHandler task;
    private final CountDownLatch latch;

    SendMessageTask(ImageClipper.ClipHandler task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }

    public void run() {
        try {
            task.handler.sendMessage(task.handler.obtainMessage(2000));
        } catch (final Exception e) {}
        latch.countDown();
    }
}
