/*
 * Click listener that opens LoginActivity using the context stored in the given EmptyView; the
 * clicked view itself is ignored.
 */
package cn.com.daldebex.felicity.widget;

import android.content.Intent;
import android.view.View;

import cn.com.daldebex.felicity.ui.activity.LoginActivity;

class LoginRedirectListener implements View.OnClickListener {

	final EmptyView emptyView;
	
	LoginRedirectListener(EmptyView emptyView) {
		this.emptyView = emptyView;
	}
	
	@Override
	public void onClick(View arg0) {
		emptyView.context.startActivity(new Intent(emptyView.context, LoginActivity.class));
	}

}
