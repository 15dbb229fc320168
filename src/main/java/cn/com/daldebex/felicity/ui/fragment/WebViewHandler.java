/*
 * Handler for the web view fragment's messages: a message whose what equals api_id_title_ctr makes
 * the title view visible, and other codes are ignored.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WebViewHandler extends Handler {
    final WebViewFragment fragment;

    WebViewHandler(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WebViewFragment.api_id_title_ctr:
                fragment.titleView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
