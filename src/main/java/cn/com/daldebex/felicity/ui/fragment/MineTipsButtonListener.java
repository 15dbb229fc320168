/*
 * Reacts to the tips dialog's buttons: OK opens LoginActivity with MainActivity.ctx as the
 * context, while cancel does nothing here.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.content.Intent;

import cn.com.daldebex.felicity.ui.activity.LoginActivity;
import cn.com.daldebex.felicity.ui.activity.MainActivity;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class MineTipsButtonListener implements TipsDialog.OnBtnClickListener {
final MineFragment fragment;

MineTipsButtonListener(MineFragment fragment) {
	this.fragment = fragment;
}

@Override
public void onBtnClick(TipsDialog.BtnWitch btn) {
	switch (btn) {
	case okBtn:
		fragment.startActivity(new Intent(MainActivity.ctx, LoginActivity.class));
		break;
	case cancelBtn:
		break;
	}
}
}
