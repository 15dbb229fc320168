/*
 * Dialog with a radio group of four consultation types, sized to 80% of the screen width.
 * ConsultTypeRadioListener writes the checked button's tag into selectedType. On OK the dialog
 * passes that value to the optional TypeSelectedListener and closes.
 */
package cn.com.daldebex.felicity.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;

import org.lorvovan.d3utils.d3view.D3Dialog;
import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3Toast;

public class ConsultTypeDialog extends D3Dialog {

	@D3View
	protected RadioButton chek1, chek2, chek3, chek4;

	@D3View
	protected RadioGroup radioGroup;

	@D3View(click = "onClick")
	protected TextView btnOk;

	private TypeSelectedListener listener;

	public interface TypeSelectedListener {
		/**
		 * @param type
		 *            选中单选按钮的tag值
		 */
		public void onTypeSelected(int type);
	}

	/**
	 * Package-visible so ConsultTypeRadioListener can write it; it stays 0 until a button is
	 * checked.
	 */
	int selectedType;

	@Override
	protected void onStart() {
		adjustWidth();
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_consult_type);
		// The listener is attached only after setContentView, because the group exists only once
		// the layout is set.
		radioGroup.setOnCheckedChangeListener(new ConsultTypeRadioListener(this));
	}

	public void onClick(View v) {
		if (v.getId() == btnOk.getId()) {
			// OK with no button checked shows a toast and keeps the dialog open.
			if (!chek1.isChecked() && !chek2.isChecked() && !chek3.isChecked() && !chek4.isChecked()) {
				D3Toast.makeText(getContext(), "你没有选择任何内容");
			} else {
				// With no listener set, OK only closes the dialog and the choice is lost.
				if (listener != null) {
					listener.onTypeSelected(selectedType);
					dismiss();
				} else {
					dismiss();
				}
			}
		}
	}

	public void setTypeSelectedListener(TypeSelectedListener listener) {
		this.listener = listener;
	}

	private void adjustWidth() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = (int) (dm.widthPixels * 0.8);
		getWindow().setAttributes(params);
	}

	public ConsultTypeDialog(Context context) {
		super(context);
	}

}
