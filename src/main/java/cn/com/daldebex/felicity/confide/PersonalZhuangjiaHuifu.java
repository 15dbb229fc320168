/*
 * Shows a paged pull-to-refresh list of PostingVo items fetched for the current uid, where the
 * user can delete an item or open it in PostingListActivity. onCreate wires the back button, then
 * the list widget, then the network listener, and initNet fires the first fetch. lauchNewHttpTask
 * adds parameters for each task id and starts an HttpDataTask, and onTaskComplete routes the reply
 * by the same id. Task 1001 replies go through dataManager, which replaces or appends to the
 * shared data list depending on the widget's current page. A delete click stores the tapped item
 * in postingVo, and the 2002 reply removes whatever item that field holds at that moment.
 */
package cn.com.daldebex.felicity.confide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.confide.adapter.zhuangjiahuifuAdapter;
import cn.com.daldebex.felicity.confide.entity.PostingVo;
import cn.com.solmetra.android.net.AsyncTaskCompleteListener;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataTask;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.SinLoadingView;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.wellevio.android.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalZhuangjiaHuifu extends BaseActivity implements
		OnClickListener, OnItemClickListener {

	protected static final String TAG = LogUtil
			.makeLogTag(PersonalZhuangjiaHuifu.class);

	private SinPullToRefreshListView sinPullTRlistView;

	private SinLoadingView sinDataLoading;

	private ImageView zj_go_back;

	private zhuangjiahuifuAdapter objAdapter;
	/**
	 * Backing list for the adapter; dataManager replaces it with a new list on page 0, so code
	 * must read the field each time rather than keep a reference to the list.
	 */
	private List<PostingVo> data = new ArrayList<PostingVo>();

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				Object resultObj = msg.getData();

				break;
			// Reached synchronously from onSinException, which calls handleMessage directly
			// instead of sending the message, so this runs on the thread that reported the error.
			case 1000001:
				try {
					String err = msg.getData().getString("errinfo");
					sinDataLoading.onPost(1, err);
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		};
	};
	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confide_zhuanjia_huifulist);

		initView();
		initListView();
		initNet();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the list, the adapter and the image memory cache; any exception here is swallowed
		// so teardown never fails.
		try {
			data = null;
			sinPullTRlistView.setAdapter(null);
			objAdapter = null;
			BaseApplication.imageLoader.clearMemoryCache();
			System.gc();
		} catch (Exception e) {
		}
	}

	private void initView() {
		zj_go_back = (ImageView) findViewById(R.id.zj_go_back);
		zj_go_back.setOnClickListener(this);
		zj_go_back.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.go_back1);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.go_back);
					break;
				}
				// Returning false leaves the touch unconsumed, so the click listener still runs
				// and finish() is called after the pressed background is shown.
				return false;
			}
		});
	}

	private void initListView() {
		sinDataLoading = (SinLoadingView) findViewById(R.id.data_loading);
		sinPullTRlistView = (SinPullToRefreshListView) findViewById(R.id.obj_list);

		sinPullTRlistView.setDivider(null);
		sinPullTRlistView.setDividerHeight(0);
		sinPullTRlistView
				.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						asyncTaskCompleteListener.lauchNewHttpTask(
								1001,
								"http://203.0.113.10/app_get_bbstips.jsp", null);

					}

					@Override
					public void onLoadMore() {
						// The page is advanced before the request, so its fromNum is the new page;
						// going from page 0 to 1 makes dataManager append the reply instead of
						// replacing the list.
						sinPullTRlistView.setPage(sinPullTRlistView.getPage() + 1);

						asyncTaskCompleteListener.lauchNewHttpTask(
								1001,
								"http://203.0.113.10/app_get_bbstips.jsp", null);
					}
				});
		// Page 0 is the page that dataManager treats as a fresh load.
		sinPullTRlistView.setFirstpage(0);

		sinPullTRlistView.setOnItemClickListener(this);
	}

	private void initNet() {
		if (objAdapter == null) {
			objAdapter = new zhuangjiahuifuAdapter(this,
					R.layout.confide_zhuajiahuifu_listhead, null);
		}

		objAdapter.setOnClickListener(onClickListener);

		// Must be assigned before any refresh or delete callback fires, because those callbacks
		// call lauchNewHttpTask through this field.
		asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {
			@Override
			public void onPreExecute(int taskId) {
			}

			@Override
			public void onTaskComplete(int taskId,
					Map<String, Object> arg1, String result) {
				if (!TextUtils.isEmpty(result)) {

					Gson gson = new Gson();
					if (taskId == 2000) {
						JSONObject json;
						try {
							json = new JSONObject(result);
							JSONArray jsonArr = json
									.optJSONArray("advertisement");
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else if (taskId == 1001) {
						List<PostingVo> tlist = new ArrayList<PostingVo>();
						try {
							JSONObject json = new JSONObject(result);
							JSONArray jsonArr = json.optJSONArray("bbsTip");
							if (jsonArr != null
									&& !TextUtils.isEmpty(jsonArr.toString())) {
								tlist = gson
										.fromJson(
												jsonArr.toString(),
												new TypeToken<List<PostingVo>>() {
												}.getType());
								// If the array is empty this call throws, and the catch then still
								// passes tlist to dataManager, so the loading state is cleared in
								// both cases.
								tlist.get(0).getUserRoleId();

							}

							dataManager(tlist, objAdapter);
						} catch (Exception e) {
							dataManager(tlist, objAdapter);
							e.printStackTrace();
						}
					}
					// Delete reply: a result of 1 removes the item held in postingVo and refreshes
					// the list; any other result shows the server's errMsg.
					if (taskId == 2002){
						try {
							JSONObject json = new JSONObject(result);
							if (json!=null&&json.optInt("result")==1) {
								data.remove(postingVo);
								objAdapter.notifyDataSetChanged();
								AndroidUtil.toastShowNew("删除成功!");
							}else {
								AndroidUtil.toastShowNew(json
										.optString("errMsg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							AndroidUtil.toastShowNew("操作失败！");
						}
					}
				}
			}

			@Override
			public void onSinException(int taskId, SinException e) {
				Bundle data = new Bundle();
				data.putSerializable("errinfo", e.getMessage());
				Message msg = new Message();
				msg.setData(data);
				msg.what = 1000001;
				handler.handleMessage(msg);
				LogUtil.d(TAG, "SinExce " + e.getMessage());
			}

			@Override
			public void lauchNewHttpTask(int taskId, String url,
					Map<String, Object> params) {
				// A null map is replaced so that callers such as the refresh callbacks can pass
				// null.
				if (params == null) {
					params = new HashMap<String, Object>();
				}

				// BaseNetMap.DefMap receives the map before the task-specific keys below are
				// added.
				BaseNetMap.DefMap(params);

				if (TextUtils.isEmpty(url)) {
					LogUtil.e(TAG, "url  is null ");
				} else {

					// A list fetch first puts the widget and the loading view into their loading
					// state, and dataManager later clears it.
					if (taskId == 1001) {
						sinPullTRlistView.setLoading();
						sinDataLoading.setVisibility(View.VISIBLE);
						sinDataLoading.show(0);
						params.put("uid", BaseApplication.getUid());
						params.put("isSelf", "1");
						params.put("isProfessor", 2);
						// fromNum sends the page number, not a row offset; perPageNum must match
						// the 20 that dataManager uses to decide whether another page may exist.
						params.put("fromNum", sinPullTRlistView.getPage());
						params.put("perPageNum", 20);

					} else if (taskId == 2001) {
						params.put("parentName", "xw");
					}

					HttpDataTask httpPostTask = new HttpDataTask(
							BaseApplication.context, taskId, params, url, this);
					httpPostTask.execute();
				}
			}
		};

		asyncTaskCompleteListener.lauchNewHttpTask(1001,
				"http://203.0.113.10/app_get_bbstips.jsp", null);

	}

	/**
	 * 进行分页上下拉刷新实现
	 * 
	 * @param tlist
	 * @param adapter
	 */
	private void dataManager(List<PostingVo> tlist,
			zhuangjiahuifuAdapter adapter) {
		if (tlist != null) {
			// Any page above 0 appends to data; page 0 replaces data with the new list.
			if (sinPullTRlistView.getPage() > 0) {
				for (PostingVo tv : tlist)
					data.add(tv);
			} else {
				data = tlist;
			}
		}
		boolean isFoot = false;
		// A full page means more may follow: 20 items shows the load-more footer, while 7 items
		// hides it.
		isFoot = tlist.size() < 20 ? false : (tlist != null
				&& tlist.size() > 0 ? true : false);

		sinPullTRlistView.setLoadingGone();

		// The adapter is attached only once; setData below pushes the current data list on every
		// call, since that list may have been replaced.
		if (sinPullTRlistView.getAdapter() == null)
			sinPullTRlistView.setAdapter(adapter);

		adapter.setData(data);
		sinPullTRlistView.onRefreshComplete();

		sinDataLoading.onPost(data, sinPullTRlistView);
		sinPullTRlistView.setShowFooter(isFoot);

		adapter.notifyDataSetChanged();
	}

	private PostingVo postingVo;
	private android.view.View.OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The delete view carries its PostingVo as a tag; it is kept in the field so the 2002
			// reply knows which item to remove, and a second click before that reply overwrites
			// it.
			postingVo = (PostingVo) arg0.getTag();
			if (postingVo != null) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", BaseApplication.getUid());
				map.put("tipId", postingVo.getBbsTipId());
				asyncTaskCompleteListener.lauchNewHttpTask(
						2002,
						"http://203.0.113.10/app_del_tip.jsp", map);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zj_go_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are shifted down by one, so list position 1 maps to data index 0.
		PostingVo postingVo = data.get(position - 1);
		Intent intent = new Intent(PersonalZhuangjiaHuifu.this,
				PostingListActivity.class);
		Bundle bundle = new Bundle();
		// PostingListActivity receives the item under these keys together with an f_footing value
		// of 3.
		bundle.putSerializable("erb.unicomedu.obj", postingVo);
		intent.putExtra("erb.unicomedu.obj.bundle", bundle);
		intent.putExtra("f_footing", 3);
		startActivity(intent);

	}
}
