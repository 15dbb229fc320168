/*
 * Closes the edit-password activity once the tips dialog's OK button is pressed; any other button
 * is ignored and the screen stays open with its fields.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class EditPasswordDialogListener  implements TipsDialog.OnBtnClickListener {
    final EditPasswordActivity activity;

    EditPasswordDialogListener(EditPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick(TipsDialog.BtnWitch witch) {
        switch (witch) {
            case okBtn:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
