package com.wellevio.android.widget.wheelview;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text
     */
    String getItem(int index);

    /**
     * Gets maximum item length. It is used to determine the wheel width. If -1 is returned there is no fixed-width-mode
     *
     * @return the maximum item length or -1 指定宽度的条目 默认宽度
     */
    int getMaximumLength();
}
