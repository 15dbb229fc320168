/*
 * Keeps LeadPageActivity's page dots and start button in step with the ViewPager. On each
 * selection it enables only the matching dot, and it shows the button only on the last page.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;

class LeadPageChangeListener implements ViewPager.OnPageChangeListener {

    LeadPageChangeListener(LeadPageActivity activity) {
        this.activity = activity;
    }

    final LeadPageActivity activity;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Assumes dotViews lines up with the pages by index. With position 1, dot 1 is enabled and
        // every other dot is disabled.
        for (int i = 0; i < activity.dotViews.size(); i++) {
            if (position != i) {
                (activity.dotViews.get(i)).setEnabled(false);
            } else {
                (activity.dotViews.get(i)).setEnabled(true);
            }
        }
        if (position == activity.pageViews.size() - 1) {
            activity.button.setVisibility(View.VISIBLE);
            activity.button.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
        } else {
            // The slide-out animation plays only if the button was visible, so moving between
            // earlier pages never animates an already hidden button.
            if (activity.button.getVisibility() == View.VISIBLE) {
                activity.button.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_out_right));
                activity.button.setVisibility(View.GONE);
            }
        }
    }
}
