/*
 * Shows a pull-to-refresh list layout for the user's activities and shows any request error from
 * the base class as a toast. Its fetch, like, item-click and click hooks have empty bodies, and a
 * successful reply changes nothing on screen.
 */
package cn.com.daldebex.felicity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.setting.adapter.ActivityAdapter;
import org.lorvovan.d3utils.d3view.D3View;
import cn.com.solmetra.android.widget.D3Toast;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

/**
 * 我的活动
 */
public class MyActiActivity extends BaseHttpTaskActivity {

	@D3View(click = "onClick")
	protected ImageView backBtn;
	@D3View
	protected TextView tipsText;
	@D3View(itemClick="onItemClick")
	protected SinPullToRefreshListView listView;
	private ActivityAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_activity);
	}

	@Override
	public void onTaskSuc(String url, Object result) {
	}

	@Override
	public void onTaskFail(String url, String err) {
		// Shows the error string passed by the base class's failed-request callback as-is.
		D3Toast.makeText(err);
	}

	private void getActivities() {
	}

	private void addLike() {
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public void onClick(View v) {
	}
}
