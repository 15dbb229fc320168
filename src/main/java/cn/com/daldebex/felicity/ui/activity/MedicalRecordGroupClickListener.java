/*
 * Decides whether a tap on a group header of the medical-record list is consumed, based on the
 * activity's consultList.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;

class MedicalRecordGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final MedicalRecordActivity activity;

    MedicalRecordGroupClickListener(MedicalRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
         // Returning true consumes the click, so the group does not expand or collapse. That
         // happens only when the position is inside consultList and its entry there is null.
         return groupPosition < activity.consultList.size() && activity.consultList.get(groupPosition) == null;
    }
}
