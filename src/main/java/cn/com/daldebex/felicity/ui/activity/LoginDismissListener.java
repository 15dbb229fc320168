/*
 * Re-enables LoginActivity's login button whenever its loading dialog is dismissed, so closing the
 * dialog lets the user try again.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.dialogs.LoadingDialog;

class LoginDismissListener implements LoadingDialog.OnDismissListener {

    LoginDismissListener(LoginActivity activity) {

        this.activity = activity;
    }

    final LoginActivity activity;

    @Override
    public void onDismiss() {
        activity.btnLogin.setClickable(true);
    }
}
