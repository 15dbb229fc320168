/*
 * Wraps messageAdapter.requestRefresh in a Runnable so the list refresh can be posted or
 * scheduled.
 */
package cn.com.daldebex.felicity.ui.activity;

/**
 * 刷新消息列表任务
 *
 */
class ConsultStartRunnable implements Runnable {

    final ConsultActivity activity;

    ConsultStartRunnable(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageAdapter.requestRefresh();
    }
}
