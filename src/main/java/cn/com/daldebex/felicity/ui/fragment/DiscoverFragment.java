/*
 * Discover tab fragment with a body area and an activity-center entry. A click on the body
 * switches MainActivity to a stored tab index; a click on the entry opens ActCenterActivity. The
 * entry fades in when the view is created. setActCenterAnimation updates the stored index before
 * fading, while animateActCenter only fades. Clicks reach onClick through the D3View bindings and
 * are dispatched by view id.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.ui.activity.ActCenterActivity;
import cn.com.daldebex.felicity.ui.activity.MainActivity;

import org.lorvovan.d3utils.d3view.D3Fragment;
import org.lorvovan.d3utils.d3view.D3View;

public class DiscoverFragment extends D3Fragment {
	@D3View(click = "onClick")
	protected LinearLayout	bodyLayout;

	@D3View
	protected LinearLayout	btnsLayout;

	@D3View(click = "onClick")
	protected TextView		actCenter;

	/**
	 * Page index handed to MainActivity.checkTab on a body click; set by the constructor or
	 * setActCenterAnimation.
	 */
	private int					page;

	/**
	 * With the no-argument constructor, the index stays 0 until setActCenterAnimation sets it.
	 */
	public DiscoverFragment(int i) {
		this.page = i;
	}

	public DiscoverFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = setContentView(inflater, R.layout.fragment_tab_discover);
		animateActCenter(true);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * fadeIn picks the platform fade_in or fade_out animation, and i replaces the index used by
	 * later body clicks.
	 */
	public void setActCenterAnimation(boolean fadeIn, int i) {
		page = i;
		Animation animation = null;
		if (fadeIn) {
			// Animations load with MainActivity.ctx, so that static context must be set before
			// either method runs.
			animation = AnimationUtils.loadAnimation(MainActivity.ctx, android.R.anim.fade_in);
		} else {
			animation = AnimationUtils.loadAnimation(MainActivity.ctx, android.R.anim.fade_out);
		}
		actCenter.startAnimation(animation);
	}

	public void animateActCenter(boolean fadeIn) {
		Animation animation = null;
		if (fadeIn) {
			animation = AnimationUtils.loadAnimation(MainActivity.ctx, android.R.anim.fade_in);
		} else {
			animation = AnimationUtils.loadAnimation(MainActivity.ctx, android.R.anim.fade_out);
		}
		actCenter.startAnimation(animation);
	}

	/**
	 * Ids other than the two bound views fall through with no action.
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.bodyLayout:
			MainActivity.ctx.checkTab(page);
			break;
		case R.id.actCenter:
			startActivity(new Intent(MainActivity.ctx, ActCenterActivity.class));
			break;
		}
	}
}
