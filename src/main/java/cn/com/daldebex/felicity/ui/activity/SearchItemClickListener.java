/*
 * On a tap on a search result, the same member-level check runs. A sound that passes is wrapped
 * alone in a new SoundResult and opened in RegulateInfoActivity.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.dialogs.MemberTipsDialog;
import cn.com.daldebex.felicity.model.Sound;
import cn.com.daldebex.felicity.model.SoundResult;

import java.util.ArrayList;
import java.util.List;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final RegulateSearchActivity activity;

	SearchItemClickListener(RegulateSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position - 1 changes the list position into the adapter index, and the same index is
		// used again below.
		if (DaldebexApp.currentUser.getRoleId() < activity.adapter.getItem(position - 1).getMemberLevel()) {
			new MemberTipsDialog(activity);
		} else {
			// Only the tapped sound goes into the list, so the info screen receives a list with
			// one item rather than every result.
			SoundResult soundResult = new SoundResult();
			List<Sound> list = new ArrayList<Sound>();
			list.add(activity.adapter.getItem(position - 1));
			soundResult.setList(list);
			activity.startActivity(new Intent(activity, RegulateInfoActivity.class).putExtra("extra_sound_list", soundResult));
		}
	}
}
