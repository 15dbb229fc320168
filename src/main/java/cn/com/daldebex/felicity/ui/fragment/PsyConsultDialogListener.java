/*
 * Handles the answer to the agreement dialog. On agree, the lead fragment loads the user profile
 * unless this user's preference flag is set. On refusal, MainActivity switches to tab 1 and calls
 * clearEvaluateIfNeeded(true). Either way the loading dialog is dismissed.
 */
package cn.com.daldebex.felicity.ui.fragment;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.dialogs.AgreementCallback;
import cn.com.daldebex.felicity.ui.activity.MainActivity;

class PsyConsultDialogListener implements AgreementCallback {
final PsyConsultFragment fragment;

PsyConsultDialogListener(PsyConsultFragment fragment) {
	this.fragment = fragment;
}

@Override
public void onAgreementChosen(boolean agree) {
	if (agree) {
		try {
			// The key is "userInfos" plus the user id, so user 42 reads userInfos42; a missing key
			// counts as false.
			if (!DaldebexApp.prefs.getBoolean("userInfos" + DaldebexApp.currentUser.getUserId(), false)) {
				fragment.leadFragment.loadUserProfile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	} else {
		MainActivity.ctx.checkTab(1);
		MainActivity.ctx.clearEvaluateIfNeeded(true);
	}
	fragment.loadingDialog.dismiss();
}
}
