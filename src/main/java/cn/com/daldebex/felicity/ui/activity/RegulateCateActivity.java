/*
 * Hosts two category tabs, each backed by its own RegulateListFragment in a separate frame.
 * onCreate takes an optional display name from the launching intent, then sets up the title and
 * the tab listener. showTab builds each tab's fragment once, on first use. After that it only
 * swaps frame visibility and tab text colours, so both lists stay alive once they have been shown.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.ui.BaseActivity;
import cn.com.daldebex.felicity.ui.fragment.RegulateListFragment;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;

public class RegulateCateActivity extends BaseActivity{
	public static final String extra_musictype = "extra_musictype";
	public static final String extra_musictype_name = "extra_musictype_naem";
	@D3View
	protected D3TitleView titleView;
	@D3View
	protected RadioGroup radioGroup;
	
	@D3View
	protected RadioButton cateSound,cateMusic;
	@D3View
	protected FrameLayout frame1,frame2;
	
	/**
	 * Title text from the intent; a null or empty value falls back to the app name.
	 */
	private String typeName;
	
	private RegulateListFragment soundFragment;
	private RegulateListFragment musicFragment;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_ragulate_cate);
		
		
		typeName = getIntent().getStringExtra(extra_musictype_name);
		initViews();
	}
	
	private void initViews() {
		titleView.initTitle(TextUtils.isEmpty(typeName)?getResources().getString(R.string.app_name):typeName);
		titleView.setTitleBgRes(R.drawable.title_bg_img);
		
		// The listener is attached before cateSound is checked, so that first check already
		// reaches it as a change event.
		radioGroup.setOnCheckedChangeListener(new RegulateCateCheckedListener(this));
		cateSound.setChecked(true);
	}
	
	/**
	 * Takes 1 for the cateSound tab or 2 for cateMusic; any other value changes nothing. Calling
	 * it again for a tab that is already shown only reapplies the colours and visibility.
	 */
	public void showTab(int tab){
		switch (tab) {
		case 1:
			if (soundFragment == null) {
				soundFragment = new RegulateListFragment(1);
				getSupportFragmentManager().beginTransaction().replace(frame1.getId(), soundFragment).commitAllowingStateLoss();
			}
			cateSound.setTextColor(getResources().getColor(R.color.theme_color));
			cateMusic.setTextColor(getResources().getColor(R.color.text_dark));
			frame1.setVisibility(View.VISIBLE);
			frame2.setVisibility(View.GONE);
			break;
		case 2:
			if (musicFragment == null) {
				musicFragment = new RegulateListFragment(2);
				getSupportFragmentManager().beginTransaction().replace(frame2.getId(), musicFragment).commitAllowingStateLoss();
			}
			cateMusic.setTextColor(getResources().getColor(R.color.theme_color));
			cateSound.setTextColor(getResources().getColor(R.color.text_dark));
			frame1.setVisibility(View.GONE);
			frame2.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	
	
}
