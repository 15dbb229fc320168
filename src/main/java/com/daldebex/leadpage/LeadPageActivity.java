/*
 * Guide screen that pages through four full-screen images and shows a start button only on the
 * last one. The button opens the login screen and finishes this activity, so Back does not return
 * to the guide. The page-change callback feeds onViewChange, which is also called once by hand
 * after setup because the pager does not report its initial page. Resume and pause are forwarded
 * to MobclickAgent.
 */
package com.daldebex.leadpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.main.AppLoginActivity;

import com.umeng.analytics.MobclickAgent;

public class LeadPageActivity extends Activity implements OnViewChangeListener {
	/**
	 * Page order and count come from this array. Adding an image extends the pager, and the button
	 * moves to the new last page.
	 */
	private final int[] pageResIds = { R.drawable.lead_page1, R.drawable.lead_page2, R.drawable.lead_page3, R.drawable.lead_page4 };
	private Button startBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		ViewPager viewPager = new ViewPager(this);
		// The id lets the pager save and restore its current page.
		viewPager.setId(R.id.viewPager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pageResIds.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			// Each page is a fresh ImageView, added to the container and returned as its own key
			// to match isViewFromObject's identity check.
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView pic = new ImageView(LeadPageActivity.this);
				pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
				pic.setImageResource(pageResIds[position]);
				container.addView(pic);
				return pic;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				onViewChange(position);
			}
		});
		root.addView(viewPager);
		startBtn = new Button(this);
		startBtn.setId(R.id.button);
		startBtn.setText("立即体验");
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LeadPageActivity.this, AppLoginActivity.class));
				finish();
			}
		});
		root.addView(startBtn, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);
		onViewChange(0);
	}

	@Override
	public void onViewChange(int view) {
		// view is a page index; with four pages, only index 3 shows the button.
		startBtn.setVisibility(view == pageResIds.length - 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
