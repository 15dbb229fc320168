/*
 * Sets the fragment's title, hides the right button and reports success with no extra data. A null
 * or empty title falls back to the app_name string.
 */
package cn.com.daldebex.felicity.ui;

import android.text.TextUtils;

import cn.com.daldebex.felicity.R;

class TitleRunnable implements Runnable {
    final BaseWebFragment fragment;
    private final String title;

    TitleRunnable(BaseWebFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void run() {
        fragment.getTitleView().initTitle(TextUtils.isEmpty(title) ? fragment.getResources().getString(R.string.app_name) : title);
        fragment.getTitleView().showRightBtn(false);
        fragment.callBackSuccess(null);
    }
}
