/*
 * Feeds LeadPageActivity.pageViews to the ViewPager and uses each page view itself as its item
 * key, so isViewFromObject can compare by identity.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class LeadPagerAdapter extends PagerAdapter {

    LeadPagerAdapter(LeadPageActivity activity) {

        this.activity = activity;
    }

    final LeadPageActivity activity;

    // 必须实现
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // 必须实现
    @Override
    public int getCount() {
        return activity.pageViews.size();
    }

    // 必须实现
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(activity.pageViews.get(position), 0);
        // Returning the same view that was just added is what lets isViewFromObject match by
        // reference. The view is inserted at index 0 of the container.
        return activity.pageViews.get(position);
    }

    // 从当前container中删除指定位置（position）的View;
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view to remove is looked up again by position, so pageViews must keep its order
        // while pages are shown.
        container.removeView(activity.pageViews.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
