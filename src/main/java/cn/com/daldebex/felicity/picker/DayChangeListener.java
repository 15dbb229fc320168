/*
 * Resizes the day wheel whenever the month wheel changes: months in the long list get 31 days,
 * months in the short list get 30, and any other month gets 28 or 29 by the leap-year rule applied
 * to the year wheel's value. It works directly on the TimePicker's package-private wheels and then
 * keeps the chosen day in range.
 */
package cn.com.daldebex.felicity.picker;

import java.util.List;

class DayChangeListener implements OnWheelChangedListener {

	final TimePicker timePicker;
	private final List longMonths;
	private final List shortMonths;

	DayChangeListener(TimePicker timePicker, List longMonths,
			List shortMonths) {
		this.timePicker = timePicker;
		this.longMonths = longMonths;
		this.shortMonths = shortMonths;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int days = 31;
		// Wheel index 1 becomes month 2, which neither list holds, so that case takes the
		// leap-year branch.
		int month_num = newValue + 1;
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (longMonths.contains(String.valueOf(month_num))) {
			timePicker.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonths.contains(String.valueOf(month_num))) {
			days = 30;
			timePicker.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			if (((timePicker.yearWheel.getCurrentItem() + timePicker.startYear) % 4 == 0
					&& (timePicker.yearWheel.getCurrentItem() + timePicker.startYear) % 100 != 0)
					|| (timePicker.yearWheel.getCurrentItem() + timePicker.startYear) % 400 == 0) {
				days = 29;
				timePicker.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				days = 28;
				timePicker.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
		// Clamps the chosen day to the new length, so index 30 (the 31st) in a 30-day month
		// becomes index 29.
		if (timePicker.dayWheel.getCurrentItem() > (days - 1))
			timePicker.dayWheel.setCurrentItem(days - 1);
	}
}
