/*
 * Toggles a comment's control panel when its list row is tapped, but only for users whose role id
 * is not 1; for role 1 the tap does nothing.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.com.daldebex.felicity.app.DaldebexApp;

class EvaluateResultItemClickListener  implements AdapterView.OnItemClickListener {
    final EvaluateResultActivity activity;

    EvaluateResultItemClickListener(EvaluateResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (DaldebexApp.currentUser.getRoleId() != 1) {
            // 显示可操作的选项
            activity.commentAdapter.getItem(position - 1).setShowCtrler(
                    !activity.commentAdapter.getItem(position - 1).isShowCtrler());
            activity.commentAdapter.notifyDataSetChanged();
        }
    }
}
