/*
 * Handles a tap on a sound row. If the role id is below the sound's member level, member tips are
 * shown; otherwise RegulateInfoActivity opens with the fragment's soundResult and the tapped
 * index.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.dialogs.MemberTipsDialog;
import cn.com.daldebex.felicity.model.Sound;
import cn.com.daldebex.felicity.ui.BaseActivity;
import cn.com.daldebex.felicity.ui.activity.RegulateInfoActivity;

class RegulateItemClickListener implements AdapterView.OnItemClickListener {
final RegulateListFragment fragment;

RegulateItemClickListener(RegulateListFragment fragment) {
	this.fragment = fragment;
}

@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	try {
		// Position minus one gives the adapter index, so position 3 is sound 2; the same index is
		// sent as extra_sound_index.
		if (DaldebexApp.currentUser.getRoleId() < ((Sound) fragment.soundAdapter
				.getItem(position - 1)).getMemberLevel()) {
			new MemberTipsDialog(BaseActivity.ctx);
			return;
		}
		fragment.startActivity(new Intent(BaseActivity.ctx, RegulateInfoActivity.class)
				.putExtra("extra_sound_list", fragment.soundResult)
				.putExtra("extra_sound_index", position - 1));
	} catch (Exception e) {
		// Any exception from the lookup or the launch is only printed, and the tap is ignored.
		e.printStackTrace();
	}
}
}
