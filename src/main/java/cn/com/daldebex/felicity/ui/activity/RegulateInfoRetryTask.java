/*
 * Runnable that RegulateInfoHandler posts when playback ends near the end of the track. It asks
 * the activity to retry playback.
 */
package cn.com.daldebex.felicity.ui.activity;

class RegulateInfoRetryTask implements Runnable {
    final RegulateInfoHandler handler;

    RegulateInfoRetryTask(RegulateInfoHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.retryPlayback();
    }
}
