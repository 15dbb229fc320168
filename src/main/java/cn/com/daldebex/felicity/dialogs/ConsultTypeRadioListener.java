/*
 * Keeps ConsultTypeDialog.selectedType in sync with the radio group by parsing the checked
 * button's tag as an int, for example a tag of "3" gives 3.
 */
package cn.com.daldebex.felicity.dialogs;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class ConsultTypeRadioListener implements RadioGroup.OnCheckedChangeListener {
	final ConsultTypeDialog dialog;

	ConsultTypeRadioListener(ConsultTypeDialog consultTypeDialog) {
		this.dialog = consultTypeDialog;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		RadioButton rb = (RadioButton) dialog.findViewById(checkedId);
		// A tag that is missing or not numeric makes parseInt throw.
		int msType = Integer.parseInt("" + rb.getTag());
		dialog.selectedType = msType;
	}
}
