/*
 * Runnable wrapper around MyVipActivity.showGuide, so showing the guide can be scheduled on a
 * handler or view.
 */
package cn.com.daldebex.felicity.ui.activity;

class HighlightStarter implements Runnable {
    final MyVipActivity activity;

    HighlightStarter(MyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showGuide();
    }
}
