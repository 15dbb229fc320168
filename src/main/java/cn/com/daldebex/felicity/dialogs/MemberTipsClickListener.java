package cn.com.daldebex.felicity.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.ui.activity.LoginActivity;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class MemberTipsClickListener implements TipsDialog.OnBtnClickListener {
	final MemberTipsDialog owner;
	private final Context context;

	MemberTipsClickListener(MemberTipsDialog memberTipsDialog, Context context) {
		this.owner = memberTipsDialog;
		this.context = context;
	}

	@Override
	public void onBtnClick(TipsDialog.BtnWitch w) {
		// cancelBtn opens the current user's shop URL in a viewer, which needs
		// DaldebexApp.currentUser to be non-null. okBtn opens LoginActivity. Any other button does
		// nothing.
		switch (w) {
		case cancelBtn:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(DaldebexApp.currentUser.getShopUrl()));
			context.startActivity(intent);
			break;
		case okBtn:
			context.startActivity(new Intent(context, LoginActivity.class));
			break;
		}
	}
}
