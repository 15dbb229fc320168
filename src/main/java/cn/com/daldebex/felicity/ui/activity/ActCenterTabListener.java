/*
 * Maps four radio buttons to tab numbers 1 to 4 and asks the owning activity to show the matching
 * tab whenever the checked button changes.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.widget.RadioGroup;

import cn.com.daldebex.felicity.R;

class ActCenterTabListener implements RadioGroup.OnCheckedChangeListener{
	final ActCenterActivity activity;

	ActCenterTabListener(ActCenterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radioBtn1:
			activity.showTab(1);
			break;
		case R.id.radioBtn2:
			activity.showTab(2);
			break;
		case R.id.radioBtn3:
			activity.showTab(3);
			break;
		case R.id.radioBtn4:
			activity.showTab(4);
			break;
		// Any other id, such as the -1 a RadioGroup reports when its check is cleared, leaves the
		// current tab as it is.
		default:
			break;
		}
	}
}
