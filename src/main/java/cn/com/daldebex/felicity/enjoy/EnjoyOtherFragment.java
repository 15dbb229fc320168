/*
 * Shows a pull-to-refresh list of articles fetched from a server, with a keyword search box and a
 * back button. Every load goes through asyncTaskCompleteNewListerner. lauchNewHttpTask builds the
 * parameters from uid, the list's current page and the search text, and onPreExecute shows the
 * progress dialog and loading view. onTaskComplete parses the JSON reply and appends the articles
 * to articleVos, the list the adapter displays. Refresh and search reset the page to 0 and clear
 * the list before requesting, while load-more increments the page. The isRefresh flag links a
 * pull-to-refresh gesture to the callback that ends it.
 */
package cn.com.daldebex.felicity.enjoy;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.enjoy.adapter.ArticleAdapter;
import cn.com.daldebex.felicity.enjoy.entity.ArticleVo;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 其他文章列表及搜索
 */
public class EnjoyOtherFragment extends Fragment implements android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	private SkipFragmentListener skipFragmentListener;
	private View mCenterView;
	private LayoutInflater mInflater;
	private SinPullToRefreshListView sinPullToRefreshListView;
	private ArticleAdapter articleAdapter;
	private SinLoadingView loadingView;
	/**
	 * Shared by the adapter and the completion callback: each reply's articles are appended here,
	 * so it must be cleared before any request that starts again from page 0.
	 */
	private List<ArticleVo> articleVos = new ArrayList<ArticleVo>();
	private Button searchBtn;
	private EditText searchEdTxt;
	/**
	 * Set only by pull-to-refresh; whichever callback ends the request calls onRefreshComplete
	 * once and resets it to false.
	 */
	private boolean isRefresh;
	private BaseActivity superActivity;
	private String uid;
	private ImageView goBack;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mInflater = inflater;
		// The inflated view is kept across onCreateView calls, but initView and initData run each
		// time, so listeners are rebound and page 0 is requested again.
		if (mCenterView == null) {
			mCenterView = inflater.inflate(R.layout.enjoy_other_fragment, container, false);
		}

		initView();
		initData();
		return mCenterView;
	}
	
	@Override
	public void onPause(){
		super.onPause();
		try{
			// Drops the list and adapter so the next successful load, finding articleAdapter null,
			// builds a fresh adapter; the catch absorbs the case where no load has created an
			// adapter yet.
			articleVos = new ArrayList<ArticleVo>();
			articleAdapter.asyncImgLoader.clearCache();
			articleAdapter = null;
			sinPullToRefreshListView.setAdapter(null);
			System.gc();
		}catch (Exception e) {
		}
		Log.e("EnjoyOtherFragment...onPause", "onPause()");
	}

	private void initData() {
		// uid comes from preferences and may be null; it is sent as-is with every list request.
		uid=PreferencesUtil.getString(getActivity(), "uid", null);
		asyncTaskCompleteNewListerner.lauchNewHttpTask(R.id.obj_list, "http://203.0.113.1/app_get_other_articles.jsp", null);
	}

	private void initView() {
		goBack=(ImageView) mCenterView.findViewById(R.id.go_back);
		loadingView = (SinLoadingView) mCenterView.findViewById(R.id.data_loading);
		// listview
		sinPullToRefreshListView = (SinPullToRefreshListView)mCenterView.findViewById(R.id.obj_list);
		// The list's page counter is the only paging state: it is sent as fromNum and reset to 0
		// by refresh and search.
		sinPullToRefreshListView.setPage(0);
		sinPullToRefreshListView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Clearing before the request matters because onTaskComplete appends; without it
				// page 0 would be added after the old rows.
				sinPullToRefreshListView.setPage(0);
				articleVos.clear();
				if (articleAdapter != null) {
					articleAdapter.notifyDataSetChanged();
				}
				isRefresh = true;
				asyncTaskCompleteNewListerner.lauchNewHttpTask(
						R.id.obj_list,
						"http://203.0.113.1/app_get_other_articles.jsp", null);
			}

			@Override
			public void onLoadMore() {
				// From page 0, one load-more sets the page to 1 and sends fromNum=1 with the same
				// keyword and page size.
				sinPullToRefreshListView.setPage(sinPullToRefreshListView.getPage() + 1);
				asyncTaskCompleteNewListerner.lauchNewHttpTask(R.id.obj_list, "http://203.0.113.1/app_get_other_articles.jsp", null);
			}
		});
		
		// 搜索
		searchBtn=(Button) mCenterView.findViewById(R.id.search_btn);
		searchEdTxt=(EditText) mCenterView.findViewById(R.id.search_edTxt);
		sinPullToRefreshListView.setOnItemClickListener(this);
		searchBtn.setOnClickListener(this);
		goBack.setOnClickListener(this);
		goBack.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 判断事件类型
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.go_back1);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.go_back);
					break;
				}
				// Returning false leaves the event unconsumed, so the click listener on goBack
				// still receives it after the press image is swapped.
				return false;
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must be a BaseActivity or this cast throws; SkipFragmentListener is
		// optional and stays null otherwise.
		superActivity = (BaseActivity) activity;
		if (activity instanceof SkipFragmentListener) {
			skipFragmentListener = (SkipFragmentListener) activity;
		}
	}

	
	/**
	 * 搜索按钮点击处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn: {
			
			// Search empties the list and restarts at page 0. The keyword is read from
			// searchEdTxt when the request parameters are built.
			sinPullToRefreshListView.setPage(0);
			articleVos.clear();
			if (articleAdapter != null) {
				articleAdapter.notifyDataSetChanged();
			}
			asyncTaskCompleteNewListerner.lauchNewHttpTask(R.id.obj_list, "http://203.0.113.1/app_get_other_articles.jsp", null);
			break;
		}

		default:
			break;
		}
	}

	private void switchFragment(Fragment fragment) {
		// Hides whatever fragment occupies content_container and adds the new one on top,
		// recording the transaction on the back stack so Back removes it and shows the hidden one
		// again.
		Fragment f = getActivity().getSupportFragmentManager().findFragmentById(
				R.id.content_container);
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		ft.hide(f);
		ft.add(R.id.content_container, fragment);
		ft.addToBackStack(null);
		ft.commit();

	}

	
	/**
	 *  异步读取数据接口
	 */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteNewListerner = new AsyncTaskCompleteNewListerner<String>() {
		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			// A null map is replaced so every caller here can pass null.
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			BaseNetMap.DefMap(param);
			switch (asyncTaskId) {
			case R.id.obj_list:
				param.put("uid", uid);
				param.put("fromNum", sinPullToRefreshListView.getPage());
				// The keyword is sent even when empty, so refresh and load-more keep filtering by
				// whatever text is in the search box.
				param.put("kw", searchEdTxt.getText().toString());
				// This page size must match the 20 tested in onTaskComplete to decide whether more
				// pages exist.
				param.put("perPageNum", 20);
				break;

			}

			HttpDataNewTask newTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, getActivity());
			newTask.execute();
		}

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String result) {
			// An empty result skips parsing, but the refresh end and closeDialog below still run.
			if (!TextUtils.isEmpty(result)) {
				Gson gson = new Gson();
				try {
					JSONObject json = new JSONObject(result);
					// Any result other than 1 counts as a failure: the loading view gets null and
					// the server's errMsg is shown in a toast.
					if (json == null || json.optInt("result") != 1) {
						loadingView.onPost(null, sinPullToRefreshListView);
						Toast.makeText(getActivity(), json.optString("errMsg"), Toast.LENGTH_LONG).show();
					} else {
						switch (asyncTaskId) {
							case R.id.obj_list:
								String articlesStr = json.optString("article");
								List<ArticleVo> temp = gson.fromJson(
										articlesStr,
										new TypeToken<List<ArticleVo>>() {
										}.getType());
								articleVos.addAll(temp);
								// The adapter is created on the first successful page and wraps
								// articleVos itself, so later pages only need
								// notifyDataSetChanged.
								if (articleAdapter == null) {
									articleAdapter = new ArticleAdapter(articleVos,getActivity());
									sinPullToRefreshListView
											.setAdapter(articleAdapter);
									
								} else {
									articleAdapter.notifyDataSetChanged();
								}
								loadingView.onPost(articleVos, sinPullToRefreshListView);
								// A full page of 20 shows the load-more footer; for example a
								// reply with 7 articles hides it, treating that as the last page.
								sinPullToRefreshListView.setShowFooter(temp
										.size() == 20 ? true : false);
								// Ends the refresh here and resets the flag, so the same check
								// after the try does nothing on this path.
								if (isRefresh) {
									sinPullToRefreshListView.onRefreshComplete();
									isRefresh = false;
								}
								break;

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					loadingView.onPost(null, sinPullToRefreshListView);
					Toast.makeText(getActivity(), "获取失败！", Toast.LENGTH_LONG).show();
				}
			}
			// Covers the paths that skip the success branch (empty result, result not 1, parse
			// error) so the pull-to-refresh header does not stay open.
			if (isRefresh) {
				sinPullToRefreshListView.onRefreshComplete();
				isRefresh = false;
			}
			superActivity.closeDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			if (isRefresh) {
				sinPullToRefreshListView.onRefreshComplete();
				isRefresh = false;
			}
			superActivity.closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			// Each request opens the activity's dialog here; both onTaskComplete and onOAException
			// close it.
			superActivity.showDialog();
			switch (asyncTaskId) {
			case R.id.obj_list:
				loadingView.setVisibility(View.VISIBLE);
				loadingView.show(0);
				break;
			
			}
		}

	};
	
	@SuppressWarnings("resource")
	private void downloadPic(final String entPicUrl) {
		// The picture is always stored as shared.jpg in the app's files directory, so each
		// download overwrites the previous one.
		final File entPicFile = new File(superActivity.getFilesDir(),"shared.jpg");
		// An empty URL means there is no picture: any earlier shared.jpg is deleted so it is not
		// reused.
		if (TextUtils.isEmpty(entPicUrl)) {
			if (entPicFile.exists()) {
				entPicFile.delete();
			}
		} else {

			// The download runs on its own thread because Android does not allow network I/O on
			// the main thread; the picture path is appended to the server's base URL.
			new Thread() {
				@Override
				public void run() {
					InputStream input = null;
					FileOutputStream output = null;
					try {
						if (!entPicFile.exists()) {
							entPicFile.createNewFile();
						}
						Log.i("下载", "下载");
						URL url = new URL("http://203.0.113.1/" + entPicUrl);
						HttpURLConnection httpURLConnection = (HttpURLConnection) url
								.openConnection();
						httpURLConnection.connect();
						input = httpURLConnection.getInputStream();
						byte[] buffer = new byte[1024];
						output = new FileOutputStream(entPicFile);
						int byteCount = 0;
						// Copies in 1 KB chunks until read returns -1 at the end of the stream.
						while ((byteCount = input.read(buffer)) != -1) {
							output.write(buffer, 0, byteCount);
						}

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Streams are closed in finally so a failed transfer still releases them;
						// the output is flushed before closing.
						try {
							if (output != null) {
								output.flush();
								output.close();
							}
							if (input != null) {
								input.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
}
