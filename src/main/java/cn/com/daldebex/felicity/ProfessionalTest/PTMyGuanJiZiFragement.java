/*
 * Supplies one tab page of the test section by inflating my_guanjianzi, with a touch listener that
 * never consumes events; ProfessionalTestMainActivity shows it when its radio button is checked.
 */
package cn.com.daldebex.felicity.ProfessionalTest;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.com.daldebex.felicity.R;

public class PTMyGuanJiZiFragement extends Fragment implements View.OnTouchListener{
    private LayoutInflater mInflater;
    private View mCenterView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
        // Inflates once per instance, so a repeated onCreateView returns the same view.
        if (mCenterView == null) {
            mCenterView = inflater.inflate(R.layout.my_guanjianzi, container, false);
            mCenterView.setOnTouchListener(this);
        }
		return mCenterView;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
