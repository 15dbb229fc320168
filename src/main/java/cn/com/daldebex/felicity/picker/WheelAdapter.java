package cn.com.daldebex.felicity.picker;

/**
 * Gives a wheel its items by index, their count, and the character length of the widest item.
 */
public interface WheelAdapter {

	public String getItem(final int index);

	public int getItemsCount();

	public int getMaxLength();
}
