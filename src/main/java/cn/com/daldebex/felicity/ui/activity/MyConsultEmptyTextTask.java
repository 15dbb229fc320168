/*
 * Runnable that ends the consult list's refresh state and then sets a login prompt as the list's
 * empty text.
 */
package cn.com.daldebex.felicity.ui.activity;

class MyConsultEmptyTextTask implements Runnable {
    final MyConsultActivity activity;

    MyConsultEmptyTextTask(MyConsultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.onRefreshComplete();
        activity.listView.setEmptyText("登录之后可以体验更多哦~！");
    }
}
