/*
 * Takes the item chosen in an items dialog and puts it into the consult-type text view: the item's
 * name becomes the shown text and its id becomes the view's tag.
 */
package cn.com.daldebex.felicity.ui.fragment;

import org.lorvovan.d3utils.dialogs.ItemsDialog;
import org.lorvovan.d3utils.dialogs.ListDialogItem;

class ConsultTypeChoseListener implements ItemsDialog.OnItemChoseListener {

    final ConsultLeadFragment fragment;

    ConsultTypeChoseListener(ConsultLeadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void ItemClick(ListDialogItem item) {
        fragment.tv_consult_type.setText(item.getName());
        fragment.tv_consult_type.setTag(item.getId());
    }
}
