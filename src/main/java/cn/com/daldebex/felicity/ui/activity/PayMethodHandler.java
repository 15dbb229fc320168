/*
 * Parses msg.obj as an Alipay result string into a PayResult and passes it to handlePayResult. It
 * runs on the Looper of the thread that created it, and msg.what is not checked.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Handler;
import android.os.Message;

import cn.com.daldebex.felicity.model.alipay.PayResult;

class PayMethodHandler extends Handler {
    final PayMethodActivity activity;

    PayMethodHandler(PayMethodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handlePayResult(new PayResult((String) msg.obj));
    }
}
