/*
 * Reports success to the caller and closes the comment page as a single task; setResult runs
 * before finish so that the result is delivered.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.app.Activity;

/**
 * 返回成功结果并关闭页面任务
 *
 */
class CommentFinishRunnable implements Runnable {

    final CommentActivity activity;

    CommentFinishRunnable(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
