/*
 * A fragment that inflates the my_remen layout; its touch listener returns false, so touches pass
 * on unhandled.
 */
package cn.com.daldebex.felicity.Change;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.com.daldebex.felicity.R;

public class Change_MyRenMenFragement extends Fragment implements
		View.OnTouchListener {
	private View mCenterView;
	private LayoutInflater mInflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mInflater = inflater;
		// The inflated view is kept in a field, so later onCreateView calls return the same view
		// instead of inflating again.
		if (mCenterView == null) {
			mCenterView = inflater.inflate(R.layout.my_remen, container, false);
			mCenterView.setOnTouchListener(this);
		}

		return mCenterView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
