/*
 * Puts the chosen rank's name into the rank field and its id into the view tag, so code that reads
 * the choice back can use the id.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.dialogs.ItemsDialog;
import org.lorvovan.d3utils.dialogs.ListDialogItem;

/**
 * 等级选择监听
 *
 */
class UserInfoRankListener implements ItemsDialog.OnItemChoseListener {

    final UserInfoActivity activity;

    UserInfoRankListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ItemClick(ListDialogItem item) {
        activity.rank.setText(item.getName());
        activity.rank.setTag(item.getId());
    }
}
