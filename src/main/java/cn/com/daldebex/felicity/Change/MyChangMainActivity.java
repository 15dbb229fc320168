/*
 * Hosts two tabs, one listing all tasks (AllChangeFragment) and one listing the user's own
 * (MyChangeFragment), each in its own FrameLayout. A RadioGroup switches between them. onCreate
 * binds the views and shows tab 1, and checking a radio button recolors both labels and calls
 * swichFragment. The static ctx points at this activity while it is started, so other code can
 * call changFram on it to switch tabs.
 */
package cn.com.daldebex.felicity.Change;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;

public class MyChangMainActivity extends BaseActivity implements
		View.OnTouchListener, View.OnClickListener {

	private int CameraAnimation;
	private LayoutInflater mInflater;

	private ImageView change_main_goback;
	private RadioButton allChange;
	private RadioButton myChange;
	private RadioGroup radioGroup;
	private AllChangeFragment allChangeFragment;
	private MyChangeFragment myChangeFragment;
	private Button mychange_main_mychangge;

	private FrameLayout allFrame;
	private FrameLayout myFrame;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.changge_main);
		ctx = this;
		mInflater = LayoutInflater.from(this);
		InintView();
		swichFragment(1);
	}

	private BaseActivity superActivity;

	private void swichFragment(int i) {
		switch (i) {
		case 1:
			// The all-tasks fragment is created and attached only once; later switches only change
			// frame visibility, so its loaded list is kept.
			if (allChangeFragment == null) {
				allChangeFragment = new AllChangeFragment();
				getSupportFragmentManager().beginTransaction()
						.replace(allFrame.getId(), allChangeFragment).commit();
			}
			allFrame.setVisibility(View.VISIBLE);
			myFrame.setVisibility(View.GONE);
			break;

		case 2:
			// Each time tab 2 is chosen, a new MyChangeFragment replaces the previous one, so its
			// content is rebuilt on every switch.
			myChangeFragment = new MyChangeFragment();
			getSupportFragmentManager().beginTransaction()
					.replace(myFrame.getId(), myChangeFragment).commit();
			myFrame.setVisibility(View.VISIBLE);
			allFrame.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set again in onStart as well as in onCreate, so ctx points here again whenever the
		// activity comes back to the foreground.
		ctx = this;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cleared only if it still points here, so a newer instance that set ctx in its own
		// onStart keeps it.
		if (ctx == this) ctx = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			System.gc();
		} catch (Exception e) {
		}
	}

	private void InintView() {
		change_main_goback = (ImageView) findViewById(R.id.go_back);
		// The back arrow is hidden, so its click handler runs only if something makes it visible
		// again.
		change_main_goback.setVisibility(View.GONE);

		change_main_goback.setOnClickListener(this);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		allChange = (RadioButton) findViewById(R.id.allChange);
		myChange = (RadioButton) findViewById(R.id.myChange);
		allFrame = (FrameLayout) findViewById(R.id.allFrame);
		myFrame = (FrameLayout) findViewById(R.id.myFrame);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup viewGroup,
							int checkedId) {
						if (checkedId == allChange.getId()) {
							allChange.setTextColor(getResources().getColor(
									R.color.theme_color));

							myChange.setTextColor(getResources().getColor(
									R.color.black));
							swichFragment(1);
						} else if (checkedId == myChange.getId()) {
							allChange.setTextColor(getResources().getColor(
									R.color.black));

							myChange.setTextColor(getResources().getColor(
									R.color.theme_color));
							swichFragment(2);
						}

					}
				});

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;

		default:
			break;

		}

	}

	public static MyChangMainActivity ctx;

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}

	/**
	 * Checking a button triggers the RadioGroup listener, which does the recoloring and the
	 * fragment switch; values other than 1 or 2 do nothing. For example, changFram(2) checks
	 * myChange, which leads to swichFragment(2).
	 */
	public void changFram(int which) {
		if(which==1){
			allChange.setChecked(true);
		}else if(which==2){
			myChange.setChecked(true);
		}
	}
}
