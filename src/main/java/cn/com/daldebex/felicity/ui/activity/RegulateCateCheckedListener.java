/*
 * Maps a change of the checked category radio button to a tab. cateSound shows tab 1 and cateMusic
 * shows tab 2; any other id, including -1 for a cleared group, changes nothing.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.widget.RadioGroup;

class RegulateCateCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final RegulateCateActivity activity;

    RegulateCateCheckedListener(RegulateCateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == activity.cateSound.getId()) {
            activity.showTab(1);
        } else if (checkedId == activity.cateMusic.getId()) {
            activity.showTab(2);
        }
    }
}
