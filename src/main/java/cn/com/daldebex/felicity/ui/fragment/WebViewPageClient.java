/*
 * Web view client for the fragment. When a page finishes loading it shows the web view and hides
 * the tips text. Each URL override is logged as a warning before default handling.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.daldebex.felicity.utils.Logger;

class WebViewPageClient extends WebViewClient {

    final WebViewFragment fragment;

    WebViewPageClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.webView.setVisibility(View.VISIBLE);
        fragment.tipsText.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.logWarning(WebViewFragment.TAG, "override: " + url);
        // Returning the superclass result leaves URL loading to the web view itself.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
