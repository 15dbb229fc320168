/*
 * On the OK button, starts EvaluatingActivity with the activity's info as the evaluate extra and
 * then finishes the result screen, so going back does not return to it; other buttons leave the
 * screen unchanged.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Intent;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class EvaluateResultStartDialogListener  implements TipsDialog.OnBtnClickListener {
    final EvaluateResultActivity activity;

    EvaluateResultStartDialogListener(EvaluateResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick(TipsDialog.BtnWitch witch) {
        switch (witch) {
            case okBtn:
                activity.startActivity(new Intent(activity, EvaluatingActivity.class)
                        .putExtra(EvaluatingActivity.extra_evaluate_info, activity.info));
                activity.finish();
                break;
            default:
                break;
        }
    }
}
