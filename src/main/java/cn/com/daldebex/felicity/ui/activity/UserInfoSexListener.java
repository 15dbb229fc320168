/*
 * Puts the chosen sex option's name into the sex field and its id into the view tag, the same
 * pattern as the rank and marry listeners.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.dialogs.ItemsDialog;
import org.lorvovan.d3utils.dialogs.ListDialogItem;

/**
 * 性别选择监听
 *
 */
class UserInfoSexListener implements ItemsDialog.OnItemChoseListener {

    final UserInfoActivity activity;

    UserInfoSexListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ItemClick(ListDialogItem item) {
        activity.sex.setText(item.getName());
        activity.sex.setTag(item.getId());
    }
}
