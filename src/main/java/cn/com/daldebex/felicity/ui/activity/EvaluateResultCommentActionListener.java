/*
 * Reacts to an action on one comment of the evaluation result screen. Every action first toggles
 * that item's control panel and refreshes the list. Delete then asks for confirmation through
 * EvaluateResultDeleteDialogListener, while reply focuses the input, opens the keyboard, changes
 * the hint to name the author and records who and which comment is being answered.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.adapter.CommentAdapter;
import cn.com.daldebex.felicity.utils.KeyboardUtils;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class EvaluateResultCommentActionListener implements CommentAdapter.OnCommentActionListener {
    final EvaluateResultActivity activity;

    EvaluateResultCommentActionListener(EvaluateResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentAction(int position, CommentAdapter.Witch w) {
        // 显示可操作的选项
        activity.commentAdapter.getItem(position).setShowCtrler(
                !activity.commentAdapter.getItem(position).isShowCtrler());
        activity.commentAdapter.notifyDataSetChanged();
        switch (w) {
            case del:
                new TipsDialog(activity, "确定要删除这条评论吗", new EvaluateResultDeleteDialogListener(EvaluateResultCommentActionListener.this, position));
                break;
            case replay://回复
                activity.etReplay.requestFocus();
                KeyboardUtils.ShowKeyboard(activity.etReplay);
                activity.etReplay.setHint("回复 " + activity.commentAdapter.getItem(position).getNickName());
                // replyPosition receives the comment author's user id rather than a list position,
                // and replyId receives the comment's own id.
                activity.replyPosition = activity.commentAdapter.getItem(position).getUserId();
                activity.replyId = activity.commentAdapter.getItem(position).getId();
                break;
            default:
                break;
        }
    }
}
