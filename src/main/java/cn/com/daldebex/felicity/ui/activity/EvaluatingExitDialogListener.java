/*
 * Closes the evaluating activity when the exit dialog's OK button is pressed; other buttons keep
 * the evaluation open and its answers untouched.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class EvaluatingExitDialogListener implements TipsDialog.OnBtnClickListener {
    final EvaluatingActivity activity;

    EvaluatingExitDialogListener(EvaluatingActivity activity) {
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
