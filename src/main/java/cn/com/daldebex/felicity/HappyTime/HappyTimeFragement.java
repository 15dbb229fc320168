/*
 * Shows a pull-to-refresh, paged list of stories loaded from a server, and lets the user post a
 * new story through a dialog. Every request goes through the anonymous listener's
 * lauchNewHttpTask, which fills parameters by task id (2001 fetches a page, 2002 posts the dialog
 * text) and runs an HttpDataNewTask that is handed the listener itself. onPreExecute opens the
 * progress dialog, and onTaskComplete and onOAException close it. Fetched stories are appended to
 * myHappyVos, the list the adapter reads, and a successful post clears that list and fetches
 * again. The isRefresh flag tells the completion handlers whether the pull-down spinner must be
 * stopped.
 */
package cn.com.daldebex.felicity.HappyTime;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.HappyTime.adapter.MyHappyAdapter;
import cn.com.daldebex.felicity.HappyTime.vo.MyHappyVo;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.DaldebexUtil;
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

public class HappyTimeFragement extends BaseActivity implements
		View.OnClickListener ,View.OnTouchListener{

	private LayoutInflater mInflater;
	private BaseActivity superActivity;
	private static final int MAX_COUNT = 140;
	private EditText etContent = null;
	private String uid;
	private LinearLayout freeBackView;
	private SinLoadingView sinDataLoading;
	private SinPullToRefreshListView sinPullTRlistView;
	private MyHappyAdapter myHappyAdapter;

	/**
	 * The adapter is given this same list object, so later clear and addAll calls must be followed
	 * by notifyDataSetChanged for the rows to update.
	 */
	private List<MyHappyVo> myHappyVos = new ArrayList<MyHappyVo>();
	private MyHappyVo myHappyVo;
	private Button happytime_goback;
	private TextView happytime_newhappytime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.happytime_main);
		// Views are bound before inintDate because lauchNewHttpTask for task 2001 touches
		// sinDataLoading and sinPullTRlistView straight away.
		inintView();
		inintsListView();
		inintDate();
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

	private void inintView() {
		happytime_goback = (Button) findViewById(R.id.happytime_goback);
		happytime_goback.setOnClickListener(this);
		happytime_newhappytime = (TextView) findViewById(R.id.happytime_newhappytime);
		happytime_newhappytime.setOnClickListener(this);
	}

	private void inintsListView() {

		sinDataLoading = (SinLoadingView) findViewById(R.id.remens_data_loading);
		sinPullTRlistView = (SinPullToRefreshListView) findViewById(R.id.remens_list);
		sinPullTRlistView.setDivider(null);
		sinPullTRlistView.setDividerHeight(10);
		sinPullTRlistView
				.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The flag lets the completion handler end the spinner, and clearing first
						// makes the response replace the list rather than add to it.
						isRefresh = true;
						myHappyVos.clear();
						inintDate();
					}

					@Override
					public void onLoadMore() {
						// Moving to the next page shifts the request offset, since fromNum is page
						// times 20; for example, page 2 asks for stories from 40.
						sinPullTRlistView.setPage(sinPullTRlistView.getPage() + 1);
						inintDate();
					}
				});
		// Starting at page 0 makes the first request use fromNum 0.
		sinPullTRlistView.setFirstpage(0);

	}

	private void inintDate() {
		// The uid is read again on every fetch; it is null when no uid has been stored, and it is
		// sent as is.
		uid = PreferencesUtil.getString(HappyTimeFragement.this, "uid", null);
		asyncTaskCompleteListerner.lauchNewHttpTask(2001,
				"http://203.0.113.10/app_get_happytimestories.jsp", null);
	}

	/**
	 * Set only by a pull-down refresh and cleared once that refresh has been completed.
	 */
	private boolean isRefresh;

	/**
	 * Stops the refresh spinner only when a pull-down refresh is pending, so failure paths can
	 * call it unconditionally.
	 */
	private void finishRefresh() {
		if (isRefresh) {
			sinPullTRlistView.onRefreshComplete();
			isRefresh = false;
		}
	}

	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int AsyncTaskId,
				Map<String, Object> params, String result) {
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					if (json != null) {
						// optInt gives 0 when the key is missing, so a reply without a result
						// field takes the error branch.
						int ret = json.optInt("result");

						if (ret == 1) {
							// A successful post empties the list and starts a 2001 fetch, so the
							// new story appears in the reloaded list.
							if (AsyncTaskId == 2002) {
								myHappyVos.clear();
								inintDate();
							}
							if (AsyncTaskId == 2001) {
								String listhappylist = json
										.optString("happyTimeStory");
								DaldebexUtil.log(listhappylist);

								// The happyTimeStory value is parsed as a JSON array of MyHappyVo;
								// temp can be null, which is why the addAll below is guarded.
								List<MyHappyVo> temp = gson.fromJson(
										listhappylist,
										new TypeToken<List<MyHappyVo>>() {
										}.getType());
								if (temp != null) {
									myHappyVos.addAll(temp);
								}
								if (temp == null || temp.size() <= 0) {
									
								}
								// The adapter is built on the first successful page, and later
								// pages only notify it, because it already holds myHappyVos.
								if (myHappyAdapter == null) {
									myHappyAdapter = new MyHappyAdapter(
											myHappyVos, HappyTimeFragement.this);
									sinPullTRlistView
											.setAdapter(myHappyAdapter);
									Log.i("sxsbsd", "sxsbsd");

								} else {
									myHappyAdapter.notifyDataSetChanged();
								}
								sinDataLoading.onPost(myHappyVos,
										sinPullTRlistView);
								sinPullTRlistView.setShowFooter(true);
								if (isRefresh) {
									sinPullTRlistView.onRefreshComplete();
									isRefresh = false;
								}

							}
						} else {
							Toast.makeText(HappyTimeFragement.this,
									json.optString("errMsg"),
									Toast.LENGTH_LONG).show();
							finishRefresh();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HappyTimeFragement.this, "获取失败！",
							Toast.LENGTH_LONG).show();
					sinDataLoading.onPost(myHappyVos, sinPullTRlistView);
					finishRefresh();
				}
			} else {
				Toast.makeText(HappyTimeFragement.this, "获取失败！",
						Toast.LENGTH_LONG).show();
				finishRefresh();
			}
			// Runs after every branch above, pairing with the showDialog call in onPreExecute.
			closeDialog();
		}

		@Override
		public void onPreExecute(int AsyncTaskId, String url,
				Map<String, Object> params) {
			showDialog();
		}

		@Override
		public void onOAException(int AsyncTaskId, SinException e) {
			Toast.makeText(HappyTimeFragement.this, e.getMessage(),
					Toast.LENGTH_LONG).show();
			finishRefresh();
			closeDialog();
		}

		@Override
		public void lauchNewHttpTask(int AsyncTaskId, String url,
				Map<String, Object> params) {
			// A caller may pass null, so a fresh map is made before any parameters are put into
			// it.
			if (params == null) {
				params = new HashMap<String, Object>();
			}
			if (AsyncTaskId == 2001) {
				sinDataLoading.setVisibility(View.VISIBLE);
				sinPullTRlistView.setLoading();
				sinDataLoading.show(0);
				params.put("uid", uid);
				// Pages hold 20 stories, so the offset is the zero-based page index times 20.
				params.put("fromNum", sinPullTRlistView.getPage() * 20);
				params.put("perPageNum", 20);
			}
			if (AsyncTaskId == 2002) {
				params.put("uid", uid);
				// etContent exists only after shows() has built the dialog; task 2002 is launched
				// only from that dialog's confirm button.
				params.put("content", etContent.getText().toString());
			}
			BaseNetMap.DefMap(params);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, params, url,
					AsyncTaskId, HappyTimeFragement.this);
			dataTask.execute();
		}
	};
	private TextView happytime_dialogtx;
	private ImageView happytime_dialog_quxiao;
	private ImageView happtime_dialog_quding;

	/**
	 * Each tap builds a new dialog and rebinds etContent to its input, so the 2002 request sends
	 * the text from the latest dialog.
	 */
	private void shows() {
		final View view = LayoutInflater.from(this).inflate(
				R.layout.happytime_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
		dialog.setContentView(view);
		dialog.show();
		Log.i("sasas", "cxasas");
		happytime_dialogtx = (TextView) view
				.findViewById(R.id.happytime_dialog_tx);
		happytime_dialog_quxiao = (ImageView) view
				.findViewById(R.id.happytime_dialog_quxiao);
		happtime_dialog_quding = (ImageView) view
				.findViewById(R.id.happtime_dialog_quding);
		etContent = (EditText) view.findViewById(R.id.happytime_dialog_et);
		happytime_dialog_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		happtime_dialog_quding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input shows a toast and keeps the dialog open; otherwise the post is sent
				// and the dialog closes.
				if (TextUtils.isEmpty(etContent.getText().toString())) {
					Toast.makeText(HappyTimeFragement.this, "输入内容为空",
							Toast.LENGTH_LONG).show();
				} else {
					asyncTaskCompleteListerner.lauchNewHttpTask(
							2002, "http://203.0.113.10/app_set_happytimestory.jsp", null);
					dialog.dismiss();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		try {
			// References are dropped and the list's adapter is detached before super.onDestroy,
			// and any exception here is ignored.
			myHappyVos = null;
			myHappyAdapter = null;
			sinPullTRlistView.setAdapter(null);
			System.gc();
		} catch (Exception e) {

		}
		Log.i("HappyTimeFragement...", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The back button closes the screen and the new-story label opens the post dialog.
		switch (v.getId()) {
		case R.id.happytime_goback:
			this.finish();
			break;
		case R.id.happytime_newhappytime:
			shows();
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch event unconsumed, so other handlers still receive it.
		return false;
	}

}
