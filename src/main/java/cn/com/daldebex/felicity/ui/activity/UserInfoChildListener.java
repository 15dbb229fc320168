/*
 * Shows the chosen child option's name in the child field and stores the item's id as the view's
 * tag, so the id can be read back from the tag later while the text is only for display.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.dialogs.ItemsDialog;
import org.lorvovan.d3utils.dialogs.ListDialogItem;

/**
 * 孩子信息选择监听
 *
 */
class UserInfoChildListener implements ItemsDialog.OnItemChoseListener {

    final UserInfoActivity activity;

    UserInfoChildListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ItemClick(ListDialogItem item) {
        activity.child.setText(item.getName());
        activity.child.setTag(item.getId());
    }
}
