/*
 * Full-width date and time popup. The constructor builds a cancel/confirm bar above a row of five
 * WheelViews, hands that row to a TimePicker, and seeds it with the current time. setTime,
 * setRange and setCyclic delegate to TimePicker. Confirm parses the picker's text back into a Date
 * for the listener, and either button then dismisses the window.
 */
package cn.com.daldebex.felicity.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.com.daldebex.felicity.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TimePopupWindow extends PopupWindow implements View.OnClickListener {
	public enum Type {
		ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private Button btnSubmit, btnCancel;
	private TimePicker timePicker;
	private OnTimeSelectListener timeSelectListener;

	public TimePopupWindow(Context context, Type type) {
		super(context);
		// A background, outside touchability and focusability together let a tap outside the popup
		// dismiss it.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
		setFocusable(true);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(context);
		btnCancel = new Button(context);
		btnCancel.setText("取消");
		btnSubmit = new Button(context);
		btnSubmit.setText("确定");
		// Zero width with weight 1 splits the bar evenly between the two buttons.
		bar.addView(btnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(btnSubmit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar);
		LinearLayout wheels = new LinearLayout(context);
		wheels.setGravity(Gravity.CENTER);
		// One wheel per id, in year, month, day, hour and minute order; each gets its id before
		// the row is given to TimePicker.
		for (int id : new int[] { R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min }) {
			WheelView wheel = new WheelView(context);
			wheel.setId(id);
			wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(wheels);
		setContentView(root);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// This must follow the loop above, because the picker is built over the already filled
		// wheel row.
		timePicker = new TimePicker(wheels, type);
		// null makes setTime fall back to the current time.
		setTime(null);
	}

	public void setRange(int startYear, int endYear) {
		// These are static calls on TimePicker, not calls on this window's timePicker instance.
		TimePicker.setStartYear(startYear);
		TimePicker.setEndYear(endYear);
	}

	/**
	 * Calendar.MONTH is zero-based and HOUR_OF_DAY runs from 0 to 23; both are passed on
	 * unchanged, so March is given to setPicker as 2.
	 */
	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		if (date != null)
			calendar.setTime(date);
		timePicker.setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE));
	}

	public void setCyclic(boolean cyclic) {
		timePicker.setCyclic(cyclic);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}

	/**
	 * Overloads PopupWindow.showAtLocation. A null date keeps whatever time is already set.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		if (date != null)
			setTime(date);
		showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		// Cancel, or confirm with no listener set, only dismisses the popup.
		if (v == btnSubmit && timeSelectListener != null) {
			try {
				// If getTime()'s text does not match TimePicker.DATE_FORMAT, the ParseException is
				// printed, the listener is skipped and the popup still closes.
				timeSelectListener.onTimeSelect(TimePicker.DATE_FORMAT.parse(timePicker.getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		dismiss();
	}
}
