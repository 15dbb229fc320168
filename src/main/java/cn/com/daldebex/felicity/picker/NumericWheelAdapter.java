/*
 * Supplies a wheel with the consecutive integers from minValue to maxValue inclusive, each
 * optionally run through a String.format pattern.
 */
package cn.com.daldebex.felicity.picker;

public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;

	private int maxValue;

	private String format;

	public NumericWheelAdapter() {
		this(0, 9);
	}

	public NumericWheelAdapter(final int minValue, final int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(final int minValue, final int maxValue,
			final String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		String result = null;
		// Indexes outside the range give null; for the range 1..31, index 0 is "1" and index 31 is
		// null.
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			result = format != null ? String.format(format, value) : Integer
					.toString(value);
		}

		return result;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaxLength() {
		// Width in characters of the widest value, plus one for a minus sign when the range goes
		// negative; for example, -5..12 gives 2 + 1 = 3.
		int maxAbsValue = Math.max(Math.abs(maxValue), Math.abs(minValue));

		int length = Integer.toString(maxAbsValue).length();
		if (minValue < 0) {
			length++;
		}

		return length;
	}
}
