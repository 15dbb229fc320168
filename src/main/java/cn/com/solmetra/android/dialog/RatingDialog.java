/*
 * Dialog fragment that asks for a star rating and passes any non-zero value to a listener. The
 * two-argument constructor stores the listener, removes any fragment already tagged "dialog", and
 * shows itself under that tag. onCreate sets the style, onCreateView wires the buttons and rating
 * bar, and onStart widens the window before the dialog appears.
 */
package cn.com.solmetra.android.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.widget.D3Toast;

public class RatingDialog extends DialogFragment implements View.OnClickListener {
	
	public interface OnSendBtnClickListener {
		public void onOkBtnClick(float rate);
	}
	
	private TextView btnCancel, btnSend;
	
	private OnSendBtnClickListener onSendBtnClickListener;
	private RatingBar rating;
	
	/**
	 * No-argument constructor, used when the fragment is recreated. It leaves the listener null,
	 * so Send then only dismisses.
	 */
	public RatingDialog() {
	}
	
	public RatingDialog(FragmentManager fragmentManager, OnSendBtnClickListener onSendBtnClickListener) {
		this.onSendBtnClickListener = onSendBtnClickListener;
		show(fragmentManager);
	}


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(R.style.MyDialogStyle, R.style.MyDialogStyle);
	}
	
	@Override
	public void onStart() {
		// Sizing runs before super.onStart, so the width is set on the window before the dialog is
		// shown.
		setDialogSize();
		super.onStart();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_rating, null);
		btnCancel = (TextView) v.findViewById(R.id.btnCancel);
		btnSend = (TextView) v.findViewById(R.id.btnSend);
		btnCancel.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		rating = (RatingBar) v.findViewById(R.id.ratingBar);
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
		case R.id.btnSend:
			// A rating of zero means no star was picked, so a toast is shown and the dialog stays
			// open.
			if (rating.getRating() != 0) {
				if (onSendBtnClickListener != null) {
					onSendBtnClickListener.onOkBtnClick(rating.getRating());
				}
				dismiss();
			} else {
				D3Toast.makeText("请选择");
			}
			break;
		}
	}
	

	
	private void setDialogSize() {
		/***************************************************** 设置dialog大小 */
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
		// The width becomes 90% of the display width, so 1080 px gives 972 px. The height is left
		// unchanged.
		lp.width = (int) (display.getWidth() * 0.9);
		getDialog().getWindow().setAttributes(lp);
		/***************************************************** 设置dialog大小 */
	}
	
}
