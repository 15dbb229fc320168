/*
 * Tracks page loading for BaseWebFragment, using the tag on tipsText as state. A page start
 * records its url and tags "loading". An error tags "error" and shows a failure tip. A finish ends
 * the pull-to-refresh and hides the tip only if no error has been tagged since the start.
 */
package cn.com.daldebex.felicity.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebClient extends WebViewClient {
    final BaseWebFragment fragment;

    WebClient(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        fragment.pageUrl = url;
        fragment.tipsText.setTag("loading");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.scrollView.onRefreshComplete();
        // onPageFinished also fires after a failed load, so this tag check keeps the error tip
        // visible.
        if ("loading".equals(fragment.tipsText.getTag()))
            fragment.tipsContainer.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        fragment.tipsText.setTag("error");
        fragment.tipsText.setText("加载失败，下拉刷新");
        fragment.tipsContainer.setVisibility(View.VISIBLE);
    }
}
