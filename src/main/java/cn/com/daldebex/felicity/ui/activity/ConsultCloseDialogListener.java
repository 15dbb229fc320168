/*
 * Ends the current consultation on the server when the user confirms the close dialog, by sending
 * finishChatRecord for the activity's cid through the loading HTTP helper.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.api.ChatApi;

import org.lorvovan.d3utils.dialogs.TipsDialog;

/**
 * 结束咨询按钮监听
 *
 */
class ConsultCloseDialogListener implements TipsDialog.OnBtnClickListener {

    final ConsultActivity activity;

    ConsultCloseDialogListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick(TipsDialog.BtnWitch witch) {
        switch (witch) {
            case okBtn:
                // A cid of 0 skips the request, so confirming then does nothing and the page stays
                // open.
                if (0 != activity.cid)
                    ChatApi.getInstance(activity.getHttpHelperWithLoading()).finishChatRecord(activity.cid);
                break;
        }
    }
}
