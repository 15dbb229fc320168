/*
 * On a tap, a sound whose member level is higher than the user's role id opens a MemberTipsDialog.
 * Otherwise the activity returns RESULT_OK with the whole loaded result and the chosen index, then
 * finishes.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.dialogs.MemberTipsDialog;
import cn.com.daldebex.felicity.model.Sound;

class RegulateListItemClickListener implements AdapterView.OnItemClickListener {
	final RegulateListActivity activity;

	RegulateListItemClickListener(RegulateListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position minus one gives the adapter index. For example, role id 1 against
		// member level 2 shows the dialog, while level 1 passes.
		if (DaldebexApp.currentUser.getRoleId() < ((Sound) activity.adapter.getItem(position - 1)).getMemberLevel()) {
			new MemberTipsDialog(activity);
		} else {
			activity.setResult(Activity.RESULT_OK, new Intent(activity, RegulateInfoActivity.class).putExtra("extra_sound_list", activity.result)
					.putExtra("extra_sound_index", position - 1));
			activity.finish();
		}
	}
}
