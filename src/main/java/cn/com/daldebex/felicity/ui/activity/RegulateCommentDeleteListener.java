/*
 * Confirmation callback for deleting one comment. Only the OK button sends a delete request, for
 * the comment at the stored adapter position, through a loading HTTP helper reached via the owning
 * action listener.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.api.SystemApi;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class RegulateCommentDeleteListener implements TipsDialog.OnBtnClickListener {
    final RegulateCommentCtrlerListener commentListener;
    /**
     * This is the adapter index, captured when the dialog opened. It is read again only when the
     * user confirms.
     */
    private final int position;

    RegulateCommentDeleteListener(RegulateCommentCtrlerListener commentListener, int position)
    {
        this.commentListener = commentListener;
        this.position=position;
    }

    @Override
    public void onBtnClick(TipsDialog.BtnWitch witch) {
        if (witch != TipsDialog.BtnWitch.okBtn) {
            return;
        }
        // do delete
        SystemApi.getInstance(commentListener.activity.getHttpHelperWithLoading()).deleteComment(commentListener.activity.adapter.getItem(position).getId());
    }
}
