/*
 * Switches the content of cg_content_container among four fragments chosen by a radio group.
 * Checking a button greys all four, turns the checked one white, and replaces the container's
 * content with a new instance of the matching fragment. Nothing is placed in the container by the
 * shown code until a button is checked.
 */
package cn.com.daldebex.felicity.Change;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;

public class MyChangeMianActivity extends BaseActivity{
	private RadioButton remen_rbtn,leibie_rbtn,suixin_rbten,guanjikey_rbten;
	private RadioGroup changge_group;
	private LinearLayout remen_ly,leibie_ly,suixin_ly,guanjizi_ly;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_fragment);
		InintView();
	}

	private void InintView() {
		remen_rbtn = (RadioButton)findViewById(R.id.remen_rbtn);
		leibie_rbtn = (RadioButton) findViewById(R.id.leibie_rbtn);
		suixin_rbten = (RadioButton) findViewById(R.id.suixin_rbten);
		guanjikey_rbten = (RadioButton) findViewById(R.id.guanjikey_rbten);
		changge_group = (RadioGroup)findViewById(R.id.changge_group);
		changge_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				remen_rbtn.setTextColor(Color.parseColor("#BCBDC0"));
				leibie_rbtn.setTextColor(Color.parseColor("#BCBDC0"));
				suixin_rbten.setTextColor(Color.parseColor("#BCBDC0"));
				guanjikey_rbten.setTextColor(Color.parseColor("#BCBDC0"));
				// The checked button is looked up by id and compared by reference with the four
				// fields to pick the fragment.
				CompoundButton cBtn=(CompoundButton)group.findViewById(checkedId);
				cBtn.setTextColor(Color.WHITE);
				if(cBtn==remen_rbtn){
					final Fragment fragment = new Change_MyRenMenFragement();
					switchFragment(fragment);
				}else if(cBtn==leibie_rbtn){
					final Fragment fragment = new Change_MyleibFragement();
					switchFragment(fragment);
				}else if(cBtn==suixin_rbten){
					final Fragment fragment = new Change_MySuixinFragement();
					switchFragment(fragment);
				}else if(cBtn==guanjikey_rbten){
					final Fragment fragment = new Changge_MyGuanJiziFragement();
					switchFragment(fragment);
				}
			}
		});
	}
	private void switchFragment(Fragment fragment) {
		// Every back stack entry is popped first, so the new fragment never sits above fragments
		// added elsewhere.
		int count = getSupportFragmentManager().getBackStackEntryCount();
		for(int i=0;i<count;i++){
			getSupportFragmentManager().popBackStack();
		}
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// replace swaps out whatever is in the container; the transaction is not added to the back
		// stack.
		ft.replace(R.id.cg_content_container, fragment);
		ft.commit();
	}
}
