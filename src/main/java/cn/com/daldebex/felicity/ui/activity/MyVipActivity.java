/*
 * Shows the signed-in user's membership screen: avatar and nickname, then, by a stored status
 * code, either the expiry progress and dates, a renewal prompt, or the 16-character
 * activation-code form. An "isShow" intent flag switches to a guided activation mode with a
 * quick-way panel, a one-time highlight tour, a different title image action and a swallowed back
 * key. Otherwise it requests the goods list to fill the series list. Activation and goods-list
 * replies arrive through onSuccess and onFail. Payment completion arrives either as
 * onActivityResult with an offset request code or as a CommomEvent, and both re-run the status
 * switch that moves the UI to the member state.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.adapter.VipSeriesAdapter;
import cn.com.daldebex.felicity.constant.ActionTypes;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.app.ImageLoaderHelper;
import cn.com.daldebex.felicity.model.GoodsInfoList;
import cn.com.daldebex.felicity.model.GoodsInfos;
import cn.com.daldebex.felicity.model.LoginResult;
import cn.com.daldebex.felicity.model.User;
import cn.com.daldebex.felicity.model.VIPSeries;
import cn.com.daldebex.felicity.other.CommomEvent;
import cn.com.daldebex.felicity.other.UpdateEvent;
import cn.com.daldebex.felicity.service.OrderService;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.utils.AccountHelper;
import cn.com.daldebex.felicity.utils.Utility;
import cn.com.daldebex.felicity.utils.LogUtils;
import cn.com.daldebex.felicity.utils.NameLengthUtils;
import cn.com.daldebex.felicity.utils.PrefUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.dialogs.TipsDialog;
import org.lorvovan.d3utils.hightlight.HighLight;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;
import org.lorvovan.d3utils.widget.NumberFormatEditext;
import org.lorvovan.d3utils.widget.RoundImageView;

public class MyVipActivity extends BaseHttpTaskActivity {

    /**
     * 标题
     */
    @D3View
    protected D3TitleView titleView;
    /**
     * 用户头像
     */
    @D3View
    protected RoundImageView userHead;
    /**
     * 用户昵称
     */
    @D3View
    protected TextView nickName;
    /**
     * 会员
     */
    @D3View
    protected ImageView vipTag;
    /**
     * Hidden in show mode when the user is not yet a member.
     */
    @D3View
    protected LinearLayout vipGoods;
    /**
     * The click attribute names onClick below, which dispatches on the view id.
     */
    @D3View(click = "onClick")
    protected TextView btnToMain;
    @D3View(click = "onClick")
    protected TextView activateVip;

    /**
     * 我的所有系列 展示
     */
    @D3View
    protected ListView listView;

    /**
     * onClick reads this field's text, trims it and accepts it only at exactly 16 characters.
     */
    @D3View
    protected NumberFormatEditext actCode;

    @D3View(click = "onClick")
    protected TextView btnBuyVip;
    @D3View(click = "onClick")
    protected TextView btnToBuyVip;
    /**
     * 有效期布局
     */
    private LinearLayout validityLayout;
    /**
     * 激活码布局
     */
    private LinearLayout activateVipLayout;

    /**
     * Looked up only in show mode, and onSuccess touches it only under the same flag.
     */
    private LinearLayout fastWayLayout;
    /**
     * 提示布局
     */
    private LinearLayout tipsLayout;
    /**
     * Looked up in showVipStatus, so it stays null until then; the null checks in onActivityResult
     * and handleVipStatus rely on that.
     */
    private TextView vipDataText;
    private TextView vipDataTipsText;
    /**未开通会员的提示语*/
    private TextView vipTipsText;
    /**
     * Also looked up in showVipStatus; refreshVipData sets it to 100 minus the expiry percentage.
     */
    private ProgressBar progressBar;
    /**
     * vip状态 2:会员 3:已过期 其他:未开通
     */
    private int vipStatus;
    /**
     * Set from the goods-list response right after the series rows are added.
     */
    private String enterpriseName;
    /**
     * Created on the first non-null goods list; later lists append to it rather than replace it.
     */
    private VipSeriesAdapter seriesAdapter;
    /**
     * Only created in show mode after a successful activation, with a dismiss listener attached.
     */
    private TipsDialog tipsDialog;
    /**
     * 未开通会员时显示的View
     */
    private View tempView;

    /**
     * Taken from the "isShow" intent extra and false when the extra is absent.
     */
    private boolean isShowMode;

    /**
     * Replaced in show mode by initVipState before initTitleBar reads it.
     */
    private String titleText = "我的会员";
    /**
     * Subtracted from the request code in onActivityResult: request 12 selects case 2, 13 selects
     * case 3, and any other value takes the default branch.
     */
    private final int requestCodeOffset = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vip);
        EventBus.getDefault().register(this);
        // Must run before initTitleBar, because it sets isShowMode and titleText, which the title
        // bar reads.
        initVipState();
        initTitleBar();
    }

    /**
     * 设置 会员信息
     */
    private void initVipState() {
        isShowMode = getIntent().getBooleanExtra("isShow", false);
        LogUtils.d("MyVipActivity", "isShow " + isShowMode);
        // Show mode reveals the quick-way panel and schedules the highlight tour instead of
        // loading goods.
        if (isShowMode) {
            fastWayLayout = (LinearLayout) findViewById(R.id.fastWay);
            tipsLayout = (LinearLayout) findViewById(R.id.ll_tips);
            fastWayLayout.setVisibility(View.VISIBLE);
            titleText = "会员激活";
            // Posted with a 100 ms delay, so it runs only after onCreate and initTitleBar have
            // returned.
            new Handler().postDelayed(new HighlightStarter(this), 100);
        } else {
            // 获取全部商品服务 for 全部系列展示
            OrderService.getInstance(getBackgroundHttpTask()).getGoodsList();
        }
        // With no current user the whole block is skipped, vipStatus stays 0 and the layout keeps
        // its defaults.
        if (DaldebexApp.currentUser != null) {
            ImageLoaderHelper.displayExact(DaldebexApp.currentUser.getUserPicPath(), userHead);
            LogUtils.d("MyVipActivity", "isShow "+DaldebexApp.currentUser.getNickName());
            if (!TextUtils.isEmpty(DaldebexApp.currentUser.getNickName()))
                nickName.setText(DaldebexApp.currentUser.getNickName());
            else
                nickName.setText("");

            // getUserExtInfoBean() is dereferenced without a null check here, unlike in
            // onSuccess.
            vipStatus = DaldebexApp.currentUser.getUserExtInfoBean().getVipStatus();
            LogUtils.d("MyVipActivity", "VipStatus " + vipStatus);
            activateVipLayout = (LinearLayout) findViewById(R.id.ll_my_vip_activateVip);
            // Status 2 shows full membership, 3 shows an expired member with the activation form,
            // and any other value is treated as never activated.
            switch (vipStatus) {
                case 2:
                    showVipStatus(true);// 会员服务
                    break;
                case 3:
                    showVipStatus(false);// 提示续费
                    break;
                default:
                    // A show-mode non-member sees the tips panel and the buy button, and the goods
                    // panel is hidden.
                    if (isShowMode) { //会员激活显示提示语
                        tipsLayout.setVisibility(View.VISIBLE);
                        vipGoods.setVisibility(View.GONE);
                        tempView = findViewById(R.id.tempView);
                        if (tempView.getVisibility() != View.VISIBLE) tempView.setVisibility(View.VISIBLE);
                        if (btnToBuyVip.getVisibility() != View.VISIBLE) btnToBuyVip.setVisibility(View.VISIBLE);

                    }
                    //没开通会员不显示有效期布局

                        validityLayout = (LinearLayout) findViewById(R.id.ll_my_vip_periodOfValidity);
                        validityLayout.setVisibility(View.GONE);

                    vipTipsText = (TextView) findViewById(R.id.tv_vip_tips);
                    vipTipsText.setVisibility(View.VISIBLE);

                    activateVipLayout.setVisibility(View.VISIBLE);
                    if (vipTag.getVisibility() != View.GONE) vipTag.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 初始化 标题
     */
    private void initTitleBar() {
        // Show mode passes 0 instead of a back icon and routes the title image click to
        // TitleMemberClick; normal mode shows a back arrow handled by TitleBackClick.
        if (isShowMode) {
            titleView.initTitle(titleText, getResources().getColor(R.color.text_dark), 0, getResources()
                    .getColor(R.color.white));
            titleView.setTitleImgClick(new TitleMemberClick(this));
        } else {
            titleView.initTitle(titleText, getResources().getColor(R.color.text_dark), R.drawable.icon_back_black,
                    getResources().getColor(R.color.white));
            titleView.setTitleImgClick(new TitleBackClick(this));
        }
    }

    /**
     * 显示新手引导
     */
    final void showGuide() {
        // Runs only while the "alreadyLead" preference is false; this method never sets that flag
        // itself.
        if (!DaldebexApp.prefs.getBoolean("alreadyLead", false)) {
            this.highLight = new HighLight(this)
                    .anchor(findViewById(R.id.myVipView)) // 以哪个view为
                    // 定位锚点（一定不能传入ListView或者RecycleView的Item之类的，因为位置会变）
                    .addHighLight(R.id.ll_my_vip_activateVip, R.layout.hightlight_tips_action, new HighlightActivateClick
                            (this))
                    .addHighLight(R.id.btnToBuyVip, R.layout.hightlight_tips_buy, new HighlightBuyClick(this))
                    .addHighLight(R.id.btnToMain, R.layout.hightlight_tips_to_main, new HighlightToMainClick(this))
            .setClickCallback(new HighlightCallback(this));
            // Kept in the highLight field so onDestroy can remove it.
            this.highLight.show();
        }
    }

    /**
     * Only feeds the log line in showVipStatus, counting calls from 1.
     */
    int showCount = 1;

    /**
     * 根据会员状态切换到新的UI
     *
     * @param isVip
     */
    private void showVipStatus(Boolean isVip) {
        LogUtils.d("MyVipActivity", "showVipStatus: " + showCount++);
        if (vipTag.getVisibility() != View.VISIBLE) vipTag.setVisibility(View.VISIBLE);
        // The three views are looked up on every call, so the fields are always set once this
        // method has run.
        progressBar = (ProgressBar) findViewById(R.id.pb_my_vip);
        vipDataText = (TextView) findViewById(R.id.my_vip_VIPData);
        vipDataTipsText = (TextView) findViewById(R.id.my_vip_VIPData_tips);

        // An expired member gets the activation form back, and the remaining-days line is hidden.
        if (!isVip) {
            if (activateVipLayout.getVisibility() != View.VISIBLE) activateVipLayout.setVisibility(View.VISIBLE);
            vipDataTipsText.setVisibility(View.GONE);
        }
        refreshVipData(isVip);
    }

    /**
     * 设置会员信息到UI上
     *
     * @param isVip
     */
    private void refreshVipData(boolean isVip) {
        LogUtils.d("MyVipActivity", "刷新数据: " + isVip);
        try {
            // 8 is View.GONE; the buy button is hidden on every refresh, member or expired.
            if (8 != btnToBuyVip.getVisibility()) {
                btnToBuyVip.setVisibility(View.GONE);
            }

            if (!isVip) {
                // Expired: the bar is emptied and the expired notice is shown at 12sp.
                progressBar.setProgress(0);
                vipDataText.setText(getResources().getString(R.string.expriedTips));
                vipDataText.setTextSize(12);
            } else {
                String vipTipsPrefix = getResources().getString(R.string.myVipTips);
                String daysTipsPrefix = getResources().getString(R.string.myVipTips1);
                String daysTipsSuffix = getResources().getString(R.string.myVipTips2);

                if (DaldebexApp.currentUser != null) {
                    LogUtils.d("MyVipActivity", " baifenbi: " + NameLengthUtils.toInt(DaldebexApp.currentUser
                                                                                          .getUserExtInfoBean()
                                                                                          .getExpirePercentage() +
                                                                                          ""));
                    // The bar shows the share still left: an expiry percentage of 30 gives a
                    // progress of 70.
                    progressBar.setProgress(100 - NameLengthUtils.toInt(DaldebexApp.currentUser
                                                                            .getUserExtInfoBean()
                                                                            .getExpirePercentage() + ""));
                }

                // The expiry date line is written only when the date string is non-empty, and at
                // 14sp.
                if (DaldebexApp.currentUser != null && !TextUtils.isEmpty(DaldebexApp.currentUser.getUserExtInfoBean().getVipExpireDate4V())) {
                    String text = vipTipsPrefix + DaldebexApp.currentUser.getUserExtInfoBean().getVipExpireDate4V();
                    LogUtils.d("MyVipActivity", " " + text);
                    vipDataText.setText(text);
                    vipDataText.setTextSize(14);
                }
                // Built as prefix + days + suffix from two string resources, so a days value of
                // "15" sits between them.
                if (DaldebexApp.currentUser != null && !TextUtils.isEmpty(DaldebexApp.currentUser.getUserExtInfoBean().getExpireDays4v())) {
                    String text = daysTipsPrefix + DaldebexApp.currentUser.getUserExtInfoBean().getExpireDays4v() + daysTipsSuffix;
                    LogUtils.d("MyVipActivity", " " + text);
                    vipDataTipsText.setText(text);
                }

            }
        } catch (Exception e) {
            // Any exception, for example a null extension bean, is logged, and whatever text was
            // set before it stays on screen.
            LogUtils.e("MyVipActivity", " " + e);
            e.printStackTrace();
        }
    }

    /**
     * Handles the views whose click attribute names this method.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnToMain:
                goToMain();
                break;
            case R.id.activateVip:
                String code = actCode.getTextString().trim();
                LogUtils.d("MyVipActivity", " ASDF ASDF: " + code);
                // The code is trimmed only at its ends, so inner spaces count toward the required
                // 16 characters; otherwise a toast is shown and no request is sent.
                if (TextUtils.isEmpty(code) || code.length() != 16) {
                    D3Toast.makeText(this, "亲~请输入16位激活码!");
                } else {
                    activateCode(code);
                }
                break;
            case R.id.btnToBuyVip:
                // Started without a request code, so this path never reaches onActivityResult; a
                // payment made there can only come back as a CommomEvent.
                startActivity(new Intent(this, BuyVipActivity.class));
                break;
        }
    }

    /**
     * 转到主页面
     */
    final void goToMain() {
        // Posts UpdateEvent(true) after starting the main screen; this activity also receives it
        // through onEventMainThread, besides calling finish directly.
        startActivity(new Intent(this, MainActivity.class));
        postUpdateEvent();
        finish();
    }

    /**
     * 发送更新事件
     */
    private void postUpdateEvent() {
        final UpdateEvent updateEvent = new UpdateEvent(true);
        EventBus.getDefault().post(updateEvent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("MyVipActivity", "requestCode " + requestCode + "resultCode " + resultCode);

        // Only RESULT_OK is handled; cancelled results leave the UI unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode - requestCodeOffset) {
                case 2:
                    LogUtils.d("MyVipActivity", "支付成功返回:2--->2");//已经激活
                    refreshVipData(true);
                    break;
                case 3:
                    LogUtils.d("MyVipActivity", "支付成功返回:3--->2");//已经过期--续费
                    // Re-shows the remaining-days line that showVipStatus(false) hid, then
                    // refreshes with false, which sets the expired text and an empty bar.
                    if (vipDataTipsText != null && vipDataTipsText.getVisibility() != View.VISIBLE)
                        vipDataTipsText.setVisibility(View.VISIBLE);

                    refreshVipData(false);
                    break;
                default:
                    LogUtils.d("MyVipActivity", "支付成功返回:1--->2");//成为会员
                    // Any other offset request code is treated as a first-time membership.
                    switchToMemberView();
                    break;
            }

            // Redraws the series rows so they reflect the new state.
            if (seriesAdapter != null) seriesAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 非会员切换到会员界面
     */
    private void switchToMemberView() {
        LogUtils.d("MyVipActivity", "非会员到会员 view 更变");
        try {
            // In show mode the non-member tips panel and placeholder view are also hidden.
            if (isShowMode){
                tipsLayout.setVisibility(View.GONE);
                if (8!=tempView.getVisibility()) tempView.setVisibility(View.GONE);
            }
            validityLayout.setVisibility(View.VISIBLE);
            vipTipsText.setVisibility(View.GONE);
            activateVipLayout.setVisibility(View.GONE);
            // Runs last so the member data is filled after the non-member views are hidden.
            showVipStatus(true);

        } catch (Exception e) {
            // Any exception is logged and the steps after it are skipped.
            LogUtils.e("MyVipActivity", "doSomething " + e);
            e.printStackTrace();
        }
    }

    /**
     * 激活码激活
     *
     * @param code 16位激活码
     */
    private void activateCode(String code) {
        // The reply comes back through onSuccess or onFail with the ACTIVATE_VIP url.
        OrderService.getInstance(getHttpTask()).activateVip(code);
    }

    @Override
    public void onSuccess(String url, Object bean, String msg) {
        super.onSuccess(url, bean, msg);
        if (url.equals(ActionTypes.ACTIVATE_VIP)) {
            String spanMsg = "";
            String contentMsg = "";
            // The user must be saved before handleVipStatus runs, because refreshVipData reads the
            // expiry fields from DaldebexApp.currentUser.
            User data = ((LoginResult) bean).getData();
            saveUser(data);

            // The expiry line is appended only when both the extension bean and its date exist;
            // otherwise the message ends after the activation notice.
            if (data.getUserExtInfoBean() == null || data.getUserExtInfoBean().getVipExpireDate4V() == null)
                spanMsg = "";
            else
                spanMsg = "\n您的会员有效期到:" + data.getUserExtInfoBean().getVipExpireDate4V();
            contentMsg = "恭喜您!\n您的会员已激活!" + spanMsg;

            // In show mode the quick-way panel is hidden and the dialog gets a button to enter the
            // home page and a dismiss listener; otherwise a plain dialog is shown.
            if (isShowMode) { // 显示提示語
                fastWayLayout.setVisibility(View.GONE);
                tipsDialog = new TipsDialog(this, contentMsg, "马上进入首页", false);
                tipsDialog.setOnDismissListener(new TipsDismissListener(this));
            } else {
                new TipsDialog(this, contentMsg, null);
            }
            // Switches on the status read when the screen opened, not on the saved user: a status
            // of 0 takes the default branch and calls switchToMemberView.
            handleVipStatus(vipStatus);
        } else if (url.equals(ActionTypes.GOODS_LIST)) {
            // A null data payload is ignored, leaving the list and enterpriseName unchanged.
            GoodsInfoList data = ((GoodsInfos) bean).getData();
            if (data != null) {
                showVipSeries(data.getGoodsBranchBeanList());
                enterpriseName = data.getEnterpriseName();
            }
        }

    }

    @Override
    public void onFail(String url, String msg, String errorCode) {
        super.onFail(url, msg, errorCode);
        // Cancellation and generic service-failure messages are not shown; other messages for the
        // two handled urls are toasted, and other urls are ignored.
        if (!"CANCELED".equals(msg) && !"请求服务失败".equals(msg)) {
            if (url.equals(ActionTypes.ACTIVATE_VIP)) {
                D3Toast.makeText(this, "" + msg);
            } else if (url.equals(ActionTypes.GOODS_LIST)) {
                D3Toast.makeText(this, "" + msg);
            }
        }
    }

    /**
     * A null list is ignored; the first list creates the adapter with the show-mode flag, and
     * later lists are appended without clearing the earlier rows.
     */
    private void showVipSeries(List<VIPSeries> seriesList) {
        if (seriesList != null) {
            if (seriesAdapter == null) {
                seriesAdapter = new VipSeriesAdapter(this, enterpriseName, isShowMode);
                for (VIPSeries series : seriesList) {
                    seriesAdapter.add(series);
                }
                listView.setAdapter(seriesAdapter);
            } else {
                for (VIPSeries series : seriesList) {
                    seriesAdapter.add(series);
                }
                seriesAdapter.notifyDataSetChanged();
            }
            // Recomputes the list height from its children after every change.
            Utility.setListViewHeightBasedOnChildren(listView);
        }
    }

    /**
     * 接收到关闭事件
     *
     * @param updateEvent
     */
    public void onEventMainThread(UpdateEvent updateEvent) {
        // A true flag closes this screen; a false flag is ignored.
        boolean _shouldFinish = updateEvent.getBoolean();
        if (_shouldFinish) {
            finish();
        }
    }

    public void onEventMainThread(CommomEvent event) {
        //支付成功
        final String myString = event.getMyString();
        // Only the exact string "RESULT_OK" counts as a completed payment; other events are
        // ignored.
        if ("RESULT_OK".equals(myString)) {
            handleVipStatus(vipStatus);
            if (seriesAdapter != null) seriesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理VIP状态
     */
    private void handleVipStatus(int status) {
        // Every branch leaves the screen in the member state; cases 3 and default also record
        // status 2, so a second success takes case 2.
        switch (status) {
            case 2:
                LogUtils.d("MyVipActivity", "支付成功返回:2--->2");
                refreshVipData(true);
                break;
            case 3:
                LogUtils.d("MyVipActivity", "支付成功返回:3--->2");
                vipStatus = 2;
                // Restores the remaining-days line hidden when the expired view was shown, and
                // removes the activation form.
                if (vipDataTipsText != null && vipDataTipsText.getVisibility() != View.VISIBLE)
                    vipDataTipsText.setVisibility(View.VISIBLE);
                if (activateVipLayout.getVisibility() != View.GONE) activateVipLayout.setVisibility(View.GONE);
                refreshVipData(true);
                break;
            default:
                LogUtils.d("MyVipActivity", "支付成功返回:1--->2");
                vipStatus = 2;
                switchToMemberView();
                break;
        }
    }

    /**
     * 保存用户信息
     *
     * @param user
     */
    private void saveUser(User user) {
        // Updates the global user and id, persists both to preferences, then applies the user's
        // tags.
        DaldebexApp.currentUserId = user.getUid();
        DaldebexApp.currentUser = user;

        PrefUtils.put("uid", DaldebexApp.currentUserId);
        PrefUtils.put("user_info", user);
        AccountHelper.setEmTags(getApplicationContext(), user.getEmTags());
    }

    /**
     * Assigned only by showGuide; stays null when the tour was skipped.
     */
    HighLight highLight;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In show mode the back key is consumed, so the user has to leave through the title image
        // or the buttons.
        if (KeyEvent.KEYCODE_BACK == keyCode && isShowMode) {
            return true;
        } else return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, balancing the registration in onCreate, so no events reach a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        if (highLight != null) highLight.remove();
    }

    private String defaultDate = "2016-10-28";
}
