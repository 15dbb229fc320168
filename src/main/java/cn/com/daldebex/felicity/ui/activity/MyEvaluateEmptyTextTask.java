/*
 * Runnable that ends the evaluation list's refresh state and then sets a login prompt as the
 * list's empty text.
 */
package cn.com.daldebex.felicity.ui.activity;

class MyEvaluateEmptyTextTask implements Runnable {
    final MyEvaluateActivity activity;

    MyEvaluateEmptyTextTask(MyEvaluateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.onRefreshComplete();
        activity.listView.setEmptyText("登录之后可以体验更多哦~!");
    }
}
