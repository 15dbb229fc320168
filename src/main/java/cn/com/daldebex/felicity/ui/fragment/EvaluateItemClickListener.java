/*
 * Handles a tap on an evaluation row. Users whose role id is below the row's member level get a
 * member tips dialog; everyone else opens EvaluatingActivity with the row's EvaluateInfo passed as
 * a serializable extra.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.dialogs.MemberTipsDialog;
import cn.com.daldebex.felicity.model.EvaluateInfo;
import cn.com.daldebex.felicity.ui.activity.EvaluatingActivity;

import java.io.Serializable;

class EvaluateItemClickListener implements AdapterView.OnItemClickListener {
	final EvaluateListFragment fragment;

	EvaluateItemClickListener(EvaluateListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position minus one indexes the adapter; for example, role 1 on a level-2 item shows the
		// tips and returns.
		if (DaldebexApp.currentUser.getRoleId() < ((EvaluateInfo) fragment.adapter
				.getItem(position - 1)).getMemberLevel()) {
			new MemberTipsDialog(fragment.getActivity());
			return;
		}
		// The item is looked up again here and cast to Serializable for the intent extra.
		fragment.startActivity(new Intent(fragment.getActivity(),
				EvaluatingActivity.class).putExtra(
				EvaluatingActivity.extra_evaluate_info, (Serializable) fragment.adapter
						.getItem(position - 1)));
	}
}
