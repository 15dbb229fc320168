/*
 * When the last order row becomes visible, schedules a ConsultOrderLoadMoreTask to load orders 600
 * ms later.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.os.Handler;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class ConsultOrderLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
final ConsultOrderListFragment fragment;

ConsultOrderLoadMoreListener(ConsultOrderListFragment fragment) {
	this.fragment = fragment;
}

@Override
public void onLastItemVisible() {
	Handler handler = new Handler();
	// The no-argument Handler binds to the calling thread's looper, so the task runs on that
	// thread.
	handler.postDelayed(new ConsultOrderLoadMoreTask(this), 600);
}
}
