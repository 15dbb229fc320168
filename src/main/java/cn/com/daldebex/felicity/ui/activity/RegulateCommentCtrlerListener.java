/*
 * Handles the action buttons under a comment. Delete opens a confirmation dialog whose listener
 * sends the deletion. Reply copies the target comment's data onto the activity and opens the reply
 * box. In every case that comment's action bar is hidden afterwards and the list is redrawn.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.adapter.CommentAdapter;
import cn.com.daldebex.felicity.utils.Logger;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class RegulateCommentCtrlerListener implements CommentAdapter.OnCommentActionListener {
    final RegulateCommentActivity activity;

    RegulateCommentCtrlerListener(RegulateCommentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCommentAction(int position, CommentAdapter.Witch witch) {

        Logger.logVerbose("onCtrlerClick", "position:" + position);
        switch (witch) {
        case del:
            new TipsDialog(activity, "确定删除选中评论？", new RegulateCommentDeleteListener(
                    RegulateCommentCtrlerListener.this, position));
            break;

        case replay:
            // parentUser takes the comment's own id, while parentId takes its author's user id.
            activity.parentUser = activity.adapter.getItem(position).getId();
            activity.parentId = activity.adapter.getItem(position).getUserId();
            activity.replyUserName = activity.adapter.getItem(position).getNickName();
            activity.showReplyBox(true);
            break;
        default:
            break;
        }

        // Here position is already the adapter index, with no header offset, unlike the item click
        // handler.
        activity.adapter.getItem(position).setShowCtrler(false);
        activity.adapter.notifyDataSetChanged();
    }

}
