/*
 * Shows a web page or inline HTML in a WebView inside a pull-to-refresh scroll view and exposes a
 * JavaScript bridge named bm through which the page calls numbered native APIs. Each bridge call
 * creates a fresh CallBackData from its API id and crumb, runs the action, marks the result on it,
 * then postCallBack signals the handler; the single shared field means a newer call replaces one
 * in flight. Native-page requests open another web view, a native screen, or start a detail
 * request whose answer arrives in onSuccess or onFail, which open the detail screen or show a
 * toast.
 */
package cn.com.daldebex.felicity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.utils.ActivityStack;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.constant.ActionTypes;
import cn.com.daldebex.felicity.presenter.EvaluateDetailPresenter;
import cn.com.daldebex.felicity.presenter.RegulateDetailPresenter;
import cn.com.daldebex.felicity.net.ApiRequestHelper;
import cn.com.daldebex.felicity.net.json.JsonUtils;
import cn.com.daldebex.felicity.dialogs.VipDialog;
import cn.com.daldebex.felicity.h5api.JSApi;
import cn.com.daldebex.felicity.h5api.webJsEntity.CallBackData;
import cn.com.daldebex.felicity.h5api.webJsEntity.NativePageApiData;
import cn.com.daldebex.felicity.h5api.webJsEntity.TipsApiData;
import cn.com.daldebex.felicity.h5api.webJsEntity.TitleApiData;
import cn.com.daldebex.felicity.h5api.webJsEntity.UserCallBack;
import cn.com.daldebex.felicity.model.Common;
import cn.com.daldebex.felicity.model.EvaluateInfoResult;
import cn.com.daldebex.felicity.model.SoundResult;
import cn.com.daldebex.felicity.model.User;
import cn.com.daldebex.felicity.service.MusicPlayService;
import cn.com.daldebex.felicity.ui.activity.EvaluateActivity;
import cn.com.daldebex.felicity.ui.activity.EvaluatingActivity;
import cn.com.daldebex.felicity.ui.activity.LoginActivity;
import cn.com.daldebex.felicity.ui.activity.MainActivity;
import cn.com.daldebex.felicity.ui.activity.PsyConsultActivity;
import cn.com.daldebex.felicity.ui.activity.RegulateActivity;
import cn.com.daldebex.felicity.ui.activity.RegulateInfoActivity;
import cn.com.daldebex.felicity.ui.activity.WebViewActivity;
import cn.com.daldebex.felicity.utils.AccountHelper;
import cn.com.daldebex.felicity.utils.LogUtils;
import cn.com.daldebex.felicity.utils.PrefUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.lorvovan.d3utils.dialogs.LoadingDialog;
import org.lorvovan.d3utils.dialogs.TipsDialog;
import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;
import org.lorvovan.d3utils.pulltorefresh.PullToRefreshScrollView;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

public class BaseWebFragment extends BaseHttpTaskFragment implements JSApi {

    /**
     * API ids the page passes as jsApiId; the bridge switches on them, and an id with no matching
     * case returns without any callback.
     */
    public static final int api_id_get_user = 1;
    public static final int api_id_show_vip_tost = 8;
    public static final int api_id_title_ctr = 9;
    public static final int api_id_show_tost = 10;


    public static final int api_id_native_page = 12;

    /**
     * Status codes written into CallBackData: the success code by callBackSuccess, the fail code
     * by callBackFail and callBackException.
     */
    public static final int call_back_status_suc = 4000;
    public static final int call_back_status_fail = 4001;
    public static final int call_back_status_cancel = 4002;


    static String jsApiTag = "JsApi";


    WebView webView;
    D3TitleView titleView;
    TextView tipsText;
    PullToRefreshScrollView scrollView;
    LinearLayout scrollContainer, tipsContainer;

    private String url;
    private String titleText;
    private String htmlData;
    /** The page now shown, set by WebClient when a page starts; getUser answers only its host's pages. */
    volatile String pageUrl;

    /**
     * Request codes that onActivityResult compares an OK result against.
     */
    private int loginRequestCode = 11;
    private int webRequestCode = 22;
    private final String errorTag = "error", loadingTag = "loading";

    private Context hostActivity;
    /**
     * Helper for the detail loads started by nativePage; it reports back to this fragment, so
     * results land in the onSuccess and onFail overrides below.
     */
    private ApiRequestHelper detailTaskHelper;
    private LoadingDialog loadingDialog;

    /**
     * Callback state for the latest bridge call; each api call replaces it, and the callBack
     * methods fill it in before posting.
     */
    CallBackData callBackData;

    public D3TitleView getTitleView() {
        return titleView;
    }

    public CallBackData getCallBackData() {
        return callBackData;
    }

    public void setUrl(String url1) {
        url = url1;
    }

    public void setTitleText(String title1) {
        titleText = title1;
    }

    public void setHtmlData(String htmlData1) {
        htmlData = htmlData1;
    }

    /**
     * Queues message api_id_title_ctr on the handler; setTitle calls this before queueing its own
     * title update.
     */
    public void postTitleUpdate() {
        handler.sendEmptyMessage(api_id_title_ctr);
    }

    /**
     * Marks the current call failed with a tips text and a message, then posts it; callBackData
     * must already have been set by a bridge call.
     */
    public void callBackFail(String tips, String msg) {
        callBackData.setStatus(call_back_status_fail);
        callBackData.setMsg(tips, msg);
        postCallBack();
    }

    /**
     * Like callBackFail, but with a fixed tips text asking the user to report the exception to the
     * API provider.
     */
    public void callBackException(String msg) {
        callBackData.setStatus(call_back_status_fail);
        callBackData.setMsg("出现异常，请告知接口提供者", msg);
        postCallBack();
    }

    /**
     * A null data leaves the payload on callBackData as constructed; the status is still set to
     * success and posted.
     */
    public void callBackSuccess(Object data) {
        callBackData.setStatus(call_back_status_suc);
        if (data != null)
            callBackData.setData(data);
        postCallBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, null);

        // Kept for nativePage and onSuccess to start activities from; nativePage answers with an
        // exception callback when it is null.
        hostActivity = getActivity();

        detailTaskHelper = new ApiRequestHelper(this);

        webView = (WebView) view.findViewById(R.id.webView);
        titleView = (D3TitleView) view.findViewById(R.id.titleView);
        tipsText = (TextView) view.findViewById(R.id.tipsText);
        scrollContainer = (LinearLayout) view.findViewById(R.id.llScrollView);
        tipsContainer = (LinearLayout) view.findViewById(R.id.llTipsText);
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);

        // Allows pulling only from the top edge; RefreshListener handles the refresh.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        scrollView.setOnRefreshListener(new RefreshListener(this));

        // Settings, the bridge and the web client must be installed before loadContent, or the
        // first page would load without JavaScript or the bm object.
        initWebSettings();
        loadContent();
        return view;
    }

    /**
     * Ignores the intent and reloads from the current url, titleText and htmlData fields, so
     * callers must update those fields first.
     */
    public void reloadOnIntent(Intent intent) {
        loadContent();
    }

    /**
     * Scrolls to the top and refreshes the title, then loads url when it is non-empty, else
     * htmlData as HTML with no base URL; with both empty the WebView keeps what it already shows.
     */
    private void loadContent() {
        scrollView.getRefreshableView().scrollTo(0, 0);
        initTitleBar();
        LogUtils.info("Daldebex", " url " + url + " content " + htmlData);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(htmlData)) {
            webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
        }

    }

    /**
     * Without a titleText the title bar keeps its layout visibility; the page can still set a
     * title later through setTitle.
     */
    private void initTitleBar() {
        if (!TextUtils.isEmpty(titleText)) {
            titleView.initTitle(titleText);
            titleView.setTitleImgClick(new TitleClickListener(this));
            titleView.setVisibility(View.VISIBLE);
        }
    }


    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebSettings() {
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setBlockNetworkImage(false);
        // Sends a fixed user agent that identifies the app, replacing the WebView default.
        webView.getSettings().setUserAgentString("daldebex/3.1.3/Android");
        webView.getSettings().setUseWideViewPort(true);
        // Exposes a JsApiBridge to page scripts as the global bm; only its methods marked
        // @JavascriptInterface can be called from JavaScript.
        webView.addJavascriptInterface(new JsApiBridge(), "bm");

        tipsText.setTag(loadingTag);

        webView.setWebViewClient(new WebClient(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            LogUtils.debug("JsApi requestCode:", "" + requestCode);
            if (requestCode == loginRequestCode) {

            } else if (requestCode == webRequestCode) {

            }

        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new WebHandler(this);

    /**
     * Queues message 11111 on the handler once a callBack method has filled callBackData.
     */
    public void postCallBack() {
        handler.sendEmptyMessage(11111);
    }

    /**
     * Returns true after stepping back in the WebView history, false when there is no earlier page
     * so the caller can handle back itself.
     */
    public boolean goBackInWebView() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }


    /**
     * Throttle state for api_id_native_page: the last accepted parameter string and when it was
     * accepted, in milliseconds.
     */
    private long lastCallTime = 0;
    private String lastApiParams;

    /**
     * Bound to the page as bm; WebView calls these methods on its own background thread, not the
     * UI thread.
     */
    public final class JsApiBridge {

        @JavascriptInterface
        public void api(int jsApiId, int crumb) {
            LogUtils.debug(jsApiTag, "js_api_id:" + jsApiId);
            LogUtils.debug(jsApiTag, "crumb:" + crumb);
            // Replaced on every call so the result goes back tagged with this call's id and crumb.
            callBackData = new CallBackData(jsApiId, crumb);
            switch (jsApiId) {
                case api_id_get_user:
                    try {
                        callBackSuccess(getUser());
                    } catch (Exception e) {
                        callBackException("操作失败");
                    }
                    break;
            }
        }    // end api

        @JavascriptInterface
        public void api(int jsApiId, int crumb, String parasJsonStr) {

            LogUtils.debug(jsApiTag, "js_api_id:" + jsApiId);
            LogUtils.debug(jsApiTag, "crumb:" + crumb);
            LogUtils.debug(jsApiTag, "parasJasonStr:" + parasJsonStr);

            callBackData = new CallBackData(jsApiId, crumb);
            switch (jsApiId) {
                case api_id_get_user:
                    try {
                        callBackSuccess(getUser());
                    } catch (Exception e) {
                        callBackException("操作失败");
                    }
                    break;
                case api_id_show_vip_tost:
                    try {
                        showVipTost();
                        callBackSuccess(null);
                    } catch (Exception e) {
                        callBackException("这是会员专属噢~");
                    }
                    break;
                case api_id_title_ctr:
                    TitleApiData titleApiData = null;
                    try {
                        titleApiData = JsonUtils.fromJson(parasJsonStr, TitleApiData.class);
                    } catch (Exception e) {
                        callBackFail("参数错误，参照:" + JsonUtils.toJson(new TitleApiData("标题", 1, "右边按键功能名")), "标题显示异常");
                        return;
                    }
                    try {
                        setTitle(titleApiData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBackException("标题显示异常");
                    }
                    break;
                case api_id_show_tost:
                    TipsApiData tipsApiData = null;
                    try {
                        tipsApiData = JsonUtils.fromJson(parasJsonStr, TipsApiData.class);
                        // A null parse result returns here with no callback at all.
                        if (null == tipsApiData) {
                            return;
                        }
                    } catch (Exception e) {
                        callBackFail("参数错误，参照:" + JsonUtils.toJson(new TipsApiData(1, "提示内容")), "");
                        return;
                    }
                    try {
                        showTost(tipsApiData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBackException("显示异常");
                    }
                    break;
                case api_id_native_page:
                    // ignore the same request repeated within a short interval
                    if (parasJsonStr.equals(lastApiParams) && (System.currentTimeMillis() - lastCallTime) < 3600) {
                        callBackFail("操作太频繁", "");
                        return;
                    }
                    // Time and params are recorded before parsing, so even a request that fails to
                    // parse blocks an identical one; for example the same string at 0 ms and 2000
                    // ms fails the second time without updating these fields, and a third try at
                    // 4000 ms passes since 4000 is at least 3600.
                    lastCallTime = System.currentTimeMillis();
                    lastApiParams = parasJsonStr;
                    NativePageApiData nativePageApiData = null;
                    try {
                        nativePageApiData = JsonUtils.fromJson(parasJsonStr, NativePageApiData.class);
                    } catch (Exception e) {
                        callBackFail("参数错误", "");
                        return;
                    }
                    // A null parse result ends the call with no callback.
                    if (nativePageApiData != null) {
                        try {
                            nativePage(nativePageApiData);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBackException("操作失败");
                        }
                    }
                    break;
            }
        }  // end api
    }

    /**
     * Builds the user payload for the page: stored cookie, the shared Common instance, and a clone
     * of the current user with setUserExt applied to the clone rather than to
     * DaldebexApp.currentUser.
     */
    @Override
    public UserCallBack getUser() throws Exception {
        LogUtils.info(jsApiTag, "getUser");
        // Refuses when the page now shown is on a different host than the fragment's url; the
        // thrown exception becomes callBackException in the bridge. For example url on host A and
        // pageUrl on host B throws, while two paths on host A pass.
        if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageUrl).getHost())) {
            throw new Exception("getUser: " + pageUrl + " is not on the host of " + url);
        }
        UserCallBack callBack = new UserCallBack();
        callBack.setCookieStr(PrefUtils.getCookie());
        callBack.setCommon(Common.getInstance());
        User user = (User) DaldebexApp.currentUser.clone();
        user.setUserExt();
        callBack.setUser(user);
        return callBack;
    }


    /**
     * 前往登陆界面
     *
     * @throws Exception
     */
    @Override
    public void toLoginPage() throws Exception {
        LogUtils.info(jsApiTag, "toLoginPage");
        {
            // Same cleanup as logout in BaseHttpTaskFragment: errors are swallowed and the finally
            // block still closes all activities and opens the login screen.
            try {
                AccountHelper.clearAccount(getActivity());
                PrefUtils.clear("user_info");
                PrefUtils.reset();
                MusicPlayService.getInstance().stopAndRelease();
            } catch (Exception e) {
            } finally {
                ActivityStack.finishAll();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
            }
        }

    }

    /**
     * 显示会员权限提示
     *
     * @throws Exception
     */
    @Override
    public void showVipTost() throws Exception {
        LogUtils.info(jsApiTag, "showVipTost");
        final VipDialog dialog = new VipDialog(getActivity());
    }

    /**
     * 标题显示
     *
     * @throws Exception
     */
    @Override
    public void setTitle(TitleApiData titleApiData) throws Exception {
        LogUtils.info(jsApiTag, "setTitle");
        // Type 0 queues a TitleRunnable with the title, and type 2 shows the title with a text
        // button; other types only send the title-control message, and empty text falls back to
        // the app name or a default button label.
        int rightBtnType = titleApiData.getBtnType();
        final String btnText = titleApiData.getBtnText();
        final String titleText = titleApiData.getTitle();
        postTitleUpdate();
        // Empty map handed to TitleButtonListener in the text-button case.
        final Map<String, String> extraData = new HashMap<String, String>();
        switch (rightBtnType) {
            case 0:            //隐藏右边按钮!!!
                handler.postDelayed(new TitleRunnable(this, titleText), 0);
                break;
            case 2:    //显示文字按钮
                // Posted to the handler rather than run here, because setTitle is reached from the
                // bridge thread.
                handler.post(new Runnable() {
                    public void run() {
                        getTitleView().initTitle(TextUtils.isEmpty(titleText) ? getResources().getString(R.string.app_name) : titleText, TextUtils.isEmpty(btnText) ? "提交"
                                        : btnText,
                                new TitleButtonListener(BaseWebFragment.this, extraData));
                    }
                });
                break;
        }
    }

    /**
     * 显示提示
     *
     * @param tipsApiData
     * @throws Exception
     */
    @Override
    public void showTost(TipsApiData tipsApiData) throws Exception {
        LogUtils.info(jsApiTag, "showTost");
        // Type 1 shows a toast on WebViewActivity.ctx and reports success, type 2 builds a
        // TipsDialog with its own listener, and any other type sends no callback.
        int tipsType = tipsApiData.getType();
        final String tipsText = tipsApiData.getText();
        if (tipsType == 1) {
            D3Toast.makeText(WebViewActivity.ctx, tipsText);
            callBackSuccess(null);
        } else if (tipsType == 2) {
            Map<String, String> extraData = new HashMap<String, String>();
            TipsDialog dialog = new TipsDialog(WebViewActivity.ctx, tipsText, new
                    TipsDialogListener(this, extraData));
        }
    }

    /**
     * 加载原生view
     *
     * @param apiData
     * @throws Exception
     */
    @Override
    public void nativePage(NativePageApiData apiData) throws Exception {
        LogUtils.info(jsApiTag, "nativePage");
        // Without a host activity no screen can be started, so the call ends with an exception
        // callback.
        if (hostActivity != null) {
            // Push types 1 and 2 both open WebViewActivity with the given url and title, falling
            // back to the app name; type 3 opens a native screen chosen by pageId; any other type
            // fails with the type in the message.
            switch (apiData.getPushType()) {
                case 1:
                    if (TextUtils.isEmpty(apiData.getUrl())) {
                        callBackFail("新建webView：参数错误(url)", "");
                    } else {
                        startActivity(new Intent(hostActivity, WebViewActivity.class)
                                .putExtra("extra_title", TextUtils.isEmpty(apiData.getTitle()) ? getResources().getString(R.string.app_name)
                                        : apiData.getTitle()).putExtra
                                        ("extra_url", apiData.getUrl()));
                    }
                    break;
                case 2:
                    if (TextUtils.isEmpty(apiData.getUrl())) {
                        callBackFail("新建webView：参数错误(url)", "");
                    } else {
                        startActivity(new Intent(hostActivity, WebViewActivity.class)
                                .putExtra("extra_title", TextUtils.isEmpty(apiData.getTitle()) ? getResources().getString(R.string.app_name)
                                        : apiData.getTitle()).putExtra
                                        ("extra_url", apiData.getUrl()));
                    }
                    break;
                case 3:                               //加载本地view
                    // Ids 1001, 1101 and 1201 open a screen at once; 1002 and 1102 need a non-zero
                    // objectId and fetch details first, and onSuccess opens the screen when the
                    // data arrives.
                    switch (apiData.getPageId()) {
                        case 1001:
                            //情绪调频首页
                            startActivity(new Intent(hostActivity, RegulateActivity.class));
                            callBackSuccess(null);
                            break;
                        case 1002:    //details
                            if (apiData.getObjectId() != 0) {
                                // Stored in the field so onSuccess or onFail can dismiss it when
                                // the detail request returns.
                                loadingDialog = new LoadingDialog(hostActivity);
                                RegulateDetailPresenter.create(detailTaskHelper).loadSoundDetail(apiData
                                        .getObjectId());
                                // Success is reported as soon as the request is sent, before the
                                // detail data arrives.
                                callBackSuccess(null);
                            } else {
                                callBackFail("情绪调频详情页：参数错误", "");
                            }
                            break;
                        case 1101:     //心理测评首页
                            startActivity(new Intent(hostActivity, EvaluateActivity.class));
                            callBackSuccess(null);
                            break;
                        case 1102:    //details
                            if (apiData.getObjectId() != 0) {
                                loadingDialog = new LoadingDialog(hostActivity);
                                EvaluateDetailPresenter.create(detailTaskHelper).loadEvaluateInfo(apiData
                                        .getObjectId());
                            } else {
                                callBackFail("心理测评详情页：参数错误", "");
                            }
                            break;
                        case 1201:
                            startActivity(new Intent(hostActivity, PsyConsultActivity.class));
                            callBackSuccess(null);
                            break;
                        default:
                            callBackFail("不存在对应的页面", "");
                            break;

                    }
                    break;
                default:
                    callBackFail("pushType不明确:pushType=" + apiData.getPushType(), "");
                    break;
            }
        } else {
            callBackException("");
        }
    }

    /**
     * Overrides the parent's replay-after-login handling for detail results: dismisses the loading
     * dialog, then opens RegulateInfoActivity with the SoundResult or EvaluatingActivity with the
     * evaluation; other tags only dismiss the dialog.
     */
    @Override
    public void onSuccess(String tag, Object data, String msg) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        if (tag.equals(ActionTypes.SOUND_DETAIL)) {   //声音详情
            MainActivity.ctx.dismissLoadingDialog();
            startActivity(new Intent(hostActivity, RegulateInfoActivity.class)
                    .putExtra("extra_sound_list", (SoundResult) data));
        } else if (tag.equals(ActionTypes.EVALUATE_INFO)) {  //测评详情
            MainActivity.ctx.dismissLoadingDialog();
            // Passes element 0 of the result list, so the list must hold at least one entry.
            startActivity(new Intent(hostActivity, EvaluatingActivity.class).putExtra
                    (EvaluatingActivity.extra_evaluate_info, (Serializable) ((EvaluateInfoResult) data).getList().get(0)));
        }
    }

    /**
     * Overrides the parent, so no tag triggers logout here: a failed detail request shows a retry
     * toast, and other tags only dismiss the dialog. onError is not overridden, so a request error
     * still logs out through the parent.
     */
    @Override
    public void onFail(String tag, String errorCode, String msg) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        if (tag.equals(ActionTypes.SOUND_DETAIL)) {
            MainActivity.ctx.dismissLoadingDialog();
            D3Toast.makeText(MainActivity.ctx, "加载失败，请重试");
        } else if (tag.equals(ActionTypes.EVALUATE_INFO)) {
            MainActivity.ctx.dismissLoadingDialog();
            D3Toast.makeText(MainActivity.ctx, "加载失败，请重试");
        }
    }


}
