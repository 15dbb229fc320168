/*
 * Switches the microphone image to the record drawable whose index is carried in each message's
 * what value.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 麦克风图标
 *
 */
class ConsultImageHandler extends Handler {

    final ConsultActivity activity;

    ConsultImageHandler(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what must be a valid index into recordDrawables, or the lookup throws.
        activity.micImage.setImageDrawable(activity.recordDrawables[msg.what]);
    }
}
