/*
 * Shows four full-screen guide images in a ViewPager with a row of dot indicators, and opens the
 * login screen when the button is tapped. setupPages builds one page view and one dot per drawable
 * before the adapter and page-change listener are attached. isFront is true between onResume and
 * onPause.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.ui.BaseActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.lorvovan.d3utils.d3view.D3View;

public class LeadPageActivity extends BaseActivity {
	public static boolean isFront = false;
	List<ImageView> dotViews = new ArrayList<ImageView>();
	List<ImageView> pageViews = new ArrayList<ImageView>();
	private int[] pageResIds;

	@D3View
	protected ViewPager viewPager;
	@D3View(click = "onClick")
	protected TextView button;
	@D3View
	protected LinearLayout dotLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lead_page);
		pageResIds = new int[] { R.drawable.lead_page1, R.drawable.lead_page2,
				R.drawable.lead_page3, R.drawable.lead_page4 };
		setupPages();
	}

	@Override
	protected void onPause() {
		isFront = false;
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		isFront = true;
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void setupPages() {
		// Pages and dots are created in the same loop, so index i of dotViews matches index i of
		// pageViews.
		for (int i = 0; i < pageResIds.length; i++) {
			dotViews.add(createDot());
			ImageView pic = new ImageView(this); // 滑动的图片
			pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
			pic.setImageResource(pageResIds[i]);
			pageViews.add(pic);
		}
		for (int i = 0; i < dotViews.size(); i++) {
			dotLayout.addView(dotViews.get(i));
		}

		viewPager.setAdapter(new LeadPagerAdapter(this));
		viewPager.setOnPageChangeListener(new LeadPageChangeListener(this));
		viewPager.setCurrentItem(0);
		// Every dot starts disabled; enabling the first marks page 0 as current and relies on
		// pageResIds being non-empty.
		dotViews.get(0).setEnabled(true);
	}

	@SuppressLint("InflateParams")
	private ImageView createDot() {
		ImageView dot = new ImageView(this);
		dot.setImageResource(R.drawable.viewpager_dot);
		dot.setEnabled(false);
		// Each dot gets a fixed 40 by 20 pixel size.
		dot.setLayoutParams(new ViewGroup.LayoutParams(40, 20));
		return dot;
	}

	public void onClick(View v) {
		if (v.getId() == R.id.button) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

}
