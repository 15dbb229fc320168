/*
 * Wraps messageAdapter.requestRefreshAll in a Runnable so the full-list refresh can be posted or
 * scheduled.
 */
package cn.com.daldebex.felicity.ui.activity;

/**
 * 刷新消息列表并选中最后一条任务
 *
 */
class ConsultStopRunnable implements Runnable {

    final ConsultActivity activity;

    ConsultStopRunnable(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageAdapter.requestRefreshAll();
    }
}
