/*
 * Maps the radio group's selection to a tab on the evaluate list screen. The first, second and
 * third buttons show tabs 1, 2 and 3, and any other checked id changes nothing.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.widget.RadioGroup;

class EvaluateListCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final EvaluateListActivity activity;

    EvaluateListCheckedListener(EvaluateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == activity.radioButton1.getId()) {
            activity.showTab(1);
        } else if (checkedId == activity.radioButton2.getId()) {
            activity.showTab(2);
        } else if (checkedId == activity.radioButton3.getId()) {
            activity.showTab(3);
        }
    }
}
