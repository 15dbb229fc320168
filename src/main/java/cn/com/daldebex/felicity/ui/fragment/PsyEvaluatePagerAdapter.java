/*
 * Pager adapter backed by the fragment's pageViews list. Each page's key is the view itself, which
 * is added to the pager when instantiated and removed when destroyed; the page count is the list
 * size.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class PsyEvaluatePagerAdapter extends PagerAdapter {
	final PsyEvaluateFragment fragment;

	PsyEvaluatePagerAdapter(PsyEvaluateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the view itself as the key, so identity comparison matches a
		// page to its view.
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return fragment.pageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(fragment.pageViews.get(position), 0);
		return fragment.pageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removal is by position, so the list must still hold the same view at that index.
		container.removeView(fragment.pageViews.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		// The default reports positions as unchanged, so notifyDataSetChanged does not rebuild
		// existing pages.
		return super.getItemPosition(object);
	}
}
