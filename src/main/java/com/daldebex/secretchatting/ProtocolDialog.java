/*
 * Non-cancelable alert asking the user to accept the service agreement. It reports true to the
 * callback for the positive button and false for the negative one. Because it cannot be cancelled,
 * Back cannot close it without a choice.
 */
package com.daldebex.secretchatting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProtocolDialog extends AlertDialog {

	public ProtocolDialog(Context context, final getProtocolDialogReturn listener) {
		super(context);
		setTitle("密聊服务协议");
		setMessage("使用密聊服务前，请阅读并同意密聊服务协议。");
		setCancelable(false);
		setButton(BUTTON_POSITIVE, "同意", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.getProtocolReturn(true);
			}
		});
		setButton(BUTTON_NEGATIVE, "不同意", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.getProtocolReturn(false);
			}
		});
	}
}
