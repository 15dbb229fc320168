/*
 * Hosts the emotional-training section as a TabActivity with four tabs, each an activity launched
 * from an Intent, plus a radio group that switches between them. A header layout inflated into the
 * top container holds a four-entry navigation bar. Tapping an entry highlights its icon and label,
 * then finishes this screen, opens the capture or post screen, or restarts this activity. The
 * radio listener and setColor share the four radio buttons: setColor resets all of them to teal,
 * then the listener turns the chosen one white.
 */
package cn.com.daldebex.felicity.EmotionalTraining;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.confide.MyTiziFragment;
import cn.com.daldebex.felicity.camera.DiscoverCaptureFragment;
import cn.com.solmetra.android.util.PreferencesUtil;

/**
 * Covers TabActivity and TabHost, which the platform marks as deprecated.
 */
@SuppressWarnings("deprecation")
public class MyEmotionalTrainingMainActivi extends TabActivity implements View.OnTouchListener,View.OnClickListener {

	private LayoutInflater mInflater;
	private LinearLayout headerContainer;
	private View addhead, mCenterView;
	private RadioButton zy_suixin_rbten, zy_remen_rbtn, zy_leibie_rbtn, zy_guanjikey_rbten;
	private RadioGroup zy_group;
	private TabHost tabHost;
	//选中变色
	private LinearLayout xiangshang_ly,faxian_ly,gaibian_ly,qingshu_ly,leibie_ly,shezi_ly,suixin_ly,remen_ly,guanjizi_ly;
	private ImageView xiangshang,faxian,qingshu,gaibian,shezi;
	private TextView xiangshang_tx,faxian_tx,qingshu_tx,gaibian_tx,shezi_tx;
	/**
	 * Written to preferences under "biaojidonghua", and set to 1 only when the capture entry is
	 * tapped.
	 */
	private int biaojidonghua;
	/**
	 * These tags identify the tabs for setCurrentTabByTag and also serve as indicator text.
	 */
	public static final String TAB_HOME = "tab_xinqing";
	public static final String TAB_REMEN = "tab_remen";
	public static final String TAB_ZHUBO = "tab_zhubo";
	public static final String TAB_SUIXIN = "tab_suixin";
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.myzhuanye_ceshi_activity);

		// mInflater must be set before InintView, which inflates the header with it.
		mInflater = LayoutInflater.from(this); 
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		InintView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	private void InintView() { 
		// 底部四个按钮
		zy_remen_rbtn = (RadioButton) findViewById(R.id.zy_remen_rbtn);
		zy_leibie_rbtn = (RadioButton) findViewById(R.id.zy_leibie_rbtn);
		zy_suixin_rbten = (RadioButton) findViewById(R.id.zy_suixin_rbten);
		zy_guanjikey_rbten = (RadioButton) findViewById(R.id.zy_guanjikey_rbten);
		zy_group = (RadioGroup) findViewById(R.id.zy_group);
		// The header is added to the container before the lookups below, because findViewById on
		// the activity finds the navigation views only once they are in the view tree.
		addhead = mInflater.inflate(R.layout.main, null);
		headerContainer = (LinearLayout) findViewById(R.id.addviewsb);
		headerContainer.addView(addhead);
				xiangshang_ly=(LinearLayout) findViewById(R.id.main_xianshang_ly);
				faxian_ly=(LinearLayout) findViewById(R.id.main_faxian_ly);
				qingshu_ly=(LinearLayout) findViewById(R.id.main_qingshu_ly);
				gaibian_ly=(LinearLayout) findViewById(R.id.main_gaibian_ly);
				
				xiangshang=(ImageView) findViewById(R.id.main_xianshang);
				faxian=(ImageView) findViewById(R.id.main_faxian);
				qingshu=(ImageView) findViewById(R.id.main_qingshu);
				gaibian=(ImageView) findViewById(R.id.main_gaibian);
				
				xiangshang_tx=(TextView) findViewById(R.id.main_xianshang_textView1);
				faxian_tx=(TextView) findViewById(R.id.main_faxian_textView2);
				qingshu_tx=(TextView) findViewById(R.id.main_qingshu_textView2);
				gaibian_tx=(TextView) findViewById(R.id.main_gaibian_textView2);
				
				xiangshang_ly.setOnClickListener(this);
				faxian_ly.setOnClickListener(this);
				qingshu_ly.setOnClickListener(this);
				gaibian_ly.setOnClickListener(this);
				// The emotional-regulation icon starts highlighted, matching the state its own tap
				// case sets.
				qingshu.setBackgroundResource(R.drawable.qingxutiaojilv);
				tabHost = this.getTabHost();
				// TAB_HOME is added first, so TabHost shows it before any radio button is checked.
				tabHost.addTab(tabHost
						.newTabSpec(TAB_HOME)
						.setIndicator(TAB_HOME)
						.setContent(new Intent(this, ETMyXinQingFragement.class)));
				tabHost.addTab(tabHost
						.newTabSpec(TAB_REMEN)
						.setIndicator(TAB_REMEN)
						.setContent(new Intent(this, ETMyRenMmen_fragemnt.class)));
				tabHost.addTab(tabHost
						.newTabSpec(TAB_ZHUBO)
						.setIndicator(TAB_ZHUBO)
						.setContent(new Intent(this, ETMyZhuanJiaFragement.class)));
				tabHost.addTab(tabHost
						.newTabSpec(TAB_SUIXIN)
						.setIndicator(TAB_SUIXIN)
						.setContent(new Intent(this, ETMySuiXinFragemnt.class)));
			
		

		zy_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			// 中间按钮改变
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				// Buttons do not map to tags by name: zy_remen_rbtn shows TAB_REMEN,
				// zy_leibie_rbtn TAB_HOME, zy_suixin_rbten TAB_ZHUBO and zy_guanjikey_rbten
				// TAB_SUIXIN.
				case R.id.zy_remen_rbtn:
					// setColor runs first so the previously chosen button loses its white text
					// before the new one is whitened.
					setColor();
					tabHost.setCurrentTabByTag(TAB_REMEN);
					zy_remen_rbtn.setTextColor(Color.parseColor("#ffffff"));
					break;
				case R.id.zy_leibie_rbtn:
					setColor();
					tabHost.setCurrentTabByTag(TAB_HOME);
					zy_leibie_rbtn.setTextColor(Color.parseColor("#ffffff"));
					break;
				case R.id.zy_suixin_rbten:
					setColor();
					tabHost.setCurrentTabByTag(TAB_ZHUBO);
					zy_suixin_rbten.setTextColor(Color.parseColor("#ffffff"));
					break;
				case R.id.zy_guanjikey_rbten:
					setColor();
					tabHost.setCurrentTabByTag(TAB_SUIXIN);
					zy_guanjikey_rbten.setTextColor(Color.parseColor("#ffffff"));
					break;

				}
			}
		});
	}

	/**
	 * Resets all four radio labels to the unselected teal; the checked-change listener then
	 * whitens only the selected one.
	 */
	public void setColor() {
		zy_remen_rbtn.setTextColor(Color.parseColor("#00a9b6"));
		zy_leibie_rbtn.setTextColor(Color.parseColor("#00a9b6"));
		zy_suixin_rbten.setTextColor(Color.parseColor("#00a9b6"));
		zy_guanjikey_rbten.setTextColor(Color.parseColor("#00a9b6"));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {  
		// Each case recolors the four icons and labels so only the tapped entry is highlighted,
		// with a teal label and grey labels for the rest, then leaves this screen with finish.
		case R.id.main_xianshang_ly: 
			Log.i("tiao", "跳转");
			xiangshang.setBackgroundResource(R.drawable.zhuyelv); 
			faxian.setBackgroundResource(R.drawable.xiangjihui);
			qingshu.setBackgroundResource(R.drawable.qingxutiaojihui);
			gaibian.setBackgroundResource(R.drawable.huzhuhui);
			xiangshang_tx.setTextColor(0xff00a9b6);
			faxian_tx.setTextColor(0xff9d9d9d);
			qingshu_tx.setTextColor(0xff9d9d9d);
			gaibian_tx.setTextColor(0xff9d9d9d);
			// This entry only finishes, returning to whatever activity lies below in the back
			// stack.
			finish(); 
			break;
		case R.id.main_faxian_ly: 
			biaojidonghua=1;
			// The flag is stored in preferences before the capture screen is started.
			PreferencesUtil.setInt(MyEmotionalTrainingMainActivi.this, "biaojidonghua", biaojidonghua); 
			xiangshang.setBackgroundResource(R.drawable.zhuyehui); 
			faxian.setBackgroundResource(R.drawable.xiangjilv);
			qingshu.setBackgroundResource(R.drawable.qingxutiaojihui);
			gaibian.setBackgroundResource(R.drawable.huzhuhui);
			xiangshang_tx.setTextColor(0xff9d9d9d);
			faxian_tx.setTextColor(0xff00a9b6);
			qingshu_tx.setTextColor(0xff9d9d9d);
			gaibian_tx.setTextColor(0xff9d9d9d);
			Intent intent =  new Intent(MyEmotionalTrainingMainActivi.this,DiscoverCaptureFragment.class);
			startActivity(intent);
			finish();
			break;
		case R.id.main_gaibian_ly:
			
				xiangshang.setBackgroundResource(R.drawable.zhuyehui); 
				faxian.setBackgroundResource(R.drawable.xiangjihui);
				qingshu.setBackgroundResource(R.drawable.qingxutiaojihui);
				gaibian.setBackgroundResource(R.drawable.huzhulv);
				xiangshang_tx.setTextColor(0xff9d9d9d);
				faxian_tx.setTextColor(0xff9d9d9d);
				qingshu_tx.setTextColor(0xff9d9d9d);
				gaibian_tx.setTextColor(0xff00a9b6);
				
			// Opens MyTiziFragment and closes this screen, so the recoloring above is visible only
			// until finish takes effect.
			Intent intent2 =  new Intent(MyEmotionalTrainingMainActivi.this,MyTiziFragment.class);  
			startActivity(intent2); 
			finish();  
				break;
		case R.id.main_qingshu_ly: 
			xiangshang.setBackgroundResource(R.drawable.zhuyehui); 
			faxian.setBackgroundResource(R.drawable.xiangjihui);
			qingshu.setBackgroundResource(R.drawable.qingxutiaojilv);
			gaibian.setBackgroundResource(R.drawable.huzhuhui);
			xiangshang_tx.setTextColor(0xff9d9d9d);
			faxian_tx.setTextColor(0xff9d9d9d);
			qingshu_tx.setTextColor(0xff00a9b6);
			gaibian_tx.setTextColor(0xff9d9d9d);
			
			// Starts a new instance of this same activity and finishes the current one, which
			// rebuilds the tabs and header from scratch.
			Intent intent1 =  new Intent(MyEmotionalTrainingMainActivi.this,MyEmotionalTrainingMainActivi.class);  
			startActivity(intent1); 
			finish(); 
			break;

		default:
			break;
		}
	}
	
}
