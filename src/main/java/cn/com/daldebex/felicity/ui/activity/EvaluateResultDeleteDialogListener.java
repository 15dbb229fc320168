package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.api.SystemApi;
import cn.com.daldebex.felicity.model.Comment;

import org.lorvovan.d3utils.dialogs.TipsDialog;

/**
 * Confirms deletion of the comment at a stored adapter position.
 */
class EvaluateResultDeleteDialogListener  implements TipsDialog.OnBtnClickListener {
    final EvaluateResultCommentActionListener listener;
    private final int position;

    EvaluateResultDeleteDialogListener(EvaluateResultCommentActionListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onBtnClick(TipsDialog.BtnWitch witch) {
        switch (witch) {
            case okBtn:
                // The id is read at click time, so the adapter must still hold the same comment at
                // that position.
                SystemApi.getInstance(listener.activity.getHttpHelperWithLoading()).deleteComment(((Comment) listener.activity.commentAdapter.getItem(position)).getId());
                break;
            default:
                break;
        }
    }
}
