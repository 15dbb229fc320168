/*
 * Handler bound to the looper of the thread that creates it. Message api_id_title_ctr shows the
 * title bar, and message 11111 passes the fragment's callback data to the page's JavaScript.
 */
package cn.com.daldebex.felicity.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.daldebex.felicity.net.json.JsonUtils;

class WebHandler extends Handler {
    final BaseWebFragment fragment;

    WebHandler(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == BaseWebFragment.api_id_title_ctr) {
            fragment.getTitleView().setVisibility(View.VISIBLE);
        } else if (msg.what == 11111 && fragment.getCallBackData() != null) {
            // Skipped when the callback data is null; otherwise the data's JSON is written inline
            // as the argument of the page's callBack function.
            fragment.webView.loadUrl("javascript:callBack(" + JsonUtils.toJson(fragment.getCallBackData()) + ")");
        }
    }
}
