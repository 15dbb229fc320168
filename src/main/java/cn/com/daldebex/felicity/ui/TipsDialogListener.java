/*
 * Handles the outcome of a tips dialog for BaseWebFragment. OK reports success with the extra data
 * given at construction. Any other button marks the fragment's callback data as cancelled and
 * posts it.
 */
package cn.com.daldebex.felicity.ui;

import java.util.Map;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class TipsDialogListener implements TipsDialog.OnBtnClickListener {
    final BaseWebFragment fragment;
    private final Map<String, String> extraData;

    TipsDialogListener(BaseWebFragment fragment, Map<String, String> extraData) {
        this.fragment = fragment;
        this.extraData = extraData;
    }

    @Override
    public void onBtnClick(TipsDialog.BtnWitch btn) {
        if (btn == TipsDialog.BtnWitch.okBtn) {
            fragment.callBackSuccess(extraData);
        } else {
            // The status must be set before postCallBack so the posted data carries the cancel
            // status.
            fragment.getCallBackData().setStatus(BaseWebFragment.call_back_status_cancel);
            fragment.postCallBack();
        }
    }
}
