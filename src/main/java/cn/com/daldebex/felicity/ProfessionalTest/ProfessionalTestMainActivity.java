/*
 * Hosts the four tab pages of the test section behind a RadioGroup. When the checked button
 * changes, the listener turns all four labels grey, turns the checked one white and builds a new
 * fragment for that button. switchFragment then empties the back stack and replaces whatever is in
 * pt_content_container, without adding the change to the back stack.
 */
package cn.com.daldebex.felicity.ProfessionalTest;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;

import com.umeng.analytics.MobclickAgent;

public class ProfessionalTestMainActivity extends BaseActivity{
	private RadioButton pt_remen_rbtn,pt_leibie_rbtn,pt_suixin_rbten,pt_guanjikey_rbten;
	private RadioGroup pt_group;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.professionaltest_activity);
		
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

	private void InintView() {
		pt_remen_rbtn = (RadioButton) findViewById(R.id.pt_remen_rbtn);
		pt_leibie_rbtn = (RadioButton) findViewById(R.id.pt_leibie_rbtn);
		pt_suixin_rbten=(RadioButton) findViewById(R.id.pt_suixin_rbten);
		pt_guanjikey_rbten=(RadioButton) findViewById(R.id.pt_guanjikey_rbten);
		pt_group = (RadioGroup) findViewById(R.id.pt_group);
		
		pt_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				pt_remen_rbtn.setTextColor(Color.parseColor("#BCBDC0"));
				pt_leibie_rbtn.setTextColor(Color.parseColor("#BCBDC0"));
				pt_suixin_rbten.setTextColor(Color.parseColor("#BCBDC0"));
				pt_guanjikey_rbten.setTextColor(Color.parseColor("#BCBDC0"));
				// checkedId is resolved to the button inside the group, and its reference is
				// compared against the four fields to pick the page.
				CompoundButton cBtn = (CompoundButton)group.findViewById(checkedId);
				cBtn.setTextColor(Color.WHITE);
				// Every check creates a new fragment instance, so a page keeps none of its earlier
				// state when reselected.
				if (cBtn == pt_remen_rbtn) {
					Fragment fragment = new PTMyReMenFragement();
					switchFragment(fragment);
					return;
				}
				if (cBtn == pt_leibie_rbtn) {
					Fragment fragment = new PTMyLeibFragement();
					switchFragment(fragment);
					return;
				}
				if (cBtn == pt_suixin_rbten) {
					Fragment fragment = new PTMySuiXinFragement();
					switchFragment(fragment);
					return;
				}
				if (cBtn == pt_guanjikey_rbten) {
					Fragment fragment = new PTMyGuanJiZiFragement();
					switchFragment(fragment);
					return;
				}
				
			}
		});
		
		
	}
	private void switchFragment(Fragment fragment) {
		// The count is read once before popping; each pop and the replace below are queued on the
		// fragment manager in this order.
		int count = getSupportFragmentManager().getBackStackEntryCount();
		for (int i = 0; i < count; i++) {
			getSupportFragmentManager().popBackStack();
		}

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.pt_content_container, fragment);
		ft.commit();
	}


}
