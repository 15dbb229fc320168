/*
 * Hosts two music tabs in separate frames, switched by a radio group, and closes on the back
 * button. Each tab's fragment is created and committed into its frame the first time that tab is
 * shown. After that, switching only toggles the frames' visibility, so each fragment keeps its
 * state. onCreate opens the first tab and stores the activity in the static ctx until onDestroy
 * clears it.
 */
package cn.com.daldebex.felicity.EmotionalTraining;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import org.lorvovan.d3utils.d3view.D3View;

import com.umeng.analytics.MobclickAgent;

/**
 * 情绪培训主界面
 */
public class EmotionMainActivity extends BaseActivity {

	private AllMusicFragment allMusicFragment;
	private MyMusicFragment myMusicFragment;
	/**
	 * Holds the most recently created instance until its onDestroy sets it back to null.
	 */
	public static EmotionMainActivity ctx;
	
	@D3View
	protected RadioGroup radioGroup;
	@D3View
	protected RadioButton all;
	@D3View
	protected RadioButton mine;
	@D3View
	protected FrameLayout allFrame;
	@D3View
	protected FrameLayout myFrame;
	/**
	 * The annotation names onClick as the click handler, so tapping goBack finishes the activity.
	 */
	@D3View(click="onClick")
	protected Button goBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emotion_main);
		ctx = this;
		initViewListiner();
		swichFragment(1);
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
	
	
	
	@Override
	protected void onDestroy() {
		ctx = null;
		super.onDestroy();
	}
	private void initViewListiner(){
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				// The checked tab gets the theme color and the other tab black before its frame is
				// shown.
				if (checkedId == all.getId()) {
					all.setTextColor(getResources().getColor(R.color.theme_color));
					mine.setTextColor(getResources().getColor(R.color.black));
					swichFragment(1);
				}else if (checkedId == mine.getId()) {
					all.setTextColor(getResources().getColor(R.color.black));
					mine.setTextColor(getResources().getColor(R.color.theme_color));
					swichFragment(2);
				}
				
			}
		});
	}
	private void swichFragment(int swich){
		
		switch (swich) {
		case 1:
			if (allMusicFragment == null) {
				// The dialog is shown only the first time the first tab's fragment is created, not
				// on later switches back to it.
				showDialog();
				allMusicFragment = new AllMusicFragment();
				getSupportFragmentManager().beginTransaction().replace(allFrame.getId(), allMusicFragment).commit();
			}
			allFrame.setVisibility(View.VISIBLE);
			myFrame.setVisibility(View.GONE);
			break;
		case 2:
			if (myMusicFragment == null) {
				myMusicFragment = new MyMusicFragment();
				getSupportFragmentManager().beginTransaction().replace(myFrame.getId(), myMusicFragment).commit();
			}
			myFrame.setVisibility(View.VISIBLE);
			allFrame.setVisibility(View.GONE);
			
			break;
		}
	
	}

	public void onClick(View v) {
		finish();
	}
	
	
}
