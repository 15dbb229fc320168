/*
 * Deletes one comment after the user confirms. On the OK button it sends the captured comment's id
 * through SystemApi using a loading helper, and other buttons drop the request.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.api.SystemApi;
import cn.com.daldebex.felicity.model.Comment;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class EvaluateResultDeleteDialogListener  implements TipsDialog.OnBtnClickListener {
    final EvaluateResultCommentActionListener listener;
    private final int position;
    private final Comment comment;

    EvaluateResultDeleteDialogListener(EvaluateResultCommentActionListener listener, int position) {
        this.listener = listener;
        this.position = position;
        // The item is read during construction, so position must be a valid adapter index at that
        // moment.
        this.comment = listener.activity.commentAdapter.getItem(position);
    }

    @Override
    public void onBtnClick(TipsDialog.BtnWitch witch) {
        switch (witch) {
            case okBtn:
                // The comment is captured when the dialog is created, so later adapter changes do not
                // affect which comment is deleted.
                SystemApi.getInstance(listener.activity.getHttpHelperWithLoading()).deleteComment(comment.getId());
                break;
            default:
                break;
        }
    }
}
