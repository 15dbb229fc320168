/*
 * A loading dialog that shows itself as soon as it is constructed, with a spinner beside a fixed
 * label built in code. The back key cancels it but touches outside do not. The
 * setOnDismissListener overload adapts a callback that takes no arguments.
 */
package org.lorvovan.d3utils.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.lorvovan.d3utils.d3view.D3Dialog;

public class LoadingDialog extends D3Dialog {

	public interface OnDismissListener {
		void onDismiss();
	}

	public LoadingDialog(Context context) {
		super(context);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		try {
			// Any exception from show() is dropped, so the constructor still returns.
			show();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(40, 30, 40, 30);
		layout.addView(new ProgressBar(getContext()));
		TextView text = new TextView(getContext());
		text.setText("正在加载");
		text.setPadding(20, 0, 0, 0);
		layout.addView(text);
		setContentView(layout);
	}

	public void setOnDismissListener(final OnDismissListener onDismissListener) {
		// Passing null clears the platform dismiss listener.
		super.setOnDismissListener(onDismissListener == null ? null : new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				onDismissListener.onDismiss();
			}
		});
	}
}
