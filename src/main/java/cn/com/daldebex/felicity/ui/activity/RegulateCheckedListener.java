/*
 * Maps the checked radio button on the regulate screen to a category. cateMark switches to
 * category 1 and catePlayed to category 2; any other id changes nothing.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.widget.RadioGroup;

class RegulateCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final MyRegulateActivity activity;

    RegulateCheckedListener(MyRegulateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == activity.cateMark.getId()) {
            activity.switchCategory(1);
        } else if (checkedId == activity.catePlayed.getId()) {
            activity.switchCategory(2);
        }
    }
}
