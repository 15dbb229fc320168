/*
 * Shows an order's price, description and merchant from the launching intent, lets the user pick
 * WeChat (type 1) or Alipay (type 2), asks OrderService to create an order of that kind, and hands
 * the server's reply to the matching payment SDK. Server replies come back through onSuccess and
 * onFail, keyed by action. The WeChat outcome arrives as a CommomEvent on the EventBus, and the
 * Alipay outcome through handlePayResult after AlipayPayTask runs on its own thread. Both payment
 * paths store orderId from the created order, and a successful payment sends updateOrderStatus for
 * it. The reply to that update carries a refreshed User, which is saved to app globals and
 * preferences before a dialog that finishes the screen.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.constant.ActionTypes;
import cn.com.daldebex.felicity.service.OrderService;
import cn.com.daldebex.felicity.model.LoginResult;
import cn.com.daldebex.felicity.model.User;
import cn.com.daldebex.felicity.model.alipay.AlipayInfo;
import cn.com.daldebex.felicity.model.alipay.PayResult;
import cn.com.daldebex.felicity.model.wxpay.WXPay;
import cn.com.daldebex.felicity.model.wxpay.WXPayInfo;
import cn.com.daldebex.felicity.other.CommomEvent;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.utils.AccountHelper;
import cn.com.daldebex.felicity.utils.LogUtils;
import cn.com.daldebex.felicity.utils.PrefUtils;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.dialogs.TipsDialog;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

public class PayMethodActivity extends BaseHttpTaskActivity {
    boolean            goToMain;
    /**
     * 订单号
     */
    private String     orderId;
    /**
     * Created anew for each WeChat order reply in onSuccess and used by payByWechat, so it is null
     * until the first WeChat order succeeds.
     */
    private IWXAPI     wxApi;
    /**
     * These values match the strings onEventMainThread compares against to tell success from
     * cancel.
     */
    public static final String WX_RESULT_SUC="RESULT_SUC";
    public static final String WX_RESULT_CANCEL="RESULT_CANCEL";

    @D3View(click = "onClick")
    protected TextView     itemAlipay;

    @D3View(click = "onClick")
    protected TextView     itemWechat;
    @D3View
    protected D3TitleView titleView;
    @D3View
    protected TextView     orderDesc;
    @D3View
    protected TextView     merchantName;
    @D3View
    protected TextView     price;

    @SuppressLint("HandlerLeak")
    Handler handler =
        new PayMethodHandler(this);
    private TipsDialog tipsDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_method);
        LogUtils.debug("PayMethodActivity", "PayMethodActivity 启动");
        EventBus.getDefault().register(this);
        initData();
    }

    private void initData() {
        titleView.initTitle("支付方式");
        // A missing or empty price leaves the text empty, which checkOrderPrice later treats as an
        // error, so no order can then be created from either button.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("price")))
            price.setText(getIntent().getStringExtra("price"));
        else
            price.setText("");

        if (!TextUtils.isEmpty(getIntent().getStringExtra("description")))
            orderDesc.setText(getIntent().getStringExtra("description"));
        else
            orderDesc.setText("");

        // Unlike price and description, a missing merchant name leaves whatever text the layout
        // already holds.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("merchantName")))
            merchantName.setText(getIntent().getStringExtra("merchantName"));

        goToMain = getIntent().getBooleanExtra("isGoToMain", false);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.itemWechat:
                // Disabling blocks repeat taps while the WeChat order is in flight. It is enabled
                // again on a failed price check, onFail, an empty reply, a WeChat version that is
                // too low, and after sendReq. The Alipay item is never disabled.
                itemWechat.setEnabled(false);
                startPay(1);
                break;
            case R.id.itemAlipay:
                startPay(2);
                break;
        }
    }

    private void startPay(int payType) {
        if (checkOrderPrice()) {
            int goodsId = getIntent().getIntExtra("goodsId",0);
            int branchId = getIntent().getIntExtra("branchId",0);
            // Either id missing from the intent reads as the default 0, which closes the screen
            // with a toast instead of creating an order.
            if(goodsId==0||branchId==0){
                D3Toast.makeText(this,"网络异常,请稍后重试");
                finish();
                return;
            }
            switch (payType) {
                case 1:
                    OrderService.getInstance(getHttpTask()).createWechatOrder(goodsId,branchId);
                    break;
                case 2:
                    OrderService.getInstance(getHttpTask()).createAlipayOrder(goodsId,branchId);
                    break;
            }
        } else if (payType == 1) {
            itemWechat.setEnabled(true);
        }
    }



    /**
     * The method name makes EventBus deliver this on the main thread. "RESULT_SUC" updates the
     * order to status "201", "RESULT_CANCEL" only shows a toast, and any other string is logged
     * and ignored.
     */
    public void onEventMainThread(CommomEvent event) {
        LogUtils.info("PayMethodActivity", "onEventMainThread收到了消息：" + event.getMyString());
        if("RESULT_SUC".equals(event.getMyString())){
            updateOrderStatus("201");
        }else if("RESULT_CANCEL".equals(event.getMyString())){
            D3Toast.makeText(this,"用户取消");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the destroyed activity no longer receives
        // CommomEvents.
        EventBus.getDefault().unregister(this);
        if (tipsDialog != null)
            tipsDialog.dismiss();
    }

    @Override
    public void onSuccess(String action, Object data, String msg) {
        super.onSuccess(action, data, msg);
        if (ActionTypes.ALIPAY_ORDER.equals(action)) {
            LogUtils.debug("PayMethodActivity", "chenggong");
            payByAlipay((AlipayInfo) data);
        } else if (ActionTypes.WECHAT_ORDER.equals(action)) {
            // The reply payload must be a WXPayInfo. A null inner WXPay re-enables the button and
            // shows an error instead of paying.
            WXPay info = ((WXPayInfo) data).getData();
            if (info != null) {
                orderId = info.getOut_trade_no();
                wxApi = WXAPIFactory.createWXAPI(this, info.getAppid(),
                    true);
                // 检测是否支持微信支付
                    if (wxApi.getWXAppSupportAPI() < 570425345) {
                        D3Toast.makeText(this, "微信版本太低,暂不支持微信支付");
                        itemWechat.setEnabled(true);
                        return;
                    }
                // The app id is registered before payByWechat calls sendReq on the same wxApi.
                wxApi.registerApp(info.getAppid());
                payByWechat((WXPayInfo) data);
            } else {
                itemWechat.setEnabled(true);
                D3Toast.makeText(this, "网络异常,请稍后重试");
            }
        } else if (action.equals(ActionTypes.UPDATE_ORDER_STATUS)) {
            // The reply to updateOrderStatus holds the refreshed user. It is saved before the
            // dialog, whose dismissal finishes the activity.
            User  user = ((LoginResult) data).getData();
            if (user != null) {
                saveUser(user);
                tipsDialog = new TipsDialog(this, "恭喜您!\n购买成功!\n您的会员有效期到:" + user.getUserExtInfoBean().getVipExpireDate4V(), "好的", false);
                tipsDialog.setOnDismissListener(new DialogInterface
                    .OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            } else {
                D3Toast.makeText(this, "网络延迟,请返回刷新");
            }
        }
    }

    /**
     * Posts to every EventBus subscriber. This activity's own handler does nothing for
     * "RESULT_OK".
     */
    public void postPayResultOk() {
        EventBus.getDefault().post(new CommomEvent("RESULT_OK"));
    }

    @Override
    public void onFail(String action, String msg, String resultCode) {
        super.onFail(action, msg, resultCode);
        LogUtils.debug("PayMethodActivity", "失败");
        if (ActionTypes.WECHAT_ORDER.equals(action)) {
            itemWechat.setEnabled(true);
        }
        // Concatenating with an empty string turns a null msg into the text "null" instead of
        // throwing.
        D3Toast.makeText(this, "" + msg);
    }

    /**
     * orderId is stored before the SDK call starts on a new thread, so the later updateOrderStatus
     * has an id to send.
     */
    private void payByAlipay(AlipayInfo info) {
        String payInfo = info.getData().getContent();
        orderId = info.getData().getOut_trade_no();
        LogUtils.debug("payInfo", payInfo);
        Runnable payRunnable = new AlipayPayTask(this, payInfo);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * "9000" shows success and updates the order to "101". "8000" only shows a pending toast
     * without an update. Any other status, including null (TextUtils.equals tolerates it), counts
     * as failure.
     */
    void handlePayResult(PayResult payResult) {
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            D3Toast.makeText(this, "支付成功");
            updateOrderStatus("101");
        } else if (TextUtils.equals(resultStatus, "8000")) {
            D3Toast.makeText(this, "支付结果确认中");
        } else {
            D3Toast.makeText(this, "支付失败");
        }
    }

    /**
     * Copies each signed field of the server's prepay reply into the PayReq unchanged. wxApi must
     * already have been created and registered in onSuccess.
     */
    private void payByWechat(WXPayInfo wxPayInfo) {
        PayReq req = new PayReq();
        WXPay info = wxPayInfo.getData();
         req.appId = info.getAppid();
         req.partnerId = info.getPartnerid();
         req.prepayId = info.getPrepayid();
         req.nonceStr = info.getNoncestr();
         req.timeStamp = info.getTimestamp();
         req.sign = info.getSign();
         req.packageValue = info.getPackaged();


        wxApi.sendReq(req);
        itemWechat.setEnabled(true);
    }

    /**
     * With no stored orderId, for example a result arriving before any order was created, nothing
     * is sent to the server.
     */
    private void updateOrderStatus(String newStatus){
        if (TextUtils.isEmpty(orderId)) {
            LogUtils.debug("PayMethodActivity", "out_trade_now 为:" + orderId);
            return;
        } else {
            OrderService.getInstance(getHttpTask()).updateOrderStatus(orderId, newStatus);
        }
    }


    /**
     * The price text is trimmed, so whitespace-only counts as empty and opens an error dialog
     * instead of allowing payment.
     */
    private boolean checkOrderPrice() {
        boolean result = false;
        if (TextUtils.isEmpty(price.getText().toString().trim())) {
            new TipsDialog(this, "获取订单信息出错!\n请稍后重试!", null);
        } else
            result = true;
        return result;
    }

    /**
     * Updates the in-memory current user first, then persists the uid and user object and applies
     * the user's tags.
     */
    private void saveUser(User user) {
        DaldebexApp.currentUserId = user.getUid();
        DaldebexApp.currentUser = user;
        PrefUtils.put("uid", DaldebexApp.currentUserId);
        PrefUtils.put("user_info", user);
        AccountHelper.setEmTags(getApplicationContext(), user.getEmTags());
    }

}
