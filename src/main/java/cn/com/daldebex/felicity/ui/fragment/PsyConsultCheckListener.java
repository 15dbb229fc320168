/*
 * Switches the consult fragment's order list when a radio button is checked: the missOrder button
 * shows list 1 and the myOrder button shows list 2.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.widget.RadioGroup;

class PsyConsultCheckListener implements RadioGroup.OnCheckedChangeListener {
final PsyConsultFragment fragment;

PsyConsultCheckListener(PsyConsultFragment fragment) {
	this.fragment = fragment;
}

@Override
public void onCheckedChanged(RadioGroup group, int checkedId) {
	if (checkedId == fragment.missOrder.getId()) {
		fragment.showOrderList(1);
	} else if (checkedId == fragment.myOrder.getId()) {
		fragment.showOrderList(2);
	}
}
}
