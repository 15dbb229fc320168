/*
 * Toggles the action bar of a tapped comment and redraws the list. The list position is one past
 * the adapter index, so tapping row 1 toggles item 0.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class RegulateCommentItemClickListener implements AdapterView.OnItemClickListener {
    final RegulateCommentActivity activity;

    RegulateCommentItemClickListener(RegulateCommentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.adapter.getItem(position - 1).isShowCtrler()) {
            activity.adapter.getItem(position - 1).setShowCtrler(false);
        } else {
            activity.adapter.getItem(position - 1).setShowCtrler(true);
        }
        // The flag lives on the data item, so the adapter must be told to rebind its views for the
        // change to show.
        activity.adapter.notifyDataSetChanged();
    }
}
