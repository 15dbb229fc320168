/*
 * Puts the chosen post's name into the post field. Unlike the other selection listeners it sets no
 * tag, so only the text carries the choice.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.dialogs.ItemsDialog;
import org.lorvovan.d3utils.dialogs.ListDialogItem;

/**
 * 职位选择监听
 *
 */
class UserInfoPostListener implements ItemsDialog.OnItemChoseListener {

    final UserInfoActivity activity;

    UserInfoPostListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ItemClick(ListDialogItem item) {
        activity.post.setText(item.getName());
    }
}
