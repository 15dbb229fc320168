/*
 * Sizes a ListView or SquareGridView to the total height of its rows. Each method builds every
 * adapter row with a null convertView, measures it, sums the heights and writes the result into
 * the view's layout params. The view's layout params must already exist, since they are read and
 * changed in place. A null adapter leaves the view unchanged.
 */
package cn.com.daldebex.felicity.utils;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.com.solmetra.android.widget.SquareGridView;

public class Utility {
	// 计算listview 高度
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Example: 4 rows of 50 px with a 2 px divider give 200 + 2 * 3 = 206. With no rows,
		// Math.max keeps the divider term at 0.
		int totalHeight = 0;
		int len = listAdapter.getCount();
		// 计算子项view 的宽高
		for (int i = 0; i < len; i++) {
			// 获取listview的每一个item
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs with size 0, so each row reports the height
			// it wants rather than a height limited by the parent.
			try {

				// 测量item的宽高
				listItem.measure(0, 0);
				// 累加求和
				totalHeight += listItem.getMeasuredHeight();

			} catch (NullPointerException e) {
				// 测量失败时仍按当前测得高度累加
				totalHeight += listItem.getMeasuredHeight();
			}
		}
		// 获取listview的布局参数
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 设置高度
		params.height = totalHeight
				+ ((listView.getDividerHeight()) * Math.max(0, listAdapter.getCount() - 1));
		System.out.println("dfasdf--" + params.height);
		// 将计算的参数值赋给listview

		listView.setLayoutParams(params);
	}

	// 计算listview 高度，另加 h
	public static void setListViewHeightBasedOnChildren(ListView listView,
			int h) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Same sum as the first overload, plus the extra h. Example: 3 rows of 40 px, a 1 px
		// divider and h = 20 give 120 + 2 + 20 = 142.
		int totalHeight = 0;
		int len = listAdapter.getCount();
		// 计算子项view 的宽高
		for (int i = 0; i < len; i++) {
			// 获取listview的每一个item
			View listItem = listAdapter.getView(i, null, listView);
			try {

				// 测量item的宽高
				listItem.measure(0, 0);
				// 累加求和
				totalHeight += listItem.getMeasuredHeight();

			} catch (NullPointerException e) {
				// 测量失败时仍按当前测得高度累加
				totalHeight += listItem.getMeasuredHeight();
			}
		}
		// 获取listview的布局参数
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 设置高度
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1))+ h;
		System.out.println("dfasdf--" + params.height);
		// 将计算的参数值赋给listview

		listView.setLayoutParams(params);
	}

	// 计算gridview高度
	@SuppressLint("NewApi")
	public static void setGridViewHeightBasedOnChildren(SquareGridView gridView) {
		// 获取gridview的adapter
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Example: 7 items of 100 px in 3 columns give 700 / 3 = 233, then spacing 10 times (6 /
		// 3) = 2 adds 20, for 253. Both divisions are integer divisions.
		int totalHeight = 0;
		int len = listAdapter.getCount();
		// 计算子项view 的宽高
		for (int i = 0; i < len; i++) {
			// 获取gridview的每一个item
			View listItem = listAdapter.getView(i, null, gridView);
			try {

				// 测量item的宽高
				listItem.measure(0, 0);
				// 累加求和
				totalHeight += listItem.getMeasuredHeight();

			} catch (NullPointerException e) {
				// 测量失败时仍按当前测得高度累加
				totalHeight += listItem.getMeasuredHeight();
			}
		}
		// 按列数折算总高度
		totalHeight = (totalHeight / gridView.getNumColumns());
		// These params must be non-null, because height is set on them directly.
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// 设置高度
		params.height = totalHeight
				+ gridView.getVerticalSpacing()
				* ((listAdapter.getCount() - 1) / gridView.getNumColumns());

		// 将计算的参数值赋给gridview

		gridView.setLayoutParams(params);

	}
}
