/*
 * Hosts four activity-backed tabs, each registered under a tag constant, and switches among them
 * from a radio group. A checked change goes through onCheckedChanged to setChooseBtn. That method
 * first paints all four buttons orange through setColor, then shows the tab for the tag and paints
 * the chosen button white. Pause and resume are forwarded to MobclickAgent.
 */
package cn.com.daldebex.felicity.EmotionalTraining;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.camera.DiscoverCaptureFragment;
import cn.com.daldebex.felicity.confide.MyTiziFragment;
import cn.com.solmetra.android.util.PreferencesUtil;

import com.umeng.analytics.MobclickAgent;

/***
 * 我的情感频道
 * 
 */
public class MyEmotionalTrainingMainActivity extends TabActivity implements
		View.OnTouchListener, View.OnClickListener,
		android.widget.RadioGroup.OnCheckedChangeListener {
	

	public static final String TAB_HOME = "tab_xinqing";
	public static final String TAB_ZHUBO = "tab_zhubo";
	public static final String TAB_SUIXIN = "tab_suixin";
	public static final String TAB_REMEN = "tab_remen";
	
	/**
	 * 相机动画 0没有 1有
	 */
	private int CameraAnimation;
	
	/**
	 * The four buttons are looked up in InintView and must be set before onCheckedChanged or
	 * setColor runs.
	 */
	private RadioButton zy_remen_rbtn, zy_leibie_rbtn, zy_suixin_rbten,
			zy_guanjikey_rbten;
	
	private RadioGroup zy_group;
	
	private LayoutInflater mInflater;
	
	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myzhuanye_ceshi_activity);
		mInflater = LayoutInflater.from(this);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		InintView();
	
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 设置选择按钮
	 * 
	 * @param tabName
	 * @param whichButton
	 */
	public void setChooseBtn(String tabName, RadioButton whichButton) {
		// Resetting all colours first leaves only the newly chosen button white.
		setColor();
		tabHost.setCurrentTabByTag(tabName);
		whichButton.setTextColor(Color.parseColor("#ffffff"));
	}

	public void setColor() {
		zy_remen_rbtn.setTextColor(Color.parseColor("#ff7f00"));
		zy_leibie_rbtn.setTextColor(Color.parseColor("#ff7f00"));
		zy_suixin_rbten.setTextColor(Color.parseColor("#ff7f00"));
		zy_guanjikey_rbten.setTextColor(Color.parseColor("#ff7f00"));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Mapping: zy_remen_rbtn shows TAB_REMEN, zy_leibie_rbtn TAB_HOME, zy_suixin_rbten
		// TAB_ZHUBO and zy_guanjikey_rbten TAB_SUIXIN; any other id is ignored.
		switch (checkedId) {
		case R.id.zy_remen_rbtn:
			setChooseBtn(TAB_REMEN, zy_remen_rbtn);
			break;

		case R.id.zy_leibie_rbtn:
			setChooseBtn(TAB_HOME, zy_leibie_rbtn);
			break;
		case R.id.zy_suixin_rbten:
			setChooseBtn(TAB_ZHUBO, zy_suixin_rbten);
			break;

		case R.id.zy_guanjikey_rbten:
			setChooseBtn(TAB_SUIXIN, zy_guanjikey_rbten);
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * 选择主页
	 */
	private void chooseMainPage() {
	}

	private void chooseCameraPage() {
		// Stores 1 under the "CameraAnimation" preference before leaving, then replaces this
		// screen with the capture screen.
		CameraAnimation = 1;
		PreferencesUtil.setInt(
				MyEmotionalTrainingMainActivity.this,
				"CameraAnimation", CameraAnimation);
		Intent intent = new Intent(
				MyEmotionalTrainingMainActivity.this,
				DiscoverCaptureFragment.class);
		startActivity(intent);
		finish();

	}

	/**
	 * 选择信情页
	 */
	private void chooseEmotionalPage() {
	}

	/**
	 * 选择互助
	 */
	private void chooseMutualAidPage() {
		// Replaces this screen with the MyTiziFragment activity; finish removes this one from the
		// back stack.
		Intent intent = new Intent(MyEmotionalTrainingMainActivity.this,
				MyTiziFragment.class);
		startActivity(intent);
		finish();
	}

	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch event unconsumed for normal handling.
		return false;
	}

	


	private void InintView() {
		zy_remen_rbtn = (RadioButton) findViewById(R.id.zy_remen_rbtn);
		zy_leibie_rbtn = (RadioButton) findViewById(R.id.zy_leibie_rbtn);
		zy_suixin_rbten = (RadioButton) findViewById(R.id.zy_suixin_rbten);
		zy_guanjikey_rbten = (RadioButton) findViewById(R.id.zy_guanjikey_rbten);
		zy_group = (RadioGroup) findViewById(R.id.zy_group);
		// Tabs are added before the group listener is attached, so setCurrentTabByTag always finds
		// its tag; they are added in the order HOME, REMEN, ZHUBO, SUIXIN, so HOME is shown first.
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec(TAB_HOME)
				.setIndicator(TAB_HOME)
				.setContent(new Intent(this, ETMyXinQingFragement.class)));
		tabHost.addTab(tabHost.newTabSpec(TAB_REMEN)
				.setIndicator(TAB_REMEN)
				.setContent(new Intent(this, ETMyRenMmen_fragemnt.class)));
		tabHost.addTab(tabHost.newTabSpec(TAB_ZHUBO)
				.setIndicator(TAB_ZHUBO)
				.setContent(new Intent(this, ETMyZhuanJiaFragement.class)));
		tabHost.addTab(tabHost.newTabSpec(TAB_SUIXIN)
				.setIndicator(TAB_SUIXIN)
				.setContent(new Intent(this, ETMySuiXinFragemnt.class)));
		zy_group.setOnCheckedChangeListener(this);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

}
