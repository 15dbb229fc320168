/*
 * Dialog offering three picture sources (camera, gallery or a local page) and reporting the tapped
 * one to a listener as a which value. The constructor stores the listener and shows the dialog.
 * onCreate then builds the views, and all three clicks are routed through onClick.
 */
package cn.com.solmetra.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;

/**
 * 用于系统拍照,相册选取，或本地页面选取 图片等
 */
public class PicPickerDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * Choices passed to the listener: cam, gal and loc match the toCam, toGal and toLoc views.
	 */
	public enum which {
		cam, gal, loc
	}
	
	public interface OnChosedListiner {
		void onChosedWhich(which choice);
	}
	
	private TextView toCam, toGal, toLoc;
	private OnChosedListiner onChosedListiner;
	
	public PicPickerDialog(Context context, OnChosedListiner onChosedListiner) {
		super(context, R.style.MyDialogStyle);
		this.onChosedListiner = onChosedListiner;
		show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_picture_picker);
		
		toCam = (TextView) findViewById(R.id.toCam);
		toGal = (TextView) findViewById(R.id.toGal);
		toLoc = (TextView) findViewById(R.id.toLoc);
		
		toCam.setOnClickListener(this);
		toGal.setOnClickListener(this);
		toLoc.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// With a null listener, taps do nothing. The dialog stays open in every case, because
		// onClick never dismisses it.
		if (onChosedListiner != null) {
			switch (v.getId()) {
			case R.id.toCam:
				onChosedListiner.onChosedWhich(which.cam);
				break;
			case R.id.toGal:
				onChosedListiner.onChosedWhich(which.gal);
				break;
			case R.id.toLoc:
				onChosedListiner.onChosedWhich(which.loc);
				break;
			}
		}
	}
}
