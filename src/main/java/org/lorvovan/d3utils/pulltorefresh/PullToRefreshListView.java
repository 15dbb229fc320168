/*
 * Pull-to-refresh wrapper around a plain list.
 */
package org.lorvovan.d3utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context, attrs);
		// The empty, non-selectable header takes position 0, so adapter item i arrives as position
		// i + 1 in item callbacks.
		list.addHeaderView(new View(context), null, false);
		return list;
	}
}
