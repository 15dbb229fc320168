package cn.com.daldebex.felicity.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.dialogs.MemberTipsDialog;
import cn.com.daldebex.felicity.model.EvaluateInfo;
import cn.com.daldebex.felicity.ui.activity.EvaluatingActivity;

import java.io.Serializable;

/**
 * Opens the tapped evaluation if the user's role allows it.
 */
class PsyEvaluateItemClickListener implements AdapterView.OnItemClickListener {
	final PsyEvaluateFragment fragment;

	PsyEvaluateItemClickListener(PsyEvaluateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The row comes from the list's own adapter, which stays on screen while a refresh has
		// dropped evaluateAdapter. A role id below the member level gets the member tips and
		// nothing opens.
		EvaluateInfo info = (EvaluateInfo) parent.getItemAtPosition(position);
		if (DaldebexApp.currentUser.getRoleId() < info.getMemberLevel()) {
			new MemberTipsDialog(fragment.ctx());
			return;
		}
		fragment.startActivity(new Intent(fragment.ctx(), EvaluatingActivity.class)
				.putExtra(EvaluatingActivity.extra_evaluate_info, (Serializable) info));
	}
}
