/*
 * Receives the outcome of an Easemob call made by the consultation page. It may set the shared
 * network flag and then logs success or failure under the activity's log tag.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.utils.Logger;

import com.easemob.EMCallBack;

/**
 * 环信登录回调接口
 *
 */
class ConsultLoginCallback implements EMCallBack {

    final ConsultActivity activity;

    /**
     * Decides whether the callbacks touch DaldebexApp.isNetworkConnected; because it is a boxed
     * Boolean, a null value would throw when it is unboxed in either callback.
     */
    private final Boolean isSuccessFlag;

    ConsultLoginCallback(ConsultActivity activity, Boolean isSuccessFlag) {
        this.activity = activity;
        this.isSuccessFlag = isSuccessFlag;
    }

    @Override
    public void onSuccess() {
        // DaldebexApp.isNetworkConnected changes only when isSuccessFlag is false; otherwise the
        // callbacks just log.
        if (!isSuccessFlag)
            DaldebexApp.isNetworkConnected = false;
        Logger.logVerbose(activity.logTag, "正在获取用户咨询问题");
    }

    /**
     * Progress reports are ignored.
     */
    @Override
    public void onProgress(int arg0, String arg1) {

    }

    @Override
    public void onError(int arg0, String arg1) {
        if (!isSuccessFlag)
            DaldebexApp.isNetworkConnected = true;
        Logger.logVerbose(activity.logTag, "正在获取用户咨询问题失败");
    }
}
