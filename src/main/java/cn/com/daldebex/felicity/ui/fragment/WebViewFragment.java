/*
 * Shows a web page or an HTML string in a WebView, both taken, along with the title, from the host
 * activity's intent. The title bar appears only when a title is given; a URL is loaded in
 * preference to content, and with neither nothing loads. initWebView runs before loading so
 * scripts, DOM storage, the bm bridge and the page client are in place. goBackIfPossible lets the
 * host step back through the page history.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.utils.Logger;

import org.lorvovan.d3utils.d3view.D3Fragment;
import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;

public class WebViewFragment extends D3Fragment {

	@D3View
	protected WebView webView;

	@D3View
	protected D3TitleView titleView;

	static String TAG = "WebViewFragment";

	/**
	 * Ids 1 to 10 for the operations noted beside each constant.
	 */
	public static final int api_id_get_user = 0x01;// 获取用户信息

	public static final int api_id_login = 0x02;// 登陆

	public static final int api_id_player = 0x03;// 播放

	public static final int api_id_download = 0x04;// 下载

	public static final int api_id_chat = 0x05;// 聊天

	public static final int api_id_pic_picker = 0x06;// 选择图片

	public static final int api_id_share = 0x07;// 分享

	public static final int api_id_location = 0x08;// 定位

	public static final int api_id_title_ctr = 0x09;// 设置标题栏

	public static final int api_id_show_tost = 0x0A;// 显示吐司

	/**
	 * Result status codes; JsBridge starts at the success code 4000.
	 */
	public static final int call_back_status_suc = 4000;// 成功

	public static final int call_back_status_fail = 4001;// 失败

	public static final int call_back_status_cancel = 4002;// 取消

	@D3View
	protected TextView tipsText;

	private String url;
	private String title;
	private String content;
	/**
	 * Request code compared in onActivityResult.
	 */
	private int pendingRequestCode = 11;
	private int fallbackRequestCode = 22;
	@SuppressLint("HandlerLeak")
	private Handler handler = new WebViewHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = setContentView(inflater, R.layout.fragment_web_view);

		// All three come from the host activity's intent and may be null.
		url = getActivity().getIntent().getStringExtra("extra_url");
		title = getActivity().getIntent().getStringExtra("extra_title");
		content = getActivity().getIntent().getStringExtra("extra_content");

		titleView.setTitleBgRes(R.drawable.title_bg_img);
		if (!TextUtils.isEmpty(title)) {
			titleView.initTitle(title);
			titleView.setTitleImgClick(new WebViewTitleClickListener(this));
			titleView.setVisibility(View.VISIBLE);
		}

		initWebView();

		// url wins over content; content is loaded as UTF-8 HTML with no base URL.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		} else if (!TextUtils.isEmpty(content)) {
			webView.loadDataWithBaseURL(null, content, "text/html", "utf-8",
					null);
		}
		return view;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initWebView() {
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// JavaScript and DOM storage are on so page scripts and the bm bridge can run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setBlockNetworkImage(false);
		// Pages see this fixed user agent instead of the WebView default.
		webView.getSettings().setUserAgentString("appclient/3.0");
		webView.getSettings().setUseWideViewPort(true);

		// Exposed to page scripts under the name bm.
		webView.addJavascriptInterface(new JsBridge(), "bm");
		webView.setWebViewClient(new WebViewPageClient(this));
	}

	final class JsBridge {

		int statusCode = call_back_status_suc;

	}

	/***
	 * 回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK results are logged, along with their request code.
		if (resultCode == Activity.RESULT_OK) {

			Logger.logDebug("WebViewFragment requestCode:",
					requestCode + "");

			if (requestCode == pendingRequestCode) {
			}

		}

	}

	/**
	 * Returns true when it stepped back in the WebView history and false when there is none, so
	 * the caller can handle back itself.
	 */
	public boolean goBackIfPossible() {
		boolean can = false;
		if (webView.canGoBack()) {
			webView.goBack();
			can = true;
		}
		return can;
	}

}
