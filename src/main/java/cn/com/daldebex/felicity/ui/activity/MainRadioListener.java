/*
 * Maps MainActivity's four radio buttons to selectTab calls, with radioBtn1 through radioBtn4
 * giving tabs 1 through 4. It logs the checked id next to radioBtn2's id at error level.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.widget.RadioGroup;

import cn.com.daldebex.felicity.utils.Logger;

class MainRadioListener implements RadioGroup.OnCheckedChangeListener {

    MainRadioListener(MainActivity activity) {

        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Logger.logError(activity.logTag, "请咨询师答疑:" + checkedId + " " + activity.radioBtn2.getId());
        // An id that matches none of the four buttons selects no tab.
        if (checkedId == activity.radioBtn1.getId()) {
            activity.selectTab(1);
        } else if (checkedId == activity.radioBtn2.getId()) {
            Logger.logError(activity.logTag, "请咨询师答疑:3");
            activity.selectTab(2);
        } else if (checkedId == activity.radioBtn3.getId()) {
            activity.selectTab(3);
        } else if (checkedId == activity.radioBtn4.getId()) {
            activity.selectTab(4);
        }
    }
}
