/*
 * Opens the sound detail screen for a tapped row. If the current user's role id is below the
 * sound's member level, a member-tips dialog is created instead.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.dialogs.MemberTipsDialog;
import cn.com.daldebex.felicity.model.Sound;
import cn.com.daldebex.felicity.ui.activity.RegulateInfoActivity;

class PsyRegulateItemClickListener implements AdapterView.OnItemClickListener {
	final PsyRegulateFragment fragment;

	PsyRegulateItemClickListener(PsyRegulateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (DaldebexApp.currentUser.getRoleId() < ((Sound) parent
				.getItemAtPosition(position)).getMemberLevel()) {
			new MemberTipsDialog(fragment.ctx());
			return;
		}
		// The whole loaded list is passed with index position - 1, so a tap at position 3 opens
		// the sound at index 2 of loadedSounds.
		fragment.startActivity(new Intent(fragment.ctx(), RegulateInfoActivity.class)
				.putExtra(RegulateInfoActivity.extra_sound_list, fragment.loadedSounds)
				.putExtra(RegulateInfoActivity.extra_sound_index, position - 1));
	}
}
