/*
 * Year-month-day TimePicker whose getTime returns only the date part.
 */
package cn.com.solmetra.android.widget;

import android.view.View;

import cn.com.daldebex.felicity.picker.TimePicker;
import cn.com.daldebex.felicity.picker.TimePopupWindow;

public class WheelMain extends TimePicker {
	public int screenheight;

	public WheelMain(View view) {
		super(view, TimePopupWindow.Type.YEAR_MONTH_DAY);
	}

	public void setTime(int year, int month, int day) {
		// screenheight is copied into the inherited text size before setPicker builds the wheels,
		// so callers must set it first.
		textSize = screenheight;
		setPicker(year, month, day, 0, 0);
	}

	@Override
	public String getTime() {
		String time = super.getTime();
		// Keeps the text before the first space, so it relies on the inherited result holding a
		// space after the date.
		return time.substring(0, time.indexOf(' '));
	}
}
