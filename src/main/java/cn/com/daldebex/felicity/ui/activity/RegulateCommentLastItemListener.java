/*
 * When the comment list's last item becomes visible, it calls loadComments with false. The refresh
 * listener passes true for a pull-down instead.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class RegulateCommentLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final RegulateCommentActivity activity;

    RegulateCommentLastItemListener(RegulateCommentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        activity.loadComments(false);
    }
}
