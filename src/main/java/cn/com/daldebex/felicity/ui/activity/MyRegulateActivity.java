/*
 * Two-tab audio screen: a radio group switches between two RegulateListFragment instances, each
 * held in its own frame. Each fragment is created on the first visit to its tab, with 112 for the
 * mark tab and 111 for the played tab, and then kept. Switching tabs only toggles frame visibility
 * and tab text colors, so a fragment is not rebuilt when its tab is shown again.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.ui.BaseActivity;
import cn.com.daldebex.felicity.ui.fragment.RegulateListFragment;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;

public class MyRegulateActivity extends BaseActivity {

	@D3View
	protected D3TitleView titleView;
	@D3View
	protected RadioGroup radioGroup;
	@D3View
	protected RadioButton catePlayed;
	@D3View
	protected RadioButton cateMark;

	@D3View
	protected FrameLayout frame1;
	@D3View
	protected FrameLayout frame2;

	/**
	 * Null until its tab is first chosen; after that it is reused for the life of the activity.
	 */
	private RegulateListFragment playedFragment;
	private RegulateListFragment markFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_regulate);

		titleView.initTitle("我的音频");
		titleView.setTitleBgRes(R.drawable.title_bg_img);
		
		radioGroup.setOnCheckedChangeListener(new RegulateCheckedListener(this));
		// Sets the mark tab as the checked one before the user makes a choice.
		cateMark.setChecked(true);
		
	}

	/**
	 * Only the values 1 and 2 do anything; any other id leaves the screen unchanged.
	 */
	public void switchCategory(int checkedId) {
		switch (checkedId) {
		case 1:
			if (markFragment == null) {
				markFragment = new RegulateListFragment(112);
				// commitAllowingStateLoss lets this commit go through even after the state has
				// been saved, at the risk of losing it if the activity is restored.
				getSupportFragmentManager().beginTransaction()
						.replace(frame1.getId(), markFragment).commitAllowingStateLoss();
			}
			cateMark.setTextColor(getResources().getColor(R.color.theme_color));
			catePlayed.setTextColor(getResources().getColor(R.color.text_dark));
			frame1.setVisibility(View.VISIBLE);
			frame2.setVisibility(View.GONE);
			break;
		case 2:
			if (playedFragment == null) {
				playedFragment = new RegulateListFragment(111);
				getSupportFragmentManager().beginTransaction()
						.replace(frame2.getId(), playedFragment).commitAllowingStateLoss();
			}
			catePlayed.setTextColor(getResources().getColor(R.color.theme_color));
			cateMark.setTextColor(getResources().getColor(R.color.text_dark));
			frame1.setVisibility(View.GONE);
			frame2.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

}
