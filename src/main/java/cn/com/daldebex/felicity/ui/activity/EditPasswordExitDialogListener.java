/*
 * Confirms leaving the edit-password screen without saving. The OK button closes the activity held
 * by the title listener that raised the dialog, and other buttons keep the typed passwords.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class EditPasswordExitDialogListener implements TipsDialog.OnBtnClickListener {
    final EditPasswordTitleListener titleListener;

    EditPasswordExitDialogListener(EditPasswordTitleListener titleListener) {
        this.titleListener = titleListener;
    }

    @Override
    public void onBtnClick(TipsDialog.BtnWitch witch) {
        switch (witch) {
            case okBtn:
                titleListener.activity.finish();
                break;
            default:
                break;
        }
    }
}
