/*
 * Receives WeChat payment responses, which the SDK delivers to this activity through its intent.
 * onCreate and onNewIntent both pass the intent to IWXAPI.handleIntent, which calls back onReq or
 * onResp. onResp logs the result, posts EventBus events for codes 0 and -2, and closes the
 * activity.
 */
package cn.com.daldebex.felicity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.daldebex.felicity.other.CommomEvent;
import cn.com.daldebex.felicity.utils.LogUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private String TAG = WXPayEntryActivity.class.getSimpleName();
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before that intent is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        try {
            LogUtils.info(TAG, "请求回调:" + req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.info(TAG, "支付结果回调: " + resp.getType());

        // Only codes 0 and -2 are reported onward; -4 is only logged, and any other code is
        // ignored.
        switch (resp.errCode){
            case -4:
                LogUtils.info(TAG, "自动拒绝");
                break;
            case -2:
                LogUtils.info(TAG, "用户取消");
                notifyPayResult(resp.errCode);
                break;
            case 0:
                LogUtils.info(TAG, "支付成功");
                notifyPayResult(resp.errCode);
                break;
            default:
                break;
        }

        // Runs for every code, so the activity never stays open after a response.
        finish();
    }

   /**
    * Posts a CommomEvent on the default EventBus, "RESULT_SUC" for 0 and "RESULT_CANCEL" for -2,
    * and nothing for any other code.
    */
   private void notifyPayResult(int resultCode){
        if(resultCode == 0)
            EventBus.getDefault().post(new CommomEvent("RESULT_SUC"));
       else if(resultCode == -2)
           EventBus.getDefault().post(new CommomEvent("RESULT_CANCEL"));
   }

}
