package cn.com.daldebex.felicity.ui.activity;

class AlipayPayTask implements Runnable {
    final PayMethodActivity activity;
    private final String payInfo;

    AlipayPayTask(PayMethodActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // No Alipay client in this build: the order stays unpaid.
        activity.handler.sendMessage(activity.handler.obtainMessage(1, "resultStatus={unpaid}"));
    }
}
