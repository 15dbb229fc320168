/*
 * When MainActivity's order-check loading dialog is dismissed, this requests unfinished chat
 * records unless MainActivity.needEvaluate is set. Any exception is printed and dropped.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.utils.Logger;

import org.lorvovan.d3utils.dialogs.LoadingDialog;

class MainOrderCheckListener implements LoadingDialog.OnDismissListener {

    MainOrderCheckListener(MainActivity activity) {

        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    public void onDismiss() {
        try {
            Logger.logVerbose(activity.logTag, "checkOrder:onDismiss");
            if (!MainActivity.needEvaluate) {
                activity.sendRequest("http://www.service.example/ApiNew/getUnfinishedChatRecord.action");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
