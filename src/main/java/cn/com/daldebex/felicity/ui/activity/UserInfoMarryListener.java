/*
 * Puts the chosen marital option's name into the marry field as text and its id into the view tag,
 * the same pattern as the child, rank and sex listeners.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.dialogs.ItemsDialog;
import org.lorvovan.d3utils.dialogs.ListDialogItem;

/**
 * 婚姻选择监听
 *
 */
class UserInfoMarryListener implements ItemsDialog.OnItemChoseListener {

    final UserInfoActivity activity;

    UserInfoMarryListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ItemClick(ListDialogItem item) {
        activity.marry.setText(item.getName());
        activity.marry.setTag(item.getId());
    }
}
