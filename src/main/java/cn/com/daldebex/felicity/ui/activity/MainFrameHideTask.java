/*
 * Runnable that sets MainActivity.frame4 to GONE when run, hiding the frame without keeping its
 * layout space.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.view.View;

class MainFrameHideTask implements Runnable {

    MainFrameHideTask(MainActivity activity) {

        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    public void run() {
        activity.frame4.setVisibility(View.GONE);
    }

}
