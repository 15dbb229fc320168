/*
 * A platform Fragment (android.app, not the support library) that inflates enjoy_everday_fragment
 * once and keeps it. Later onCreateView calls on the same instance return the cached view instead
 * of inflating again. Its touch listener declines every event.
 */
package cn.com.daldebex.felicity.XinLiCePing;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.daldebex.felicity.R;

@SuppressLint("NewApi")
public class CePingMainFragement extends Fragment implements View.OnTouchListener {
	private LayoutInflater mInflater;
	/**
	 * 中央视图容器
	 */
	private View mCenterView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		// The view is inflated only on the first call; later calls reuse mCenterView.
		if (mCenterView == null) {
			mCenterView = inflater.inflate(R.layout.enjoy_everday_fragment,
					container, false);
			mCenterView.setOnTouchListener(this);
		}

		Log.d("EnjoyEveryDayFragment", "onCreateView");
		return mCenterView;
	}

	private LinearLayout freeBackView;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves each touch event unconsumed, so other handlers still receive it.
		return false;
	}
}
