/*
 * Shows the user's reward records as a paged pull-to-refresh list. onCreate binds the views, reads
 * the uid from preferences and requests the first page as task 1001. Pull-to-refresh and load-more
 * change the list's page number and send the same request again. onTaskComplete decodes the
 * "rewardGameRecord" array with Gson. It appends the rows to huoJiangVos, the list the adapter
 * shares, and isRefresh decides whether the old rows are cleared first.
 */
package cn.com.daldebex.felicity.discover;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class YiZhaoHuoJiangActivity extends BaseActivity implements View.OnClickListener {
	private ImageView huojiang_go_back;
	private String uid;
	private SinLoadingView sinDataLoading;
	private SinPullToRefreshListView sinPullTRlistView;
	private List<HuoJiangVo> huoJiangVos = new ArrayList<>();
	private HuojiangAdapter huojiangAdapter;
	private boolean isRefresh;
	private HuoJiangVo huoJiangVo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_huojiang_jilu);
		initListView();
		inintView();
		// The uid has to be read before the first request, because lauchNewHttpTask puts it into
		// the parameters.
		uid = PreferencesUtil.getString(this, "uid", null);
		asyncTaskCompleteListerner.lauchNewHttpTask(1001, "http://203.0.113.10/app_get_rewards.jsp", null);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The list is released on destroy. A reply that arrives after this would find
			// huoJiangVos null.
			huoJiangVos = null;
		} catch (Exception e) {
		}
	}
	/**
	 * 初始化控件
	 */
	private void inintView() {
		huojiang_go_back = (ImageView) findViewById(R.id.huojiang_go_back);
		huojiang_go_back.setOnClickListener(this);
	}
	/**
	 * 设置listview属性
	 */
	private void initListView() 
	{

		sinDataLoading = (SinLoadingView) findViewById(R.id.data_loading);
		sinPullTRlistView = (SinPullToRefreshListView) findViewById(R.id.obj_list);
		sinPullTRlistView.setDividerHeight(1);
		sinPullTRlistView.setDivider(null);
		sinPullTRlistView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() 
		{
			@Override  
			public void onRefresh() 
			{	
				// Refresh requests the first page again. The rows that come back replace
				// the list already shown.
				isRefresh = true;
				sinPullTRlistView.setPage(0);
				asyncTaskCompleteListerner.lauchNewHttpTask(1001, "http://203.0.113.10/app_get_rewards.jsp",null);
			}

			@Override
			public void onLoadMore() 
			{	sinPullTRlistView.setPage(sinPullTRlistView.getPage()+1);
				asyncTaskCompleteListerner.lauchNewHttpTask(1001, "http://203.0.113.10/app_get_rewards.jsp",null);
			}
		});
		// Page counting starts at 0, the same value onRefresh resets to.
		sinPullTRlistView.setFirstpage(0);


	}
	/**
	 * 网络请求
	 */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>()

			{

				@Override
				public void lauchNewHttpTask(int asyncTaskId, String method,Map<String, Object> param) 
				{

					if(param == null)
					{
						param = new HashMap<String , Object>();
					}

					// For task 1001 the loading views are shown first. fromNum is the list's
					// current page number and toNum is always 20.
					if(asyncTaskId == 1001)
					{
						sinDataLoading.setVisibility(View.VISIBLE);
						sinPullTRlistView.setLoading();
						sinDataLoading.show(0);
						param.put("uid", uid);
						param.put("fromNum", sinPullTRlistView.getPage());
						param.put("toNum", 20);
					}

					// The defaults are added after the task-specific keys.
					BaseNetMap.DefMap(param);
					HttpDataNewTask dataTask = new HttpDataNewTask(this, param, method, asyncTaskId, YiZhaoHuoJiangActivity.this);
					dataTask.execute();

				}

				@Override
				public void onPreExecute(int asyncTaskId, String method, Map<String, Object> param)
				{

				}

				@Override
				public void onOAException(int asyncTaskId, SinException ex) 
				{
					Toast.makeText(YiZhaoHuoJiangActivity.this, ex.getMessage(),
							Toast.LENGTH_LONG).show();

					closeDialog();
				}

				@SuppressWarnings("unchecked")
				@Override
				public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result)
				{
					if (!TextUtils.isEmpty(result)) 
					{
						try 
						{

								JSONObject json = null;
								json = new JSONObject(result);
								Gson gson = new Gson();
								// The list's loading footer is hidden as soon as the reply parses.
								sinPullTRlistView.setLoadingGone();

								// A reply whose result is not 1 shows no message, but closeDialog
								// still runs below.
								if (json != null && json.optInt("result") == 1) 
								{
									if(asyncTaskId == 1001)
									{
										String listnotic = json.optString("rewardGameRecord");
										List<HuoJiangVo> temp = gson.fromJson(listnotic,new TypeToken<List<HuoJiangVo>>() {}.getType());

										// On refresh the old rows are cleared only when the new
										// page decoded to a list, so a refresh replaces what is
										// shown.
										if(isRefresh && temp != null)
										{
											huoJiangVos.clear();
										}
										huoJiangVos.addAll(temp);
										// Load more stays on for a page that has rows, full or
										// short, and is turned off for an empty one.
										boolean isFoot = temp != null && temp.size() > 0;
											// The adapter is created once, on huoJiangVos itself.
											// Later pages change that same list and only need
											// notifyDataSetChanged.
											if(huojiangAdapter == null)
											{
												huojiangAdapter = new HuojiangAdapter(huoJiangVos,YiZhaoHuoJiangActivity.this);
												sinPullTRlistView.setAdapter(huojiangAdapter);
											}else {
												huojiangAdapter.notifyDataSetChanged();
											}
											sinDataLoading.onPost(huoJiangVos, sinPullTRlistView);
											sinPullTRlistView.setShowFooter(isFoot);
											// isRefresh is cleared here, so a later load-more
											// appends instead of replacing.
											if(isRefresh)
											{
												sinPullTRlistView.onRefreshComplete();
												isRefresh = false;
											}
										Toast.makeText(YiZhaoHuoJiangActivity.this, "操作成功", Toast.LENGTH_LONG).show();

									}else{
										// This branch is reached for a successful reply to any
										// task id other than 1001.
										Toast.makeText(YiZhaoHuoJiangActivity.this, json.optString("errMsg"), Toast.LENGTH_LONG).show();
									}

								}

						} catch (Exception e) 
						{
							e.printStackTrace();
							Toast.makeText(YiZhaoHuoJiangActivity.this, "获取失败！",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(YiZhaoHuoJiangActivity.this, "获取失败！",
								Toast.LENGTH_LONG).show();

					}
					// closeDialog runs on every path through onTaskComplete: success, failure,
					// empty reply and exception.
					closeDialog();
				}

			};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huojiang_go_back:
			finish();
			break;

		default:
			break;
		}

	}
}
