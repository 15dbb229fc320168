/*
 * Keeps the page indicator dots in step with the pager, so that after each page selection only the
 * dot at the selected index is enabled.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * 导航页面切换监听
 *
 */
class ConsultPageChangeListener implements ViewPager.OnPageChangeListener {

    final ConsultActivity activity;

    ConsultPageChangeListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Dots are matched to pages by position, so dotViews needs one entry per page; selecting
        // page 2 of 4 enables dot 2 and disables dots 0, 1 and 3.
        for (int i = 0; i < activity.dotViews.size(); i++) {
            if (arg0 != i) {
                (activity.dotViews.get(i)).setEnabled(false);
            } else {
                (activity.dotViews.get(i)).setEnabled(true);
            }
        }

    }
}
