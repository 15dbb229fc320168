/*
 * Shows evaluations of one sort in three tabs, one for each of the first three entries in the
 * Evaluate passed through the intent. Each RadioButton is labelled with its entry's type name.
 * showTab(1-3) creates that tab's EvaluateListFragment on first use from the entry's type code,
 * highlights the matching button and shows only the matching frame.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.model.Evaluate;
import cn.com.daldebex.felicity.ui.BaseActivity;
import cn.com.daldebex.felicity.ui.fragment.EvaluateListFragment;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;

public class EvaluateListActivity extends BaseActivity {
	
	/**
	 * Intent key for the screen title; when missing or empty the app name is shown instead.
	 */
	public static final String extra_evaluate_sort_name = "extra_evaluate_sort_name";
	/**
	 * Intent key for the serialized Evaluate whose list supplies the tab names and type codes.
	 */
	public static final String extra_evaluates = "extra_evaluate";
	@D3View
	protected D3TitleView titleView;
	@D3View
	protected RadioGroup radioGroup;
	@D3View
	protected RadioButton radioButton1;
	@D3View
	protected RadioButton radioButton2;
	@D3View
	protected RadioButton radioButton3;
	@D3View
	protected FrameLayout frame1;
	@D3View
	protected FrameLayout frame2;
	@D3View
	protected FrameLayout frame3;
	
	/**
	 * Read from the intent; its list must hold at least three entries, because indexes 0-2 are
	 * read without a size check.
	 */
	private Evaluate evaluate;
	/**
	 * One fragment per tab, created lazily in showTab and kept for later visits.
	 */
	private EvaluateListFragment fragment1;
	private EvaluateListFragment fragment2;
	private EvaluateListFragment fragment3;
	private String sortName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		setContentView(R.layout.activity_evaluate_list);
		sortName = getIntent().getStringExtra(extra_evaluate_sort_name);
		evaluate = (Evaluate) getIntent().getSerializableExtra(extra_evaluates);
		initViews();
	}

	private void initViews() {
		titleView.initTitle(TextUtils.isEmpty(sortName)?getResources().getString(R.string.app_name):sortName);
		titleView.setTitleBgRes(R.drawable.title_bg_img);
		// Throws if the intent carried no Evaluate or its list has fewer than three entries.
		radioButton1.setText(evaluate.getList().get(0).getTypeName());
		radioButton2.setText(evaluate.getList().get(1).getTypeName());
		radioButton3.setText(evaluate.getList().get(2).getTypeName());
		
		radioGroup.setOnCheckedChangeListener(new EvaluateListCheckedListener(this));
		
		// Checked only after the listener is attached, so the listener also sees this initial
		// selection of the first tab.
		radioButton1.setChecked(true);
	}
	
	/**
	 * Index 1-3 maps to list entry 0-2. Any other index falls to the default case and changes
	 * nothing. Each fragment is added once; later visits only toggle frame visibility, so a tab's
	 * fragment is not rebuilt.
	 */
	final void showTab(int index){
		switch (index) {
		case 1:
			if(fragment1==null){
				fragment1 = new EvaluateListFragment(evaluate.getList().get(0).getTypeCode());
				// commitAllowingStateLoss lets the commit go through even after the activity state
				// was saved, at the cost that this transaction may be lost on restore.
				getSupportFragmentManager().beginTransaction().replace(frame1.getId(), fragment1).commitAllowingStateLoss();
			}
			radioButton1.setTextColor(getResources().getColor(R.color.theme_color));
			radioButton2.setTextColor(getResources().getColor(R.color.text_dark));
			radioButton3.setTextColor(getResources().getColor(R.color.text_dark));
			// Exactly one frame is visible at a time; the other two are GONE, so they take no
			// layout space.
			frame1.setVisibility(View.VISIBLE);
			frame2.setVisibility(View.GONE);
			frame3.setVisibility(View.GONE);
			break;
			
		case 2:
			if(fragment2==null){
				fragment2 = new EvaluateListFragment(evaluate.getList().get(1).getTypeCode());
				getSupportFragmentManager().beginTransaction().replace(frame2.getId(), fragment2).commitAllowingStateLoss();
			}
			radioButton1.setTextColor(getResources().getColor(R.color.text_dark));
			radioButton2.setTextColor(getResources().getColor(R.color.theme_color));
			radioButton3.setTextColor(getResources().getColor(R.color.text_dark));
			frame1.setVisibility(View.GONE);
			frame2.setVisibility(View.VISIBLE);
			frame3.setVisibility(View.GONE);
			break;
			
		case 3:
			if(fragment3==null){
				fragment3 = new EvaluateListFragment(evaluate.getList().get(2).getTypeCode());
				getSupportFragmentManager().beginTransaction().replace(frame3.getId(), fragment3).commitAllowingStateLoss();
			}
			radioButton1.setTextColor(getResources().getColor(R.color.text_dark));
			radioButton2.setTextColor(getResources().getColor(R.color.text_dark));
			radioButton3.setTextColor(getResources().getColor(R.color.theme_color));
			frame1.setVisibility(View.GONE);
			frame2.setVisibility(View.GONE);
			frame3.setVisibility(View.VISIBLE);
			break;

		// Indexes outside 1-3 leave the buttons and frames as they were.
		default:
			break;
		}
	}
}
