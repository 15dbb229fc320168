package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.app.DaldebexApp;

import org.lorvovan.d3utils.dialogs.LoadingDialog;

class MainChatRecordListener implements LoadingDialog.OnDismissListener {

    MainChatRecordListener(MainActivity activity) {

        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    public void onDismiss() {
        try {
            // Unfinished chat records are fetched only when chat login has finished
            // (chatLoginStatus 1). Otherwise the current tab is rechecked. Exceptions are printed
            // and dropped.
            if (DaldebexApp.chatLoginStatus == 1) {
                activity.sendRequest("http://www.service.example/ApiNew/getUnfinishedChatRecord.action");
            } else {
                activity.checkTab(activity.currentTab);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
