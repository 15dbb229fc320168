/*
 * Confirms leaving the edit-name screen without saving. On the OK button it closes the activity
 * reached through the title listener that raised the dialog, and other buttons keep the unsaved
 * edit.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class EditNameExitDialogListener  implements TipsDialog.OnBtnClickListener {
    final EditNameTitleListener titleListener;

    EditNameExitDialogListener(EditNameTitleListener titleListener) {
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
