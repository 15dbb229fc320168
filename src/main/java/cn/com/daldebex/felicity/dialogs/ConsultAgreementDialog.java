/*
 * Modal dialog that asks the user to accept or decline the consultation agreement and reports the
 * choice through AgreementCallback. The layout, buttons and listeners are set up in the
 * constructor. Each time the dialog starts, its window is resized to part of the screen.
 */
package cn.com.daldebex.felicity.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;

import org.lorvovan.d3utils.d3view.D3View;

/**
 * 知会用户咨询合约的条款
 * 
 */
public class ConsultAgreementDialog extends Dialog implements View.OnClickListener {

	private AgreementCallback callback;

	@D3View(click = "onClick")
	protected TextView agreeButton, disagreeButton;

	public ConsultAgreementDialog(Context context, AgreementCallback callback) {

		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_consult_agreement);
		// Not cancelable, so back or an outside tap cannot close it without a choice being
		// reported.
		this.setCancelable(false);
		this.callback = callback;
		agreeButton = (TextView) findViewById(R.id.consult_agree);
		disagreeButton = (TextView) findViewById(R.id.consult_disagree);

		agreeButton.setOnClickListener(this);
		disagreeButton.setOnClickListener(this);
	}

	@Override
	public void onStart() {

		adjustSize();

		super.onStart();
	}

	@Override
	public void onClick(View v) {

		// Any click other than the agree button counts as a refusal. The dialog never dismisses
		// itself; closing is left to the callback.
		if (v.getId() == R.id.consult_agree) {

			callback.onAgreementChosen(true);

		} else {

			callback.onAgreementChosen(false);
		}
	}

	/**
	 * 根据屏幕尺寸调整窗口大小
	 */
	private void adjustSize() {
		Display displayMetrics = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Example: a 1080×1920 display gives a window 972 wide and 1440 high.
		params.height = (int) (displayMetrics.getHeight() * 0.75);
		params.width = (int) (displayMetrics.getWidth() * 0.9);
		getWindow().setAttributes(params);
	}
}
