/*
 * Rebuilds the day wheel when the year wheel changes, because February's length depends on the
 * year. The month wheel's current item picks 31 or 30 days from the two lists; otherwise the
 * leap-year rule on the new year picks 29 or 28, and the chosen day is then clamped.
 */
package cn.com.daldebex.felicity.picker;

import java.util.List;

class MonthChangeListener implements OnWheelChangedListener {

	final TimePicker timePicker;
	private final List longMonths;
	private final List shortMonths;

	MonthChangeListener(TimePicker timePicker, List longMonths,
			List shortMonths) {
		this.timePicker = timePicker;
		this.longMonths = longMonths;
		this.shortMonths = shortMonths;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue is a zero-based year index, so with a start year of 1990, index 10 is 2000,
		// which is a leap year because it divides by 400.
		int year_num = newValue + timePicker.startYear;
		int days = 31;
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (longMonths.contains(String.valueOf(timePicker.monthWheel
				.getCurrentItem() + 1))) {
			timePicker.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonths.contains(String
				.valueOf(timePicker.monthWheel.getCurrentItem() + 1))) {
			days = 30;
			timePicker.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			if ((year_num % 4 == 0 && year_num % 100 != 0)
					|| year_num % 400 == 0) {
				days = 29;
				timePicker.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				days = 28;
				timePicker.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}

		if (timePicker.dayWheel.getCurrentItem() > (days - 1))
			timePicker.dayWheel.setCurrentItem(days - 1);
	}
}
