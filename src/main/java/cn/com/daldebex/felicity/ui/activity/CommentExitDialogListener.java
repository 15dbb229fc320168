/*
 * Closes the comment page when the user presses OK in the discard prompt that
 * CommentTitleClickListener opens for a non-empty draft. Any other button leaves the page open.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.dialogs.TipsDialog;

/**
 * 退出编辑对话框按钮监听
 *
 */
class CommentExitDialogListener implements TipsDialog.OnBtnClickListener {

    final CommentTitleClickListener commentListener;

    CommentExitDialogListener(CommentTitleClickListener commentListener) {
        this.commentListener = commentListener;
    }

    @Override
    public void onBtnClick(TipsDialog.BtnWitch witch) {
        switch (witch) {
            case okBtn:
                // The activity is reached through the title listener's field, so this listener
                // holds no activity reference of its own.
                commentListener.activity.finish();
                break;
        }
    }
}
