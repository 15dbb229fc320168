/*
 * Message dialog with left, right and cancel buttons, sized to 80% of the screen width. The
 * constructor stores the texts and listener, and onCreate applies them once the layout exists.
 * Each button click reports which button was pressed and closes the dialog.
 */
package cn.com.daldebex.felicity.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;

import org.lorvovan.d3utils.d3view.D3Dialog;
import org.lorvovan.d3utils.d3view.D3View;

/**
 * 带按钮的提示框
 */
public class NiceTipsDialog extends D3Dialog {

	public enum BtnWitch {
		btn_left, btn_right, cancel
	}

	@D3View
	protected TextView content;

	// btn_left代表左侧按钮，btn_right代表右侧按钮，cancel代表取消
	@D3View(click = "onClick")
	protected TextView btn_left, btn_right, cancel;

	/**
	 * Held until onCreate, because the text views do not exist before setContentView.
	 */
	private String message, leftText, rightText;

	public interface ButtonClickListener {
		public void onButtonClick(BtnWitch btn);
	}
	
	private ButtonClickListener listener;

	@Override
	public void onStart() {
		adjustWidth();
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_nice_tips);

		content.setText(message);
		btn_left.setText(leftText);
		btn_right.setText(rightText);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel dismisses before notifying, while the left and right buttons notify first and
		// then dismiss.
		case R.id.cancel:
			dismiss();
			if (listener != null) {
				listener.onButtonClick(BtnWitch.cancel);
			}
			break;
		case R.id.btn_left:
			// The listener is optional; without one, every button only closes the dialog.
			if (listener != null) {
				listener.onButtonClick(BtnWitch.btn_left);
			}
			dismiss();
			break;
		case R.id.btn_right:
			if (listener != null) {
				listener.onButtonClick(BtnWitch.btn_right);
			}
			dismiss();
			break;
		}
	}

	private void adjustWidth() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = (int) (dm.widthPixels * 0.8);
		getWindow().setAttributes(params);
	}

	/**
	 * The dialog is not shown here; the caller must call show().
	 */
	public NiceTipsDialog(Context context, String message, String leftText, String rightText,
			ButtonClickListener listener) {
		super(context);
		this.message = message;
		this.leftText = leftText;
		this.rightText = rightText;
		this.listener = listener;
	}
}
