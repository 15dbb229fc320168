/*
 * Handles the comment page's title buttons. The back button exits at once, or asks first when text
 * has been typed. The right button picks one of three SystemApi submissions from the activity's
 * userAvg, rating and text. Every request goes through the activity's loading HTTP helper, and
 * this listener does nothing with the response.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.text.TextUtils;

import cn.com.daldebex.felicity.api.SystemApi;

import org.lorvovan.d3utils.dialogs.TipsDialog;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

/**
 * 顶部按钮监听
 *
 */
class CommentTitleClickListener implements D3TitleView.TitleImgClick {

    final CommentActivity activity;

    CommentTitleClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnTitleImgClick(D3TitleView.Method method) {
        switch (method) {
            case left:
                // Only a non-empty draft brings up the confirmation; the dialog's OK button then
                // finishes the activity through CommentExitDialogListener.
                if (!TextUtils.isEmpty(activity.editText.getText()
                        .toString())) {
                    new TipsDialog(activity, "确定放弃编辑信息退出吗？",
                            new CommentExitDialogListener(this));
                } else
                    activity.finish();
                break;
            case right:
                // A non-zero userAvg sends a comment through addCommentWithSummary, which takes no
                // rating, so text is required and the rating bar is ignored.
                if (activity.userAvg != 0) {
                    if (TextUtils.isEmpty(activity.editText.getText().toString())) {
                        D3Toast.makeText(activity, "请输入评论内容");
                        return;
                    }
                    SystemApi.getInstance(activity.getHttpHelperWithLoading()).addCommentWithSummary(activity.targetId, activity.commentType, activity.editText.getText().toString());
                } else if (activity.ratingBar.getRating() == 0) {
                    D3Toast.makeText(activity, "请评分！");
                } else {
                    // For example, a rating of 4 with no text calls addScore, while a rating of 4
                    // with text calls addScoredComment.
                    if (TextUtils.isEmpty(activity.editText.getText().toString())) {
                        SystemApi.getInstance(activity.getHttpHelperWithLoading()).addScore(activity.ratingBar.getRating(), activity.targetId, activity.commentType);
                    } else {
                        SystemApi.getInstance(activity.getHttpHelperWithLoading()).addScoredComment(activity.ratingBar.getRating(), activity.targetId, activity.commentType, activity.editText.getText().toString());
                    }
                }
                break;
        }
    }
}
