/*
 * Runs an Alipay payment for payInfo and hands the raw result string to the activity's handler as
 * message 1. PayTask.pay blocks until the payment ends.
 */
package cn.com.daldebex.felicity.ui.activity;

import com.alipay.sdk.app.PayTask;

class AlipayPayTask implements Runnable {
    final PayMethodActivity activity;
    private final String payInfo;

    AlipayPayTask(PayMethodActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        String result = new PayTask(activity).pay(payInfo);
        activity.handler.sendMessage(activity.handler.obtainMessage(1, result));
    }
}
