/*
 * Non-cancelable dialog fragment that shows a message with an OK button and, when a listener is
 * given, a Cancel button. The constructor stores the text and listener, removes any fragment
 * already tagged "dialog", and shows itself under that tag. onCreateView then fills in the message
 * and decides whether Cancel is shown.
 */
package cn.com.solmetra.android.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;

/**
 * 提示框
 */
public class TipsDialog extends DialogFragment implements View.OnClickListener {
	public interface OnOkBtnClickListener {
		public void onOkBtnClick();
	}
	private TextView btnCancel, btnOK, tipsText;
	private String tips;
	private OnOkBtnClickListener onOkBtnClickListener;
	
	/**
	 * No-argument constructor, used when the fragment is recreated. It leaves tips and the
	 * listener null.
	 */
	public TipsDialog() {
	}
	
	public TipsDialog(String tips,FragmentManager fragmentManager, OnOkBtnClickListener onOkBtnClickListener) {
		this.onOkBtnClickListener = onOkBtnClickListener;
		// Both fields are set before show, so onCreateView can read them when the view is built.
		this.tips=tips;
		show(fragmentManager);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(R.style.MyDialogStyle, R.style.MyDialogStyle);
		// The back key and taps outside cannot close the dialog, so it is dismissed only by its
		// buttons.
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_tips, null);
		btnCancel = (TextView) v.findViewById(R.id.btnCancel);
		btnOK = (TextView) v.findViewById(R.id.btnOK);
		btnCancel.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		tipsText = (TextView) v.findViewById(R.id.tipsText);
		tipsText.setText(tips);
		// Without a listener, Cancel is hidden, leaving OK as a plain acknowledgement that only
		// dismisses.
		if(onOkBtnClickListener==null){
			btnCancel.setVisibility(View.GONE);
		}
		return v;
	}
	
	private void show(FragmentManager fragmentManager) {
		// Remove any currently showing dialog before showing this one.
		Fragment prev = fragmentManager.findFragmentByTag("dialog");
		if (prev != null) {
			fragmentManager.beginTransaction().remove(prev).commit();
		}
		
		// Create and show the dialog.
		show(fragmentManager, "dialog");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			dismiss();
			break;
		case R.id.btnOK:
			// The listener runs before dismiss, while the dialog is still attached.
			if(onOkBtnClickListener!=null){
				onOkBtnClickListener.onOkBtnClick();
			}
			dismiss();
			break;
		}
	}
}
