/*
 * Builds a date and time picker from five wheels found in a given view. setPicker gives each wheel
 * a numeric range and a starting value, then attaches listeners so that the year and month wheels
 * resize the day wheel. The year range comes from static start and end years shared by every
 * picker and read by those listeners. setPicker must run before setCyclic or getTime, because
 * those methods use the wheels it assigns. The type decides which wheels stay visible and which
 * text size is used.
 */
package cn.com.daldebex.felicity.picker;

import android.content.Context;
import android.view.View;

import cn.com.daldebex.felicity.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

/**
 * 时间选择器
 */
public class TimePicker {
	/**
	 * The pattern is year-month-day hours:minutes, for example 2000-02-29 13:05.
	 */
	public static DateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	/**
	 * This field is static, so setStartYear changes it for every picker and for the day listeners;
	 * wheel index 0 holds this year.
	 */
	static int startYear = 1990; // 开始年份
	private static int endYear = 2100; // 结束年份
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private View view;
	/**
	 * Decides which wheels setPicker hides; the one-argument constructor uses ALL.
	 */
	private TimePopupWindow.Type type;
	/**
	 * Base for the wheels' text size; setPicker keeps 3 or 4 hundredths of it, so set it before
	 * calling setPicker.
	 */
	public int textSize;

	public void setView(View view) {
		this.view = view;
	}

	public static void setStartYear(int startYear) {
		TimePicker.startYear = startYear;
	}

	public static void setEndYear(int endYear) {
		TimePicker.endYear = endYear;
	}

	public TimePicker(View view) {
		super();
		this.view = view;
		type = TimePopupWindow.Type.ALL;
		setView(view);
	}

	public TimePicker(View view, TimePopupWindow.Type type) {
		super();
		this.view = view;
		this.type = type;
		setView(view);
	}

	/**
	 * month is zero-based (0 is January) while day is one-based; year is an actual year and
	 * becomes a wheel index by subtracting startYear.
	 */
	public void setPicker(int year, int month, int day, int h, int m) {
		final List<String> longMonths = Arrays.asList(new String[] { "1", "3",
				"5", "7", "8", "10", "12" });
		final List<String> shortMonths = Arrays.asList(new String[] { "4", "6",
				"9", "11" });

		Context context = view.getContext();
		// 年
		yearWheel = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				startYear, endYear);
		yearWheel.setAdapter(numericWheelAdapter1);
		yearWheel.setLabel(context.getString(R.string.pickerview_year));
		yearWheel.setCurrentItem(year - startYear);

		// 月
		monthWheel = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1,
				12);
		monthWheel.setAdapter(numericWheelAdapter2);
		monthWheel.setLabel(context.getString(R.string.pickerview_month));
		monthWheel.setCurrentItem(month);

		// 日
		dayWheel = (WheelView) view.findViewById(R.id.day);

		// The initial day range follows the same length rules as the listeners; for example, month
		// 1 with year 2024 is February of a leap year and gives 1..29.
		if (longMonths.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonths.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			else
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
		dayWheel.setLabel(context.getString(R.string.pickerview_day));
		// The day wheel's index is zero-based, so day 1 is index 0.
		dayWheel.setCurrentItem(day - 1);

		// 时
		hourWheel = (WheelView) view.findViewById(R.id.hour);
		NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(0,
				23);
		hourWheel.setAdapter(numericWheelAdapter3);
		hourWheel.setLabel(context.getString(R.string.pickerview_hours));
		hourWheel.setCurrentItem(h);

		// 分
		minuteWheel = (WheelView) view.findViewById(R.id.min);
		NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(0,
				59);
		minuteWheel.setAdapter(numericWheelAdapter4);
		minuteWheel.setLabel(context.getString(R.string.pickerview_minutes));
		minuteWheel.setCurrentItem(m);

		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new MonthChangeListener(
				this, longMonths, shortMonths);
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new DayChangeListener(
				this, longMonths, shortMonths);
		// The year wheel drives MonthChangeListener and the month wheel drives DayChangeListener,
		// and both of them rebuild the day wheel.
		yearWheel.addChangingListener(wheelListener_year);
		monthWheel.addChangingListener(wheelListener_month);

		int textSize = 0;
		// 根据类型设置字体大小并隐藏不需要的滚轮
		switch (type) {
		case ALL:
			// The integer division happens first: a textSize of 1080 gives 10 * 3 = 30, and any
			// value under 100 gives 0.
			textSize = (this.textSize / 100) * 3;
			break;
		case YEAR_MONTH_DAY:
			textSize = (this.textSize / 100) * 4;
			hourWheel.setVisibility(View.GONE);
			minuteWheel.setVisibility(View.GONE);
			break;
		case HOURS_MINS:
			textSize = (this.textSize / 100) * 4;
			yearWheel.setVisibility(View.GONE);
			monthWheel.setVisibility(View.GONE);
			dayWheel.setVisibility(View.GONE);
			break;
		case MONTH_DAY_HOUR_MIN:
			textSize = (this.textSize / 100) * 3;
			yearWheel.setVisibility(View.GONE);
			break;
		}
		// Every wheel gets the same size, hidden ones included.
		dayWheel.textSize = textSize;
		monthWheel.textSize = textSize;
		yearWheel.textSize = textSize;
		hourWheel.textSize = textSize;
		minuteWheel.textSize = textSize;
	}

	/**
	 * Applies to all five wheels, which stay null until setPicker has run.
	 */
	public void setCyclic(boolean cyclic) {
		yearWheel.setCyclic(cyclic);
		monthWheel.setCyclic(cyclic);
		dayWheel.setCyclic(cyclic);
		hourWheel.setCyclic(cyclic);
		minuteWheel.setCyclic(cyclic);
	}

	public String getTime() {
		// Fields are not zero-padded, so 2 March 2000 at 9:05 comes out as 2000-3-2 9:5.
		StringBuffer sb = new StringBuffer();
		sb.append((yearWheel.getCurrentItem() + startYear)).append("-")
				.append((monthWheel.getCurrentItem() + 1))
				.append("-")
				.append((dayWheel.getCurrentItem() + 1))
				.append(" ")
				.append(hourWheel.getCurrentItem())
				.append(":")
				.append(minuteWheel.getCurrentItem());
		return sb.toString();
	}
}
