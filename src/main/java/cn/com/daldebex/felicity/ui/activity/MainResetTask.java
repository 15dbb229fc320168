/*
 * Runnable that closes MainActivity's loading dialog and posts LOGGEDINFAIL, making the handler
 * recheck the current tab and show a busy tip.
 */
package cn.com.daldebex.felicity.ui.activity;

class MainResetTask implements Runnable {

    MainResetTask(MainActivity activity) {

        this.activity = activity;

    }

    final MainActivity activity;

    @Override
    public void run() {

        activity.dismissLoadingDialog();
        activity.handler.sendEmptyMessage(MainActivity.LOGGEDINFAIL);
    }

}
