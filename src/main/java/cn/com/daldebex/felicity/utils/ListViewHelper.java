/*
 * Sets a BmListView's layout height to the sum of every adapter row's measured height plus the
 * dividers between rows.
 */
package cn.com.daldebex.felicity.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.com.daldebex.felicity.widget.BmListView;

public class ListViewHelper {
	public static void setListViewHeightBasedOnChildren(BmListView list) {
		ListView listView = list.getRefreshableView();

		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// No recycled view is passed, so each item builds a fresh view just to be measured.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = list.getLayoutParams();
		// Dividers fall only between rows: 5 rows of 40 px with 2 px dividers give 200 + 8 = 208.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		list.setLayoutParams(params);

	}
}
