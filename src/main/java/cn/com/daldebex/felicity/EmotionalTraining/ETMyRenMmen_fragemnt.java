/*
 * An Activity that loads a paged list of music items and opens the player for a tapped item.
 * onCreate wires up the pull-to-refresh list and then calls inintDate, which reads the uid from
 * preferences and asks the anonymous listener to launch task 2001. The listener builds the
 * request, shows the dialog before it runs and parses the JSON result afterwards. Every page is
 * appended to the shared myRemenTuijingVos list that the adapter reads, so refresh clears that
 * list first while load more only raises the page. isRefresh is set by the refresh callback and
 * cleared once the list is told that refreshing has finished.
 */
package cn.com.daldebex.felicity.EmotionalTraining;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.EmotionalTraining.Adapter.MyRemenTuijingAdapter;
import cn.com.daldebex.felicity.EmotionalTraining.Vo.Music;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.index.listener.SkipFragmentListener;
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

public class ETMyRenMmen_fragemnt extends BaseActivity implements View.OnTouchListener,AdapterView.OnItemClickListener {
	private SinLoadingView sinDataLoading;
	private SinPullToRefreshListView sinPullTRlistView;
	private LayoutInflater mInflater;
	private SkipFragmentListener skipFragmentListener;
	private BaseActivity superActivity;
	/**
	 * Owned by this activity and handed to the adapter, so appending to it and then notifying
	 * updates the screen.
	 */
	private List<Music> myRemenTuijingVos = new ArrayList<Music>();
	private MyRemenTuijingAdapter myRemenTuijingAdapter;
	/**
	 * True from a pull-to-refresh until a response or error arrives, so onRefreshComplete runs
	 * once for that refresh.
	 */
	private boolean isRefresh;
	private String uid;
	private Music myRemenTuijingVo;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.my_remen);
		inintsListView();
		inintDate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng session tracking; this call is paired with the one in onResume.
		MobclickAgent.onPause(this);
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};
	
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId,
				Map<String, Object> param, String result) {
			// Stays false unless a full page arrives, so a short page hides the footer.
			boolean isFoot = false;
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					// Only responses with result equal to 1 are used; others show errMsg. Parse
					// errors are printed and reported, and closeDialog below still runs.
					if (json != null && json.optInt("result")==1) {
						switch (asyncTaskId) {
						case 2001:
							String listhappylist = json
									.optString("senceMusic");
							// Gson maps the senceMusic array straight to Music objects; a missing
							// or malformed array ends in an exception that the catch below
							// handles.
							List<Music> temp =gson.fromJson(listhappylist,
									new TypeToken<List<Music>>() {
									}.getType());
							myRemenTuijingVos.addAll(temp);
							// A full page of 20 shows the footer; a shorter page ends the list.
							if (temp.size() >= 20) {
								if (temp != null && temp.size() > 0) {
									isFoot = true;
								}else{
									isFoot = false;
								}
							}
							// The adapter is built on the first page only, and later pages just
							// notify it, because it shares the same list.
							if (myRemenTuijingAdapter == null) {
								myRemenTuijingAdapter = new MyRemenTuijingAdapter(myRemenTuijingVos,ETMyRenMmen_fragemnt.this);
								sinPullTRlistView.setAdapter(myRemenTuijingAdapter);
								Log.i("sxsbsd", "sxsbsd");
							} else {
								myRemenTuijingAdapter.notifyDataSetChanged();
							}

							sinDataLoading.onPost(myRemenTuijingVos,
									sinPullTRlistView);
							sinPullTRlistView.setShowFooter(isFoot);
							if (isRefresh) {
								sinPullTRlistView.onRefreshComplete();
								isRefresh = false;
							}
							break;
						// Any other task id gets the server's errMsg, even when result is 1.
						default:
							Toast.makeText(ETMyRenMmen_fragemnt.this,
									json.optString("errMsg"), Toast.LENGTH_LONG)
									.show();
							break;
						}
					} else {
						Toast.makeText(ETMyRenMmen_fragemnt.this,
								json.optString("errMsg"), Toast.LENGTH_LONG)
								.show();
						sinDataLoading.onPost(myRemenTuijingVos,
								sinPullTRlistView);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ETMyRenMmen_fragemnt.this, "获取失败！", Toast.LENGTH_LONG)
							.show();
					sinDataLoading.onPost(myRemenTuijingVos,
							sinPullTRlistView);
				}
			} else {
				// An empty or null response only shows a toast; the loading view is not updated on
				// this path.
				Toast.makeText(ETMyRenMmen_fragemnt.this, "获取失败！", Toast.LENGTH_LONG)
						.show();
			}
			// Covers the error paths; after the success branch the flag is already false, so this
			// does nothing there.
			if (isRefresh) {
				sinPullTRlistView.onRefreshComplete();
				isRefresh = false;
			}
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String actionUrl,
				Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			Toast.makeText(ETMyRenMmen_fragemnt.this, e.getMessage(),
					Toast.LENGTH_LONG).show();
			if (isRefresh) {
				sinPullTRlistView.onRefreshComplete();
				isRefresh = false;
			}
			closeDialog();
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			// A null map is replaced so that the paging keys can be added to it.
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			switch (asyncTaskId) {
			case 2001:
				sinDataLoading.setVisibility(View.VISIBLE);
				sinPullTRlistView.setLoading();
				sinDataLoading.show(0);
				param.put("uid", uid);
				// fromNum is the page times 20, so page 0 starts at 0 and page 2 at 40. perPageNum
				// matches the 20 used to decide the footer.
				param.put("fromNum", sinPullTRlistView.getPage() * 20);
				param.put("perPageNum", 20);
				break;
			}
			BaseNetMap.DefMap(param);
			// The task reports back to this same listener, and the activity is passed along as
			// well.
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, ETMyRenMmen_fragemnt.this);
			dataTask.execute();

		}
	};
	
	
	private void inintsListView() {
		sinDataLoading = (SinLoadingView) findViewById(R.id.remen_data_loading);
		sinPullTRlistView = (SinPullToRefreshListView) findViewById(R.id.remen_list);
		sinPullTRlistView.setOnItemClickListener(this);
		sinPullTRlistView.setDivider(null);
		sinPullTRlistView.setDividerHeight(10);
		sinPullTRlistView
				.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Clearing before the request makes the reply start a new list rather than
						// append to the old one.
						isRefresh = true;
						myRemenTuijingVos.clear();
						inintDate();
					}

					@Override
					public void onLoadMore() {
						// Load more raises the page by one, so the next request's fromNum moves
						// forward by 20.
						sinPullTRlistView
								.setPage(sinPullTRlistView.getPage() + 1);
						inintDate();
					}
				});
		 sinPullTRlistView.setFirstpage(0);

	}

	private void inintDate() {
		uid = PreferencesUtil.getString(this,
				"uid", null);
		asyncTaskCompleteListerner.lauchNewHttpTask(
				2001,
				"http://203.0.113.10/app_get_sencemusics.jsp", null);

	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Returning false leaves the touch unconsumed, so normal handling continues.
		return false;
	}

	/**
	 * 切换fragment
	 * */
	private void switchFragment(Fragment fragment) {
		Fragment f = getSupportFragmentManager().findFragmentById(
				R.id.content_container);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.hide(f);
		ft.add(R.id.content_container, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	public void onDestroy() {
		super.onDestroy();
		// Drops the list, the adapter and the image loader's memory cache. Any exception here is
		// ignored, so the log call still runs.
		try {
			myRemenTuijingVos = null;
			sinPullTRlistView.setAdapter(null);
			myRemenTuijingAdapter = null;
			BaseApplication.imageLoader.clearMemoryCache();
			System.gc();
		} catch (Exception e) {
		}
		Log.e("ETMyRenMmen_fragemnt...onDestroy", "onDestroy()");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one ahead of the data: position 1 maps to the first element of
		// myRemenTuijingVos.
		String professorName=myRemenTuijingVos.get(position-1).getProfessorName();
		Intent intent=new Intent(this,PlayMusicActivity.class);
		String path=myRemenTuijingVos.get(position-1).getPicPath();
		int ids=myRemenTuijingVos.get(position-1).getSenceMusicId();
		Bundle bundle=new Bundle();
		bundle.putString("path", path);
		bundle.putInt("ids", ids);
		// The item's path and id also go in as separate extras, alongside the whole Music object
		// under "music".
		bundle.putSerializable("music", myRemenTuijingVos.get(position-1));
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
