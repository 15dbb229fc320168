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

		// Adapter index is position - 1. A role id below the member level gets the member tips and
		// nothing opens.
		if (DaldebexApp.currentUser.getRoleId() < ((EvaluateInfo) fragment.evaluateAdapter
				.getItem(position - 1)).getMemberLevel()) {
			new MemberTipsDialog(fragment.ctx());
			return;
		}
		fragment.startActivity(new Intent(fragment.ctx(), EvaluatingActivity.class)
				.putExtra(EvaluatingActivity.extra_evaluate_info, (Serializable)fragment.evaluateAdapter.getItem(position - 1)));
	}
}
