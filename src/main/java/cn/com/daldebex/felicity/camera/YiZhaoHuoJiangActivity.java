/*
 * Loads the current user's reward records from the server and shows them in a pull-to-refresh list
 * that grows a page at a time. onCreate binds the views, reads uid from preferences and fires task
 * 1001; scrolling to the end fires 1001 again with the next page number. Each response is parsed
 * with Gson and appended to huoJiangVos, the one list the adapter wraps, so an append plus
 * notifyDataSetChanged is enough to redraw. Every completion or error ends with closeDialog.
 */
package cn.com.daldebex.felicity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.discover.adapter.HuojiangAdapter;
import cn.com.daldebex.felicity.discover.entity.HuoJiangVo;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.SinLoadingView;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 已兆的中奖纪录Activity
 * */
public class YiZhaoHuoJiangActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView huojiang_go_back;
	private HuojiangAdapter huojiangAdapter;
	private SinPullToRefreshListView sinPullTRlistView;
	private SinLoadingView sinDataLoading;
	private boolean isRefresh;
	private HuoJiangVo huoJiangVo;
	/**
	 * Created in the constructor so the list exists before the first response and the adapter can
	 * hold the same instance.
	 */
	private List<HuoJiangVo> huoJiangVos;
	private String uid;

	public YiZhaoHuoJiangActivity() {
		huoJiangVos = new ArrayList<HuoJiangVo>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.discover_huojiang_jilu);
		initListView();
		inintView();
		// uid must be loaded before the request below, since lauchNewHttpTask copies it into the
		// parameters.
		uid = PreferencesUtil.getString(this, "uid", null);

		asyncTaskCompleteListerner.lauchNewHttpTask(1001,
				"http://203.0.113.10/app_get_rewards.jsp", null);
	}

	/* 友盟 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/* 友盟 resume */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		/* 把数组置空 */
		super.onDestroy();

		try {
			// Drops the list reference when the activity is destroyed.
			huoJiangVos = null;
		} catch (Exception e) {
		}
	}

	/*
	 * 初始化 布局
	 */
	private void inintView() {
		huojiang_go_back = (ImageView) findViewById(R.id.huojiang_go_back);
		huojiang_go_back.setOnClickListener(this);
	}

	/*
	 * 列表初始化
	 */
	private void initListView() {
		sinDataLoading = (SinLoadingView) findViewById(R.id.data_loading);
		sinPullTRlistView = (SinPullToRefreshListView) findViewById(R.id.obj_list);
		sinPullTRlistView.setDividerHeight(1);
		sinPullTRlistView.setDivider(null);
		sinPullTRlistView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request so fromNum carries the new value; e.g.
				// page 0 becomes 1 and the call sends fromNum 1 with toNum 20.
				sinPullTRlistView.setPage(sinPullTRlistView.getPage() + 1);
				asyncTaskCompleteListerner.lauchNewHttpTask(
						1001, "http://203.0.113.10/app_get_rewards.jsp",
						null);
			}
		});
		// Paging starts at 0.
		sinPullTRlistView.setFirstpage(0);
	}

	/**
	 * 多线程处理
	 * */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {
		Intent intent;

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			switch (asyncTaskId) {
			case 1001: // 获得中奖纪录
				// For 1001 the loading view and list footer are shown, and uid, the current page
				// as fromNum and a fixed 20 as toNum are added; other ids get only the default
				// parameters.
				sinDataLoading.setVisibility(View.VISIBLE);
				sinPullTRlistView.setLoading();
				sinDataLoading.show(0);
				param.put("uid", uid);
				param.put("fromNum", sinPullTRlistView.getPage());
				param.put("toNum", 20);
				break;
			default:
				break;
			}
			BaseNetMap.DefMap(param);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, YiZhaoHuoJiangActivity.this);
			dataTask.execute();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {

		}

		@Override
		public void onTaskComplete(final int asyncTaskId,
				Map<String, Object> param, String result) {
			if (!TextUtils.isEmpty(result)) {
				JSONObject json;

				try {
					json = new JSONObject(result);
					Gson gson = new Gson();
					// The footer spinner is hidden as soon as the body parses, before the result
					// code is checked.
					sinPullTRlistView.setLoadingGone();
					if (json != null && json.optInt("result") == 1) {
						if (asyncTaskId == 1001) {
							String listnotic = json
									.optString("rewardGameRecord");
							// rewardGameRecord holds a JSON array of HuoJiangVo; a null parse
							// result skips the append.
							List<HuoJiangVo> temp = gson.fromJson(listnotic,
									new TypeToken<List<HuoJiangVo>>() {
									}.getType());
							if (temp != null) {
								huoJiangVos.addAll(temp);
							}
								boolean isFoot;
								// The footer stays visible only while a page brings new rows, so
								// an empty page hides it and ends load-more.
								if (temp != null && temp.size() > 0) {
									isFoot = true;
								} else {
									isFoot = false;
								}
								// The adapter is created on the first successful page and reused
								// after that.
								if (huojiangAdapter == null) {
									huojiangAdapter = new HuojiangAdapter(
											huoJiangVos,
											YiZhaoHuoJiangActivity.this);
									sinPullTRlistView.setAdapter(huojiangAdapter);
								} else {
									huojiangAdapter.notifyDataSetChanged();
								}
								// onPost receives the whole accumulated list, not only the new
								// page.
								sinDataLoading.onPost(huoJiangVos,
										sinPullTRlistView);
								sinPullTRlistView.setShowFooter(isFoot);
								if (isRefresh) {
									sinPullTRlistView.onRefreshComplete();
									isRefresh = false;
								}
								Toast.makeText(YiZhaoHuoJiangActivity.this,
										"操作成功", Toast.LENGTH_LONG).show();
						}
					} else {
						// Any result other than 1 shows the server's errMsg and leaves the list
						// unchanged.
						Toast.makeText(YiZhaoHuoJiangActivity.this,
								json.optString("errMsg"), Toast.LENGTH_LONG)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					sinPullTRlistView.setLoadingGone();
					Toast.makeText(YiZhaoHuoJiangActivity.this, "获取失败！",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(YiZhaoHuoJiangActivity.this, "获取失败！",
						Toast.LENGTH_LONG).show();
			}
			// Reached on success, server error, parse failure and empty response alike.
			closeDialog();

		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			Toast.makeText(YiZhaoHuoJiangActivity.this, e.getMessage(),
					Toast.LENGTH_LONG).show();
			closeDialog();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huojiang_go_back:
			this.finish();
			break;
		}
	}
}
