/*
 * Shows the user's task exam papers as a paged pull-to-refresh list, lets the user delete an entry
 * or open it, and chooses the next screen from the paper's finish state. onCreate reads an
 * optional "todayfinish" extra, binds the views, then sends request 2001 for the first page. One
 * anonymous listener both fills in each request's parameters by task id and handles each reply by
 * the same id: 2001 appends a page, 2002 decides where an unfinished paper leads, and 2005 removes
 * the entry confirmed in the delete dialog. The list, the pull list's page number, isRefresh and
 * the ids picked by clicks are shared between the click handlers and that listener.
 */
package cn.com.daldebex.felicity.Change;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.Toast;

import cn.com.daldebex.felicity.Change.Adapter.MyChangeListAdapter;
import cn.com.daldebex.felicity.Change.Vo.MyChangeListVo;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.AndroidUtil;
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

public class MyChang_MyChange extends BaseActivity implements View.OnTouchListener,
		View.OnClickListener, AdapterView.OnItemClickListener {
	private LayoutInflater mInflater;
	private BaseActivity superActivity;
	private Button changge_mychange_goback, mychange_main_mychangge;
	private SinPullToRefreshListView sinPullTRlistView;
	private SinLoadingView sinDataLoading;
	private String uid;
	private MyChangeListVo myChangeListVo;
	private List<MyChangeListVo> myChangeListVos = new ArrayList<MyChangeListVo>();
	private MyChangeListAdapter myChangeListAdapter;
	/**
	 * Set by pull-to-refresh and cleared once a list reply or an error ends the refresh, so
	 * onRefreshComplete is called once per refresh.
	 */
	private boolean isRefresh;
	private int todayIsFinish;
	private int id;
	private int user;
	private int changetiaozhuang = 0;
	/**
	 * -1 means no "todayfinish" extra arrived; onItemClick forwards the value only when it differs
	 * from -1.
	 */
	private int todayfinsh = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changge_mychangge);
		Bundle bundle01 = new Bundle();
		// The empty Bundle is replaced by the intent extras, which are null when the activity is
		// started without extras, hence the check below.
		bundle01 = getIntent().getExtras();
		if (bundle01 != null) {
			if (bundle01.containsKey("todayfinish")) {
				todayfinsh = bundle01.getInt("todayfinish");
			}
		}
		// The list view must be bound before inintDate, because building request 2001 reads the
		// list's current page.
		InintView();
		initListView();
		inintDate();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("MyChang_MyChange...", "onDestroy");
		// Exceptions are ignored so the rest of the teardown still runs.
		try {
			myChangeListVos = null;
			myChangeListAdapter = null;
			sinPullTRlistView.setAdapter(null);
			System.gc();
		} catch (Exception e1) {
		}
	}

	private void InintView() {
		changge_mychange_goback = (Button) findViewById(R.id.changge_mychange_goback);
		changge_mychange_goback.setOnClickListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	private void inintDate() {
		// uid is re-read from preferences for every request and is null if it was never saved.
		uid = PreferencesUtil.getString(MyChang_MyChange.this, "uid", null);
		asyncTaskCompleteListerner.lauchNewHttpTask(2001,
				"http://203.0.113.10/app_get_user_taskexampapers.jsp", null);
	}

	private void initListView() {
		// 初始化读取框
		sinDataLoading = (SinLoadingView) findViewById(R.id.mychange_mychange_data_loading);
		// 查询列表对象
		sinPullTRlistView = (SinPullToRefreshListView) findViewById(R.id.mychange_mychange_list);
		// 分隔符设为null
		sinPullTRlistView.setDivider(null);
		sinPullTRlistView.setDividerHeight(0);
		sinPullTRlistView
				.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The 2001 reply appends with addAll, so the list is emptied before
						// reloading to avoid duplicating rows.
						myChangeListVos.clear();
						if (myChangeListAdapter != null) {
							myChangeListAdapter.notifyDataSetChanged();
						}
						isRefresh = true;
						inintDate();
					}

					@Override
					public void onLoadMore() {
						// The next request's offset is page * 20, so moving from page 1 to page 2
						// asks for rows starting at 40.
						sinPullTRlistView.setPage(sinPullTRlistView.getPage() + 1);
						inintDate();
					}
				});
		// 设置起始页
		sinPullTRlistView.setFirstpage(0);
		sinPullTRlistView.setOnItemClickListener(this);
	}

	/**
	 * Hides whatever fragment is in content_container, adds the given one on top and records it on
	 * the back stack so Back restores the hidden one.
	 */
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changge_mychange_goback:
			Log.i("xsaas", "dsadas");
			Intent intent = new Intent(MyChang_MyChange.this,
					MyChangMainfragement.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {
		Intent intent;

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String result) {
			// A null or empty reply skips parsing and shows the failure toast.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					// The footer is shown only when a short, non-empty page arrives.
					boolean isFoot = false;
					if (asyncTaskId == 2002) {
						if (json != null && json.optInt("result") == 1) {
							todayIsFinish = json.optInt("todayIsFinish");
							String task = json.optString("task");
							// A paper finished today opens the result screen with number -1,
							// todayfinsh 1 and the paper id that onItemClick stored in user.
							if (todayIsFinish == 1) {
								changetiaozhuang = 2;
								intent = new Intent(MyChang_MyChange.this,
										MyChange_NowChangeFragement.class);
								Bundle bd1 = new Bundle();
								bd1.putInt("number", -1);
								bd1.putInt("todayfinsh", 1);
								bd1.putInt("UserTaskExampaperId", user);
								Log.i("dasdsa" + user, "" + user);
								intent.putExtras(bd1);
								startActivity(intent);
								finish();
							} else {
								if (TextUtils.isEmpty(task)) {
									int d = json.optInt("taskId");
									String ss = String.valueOf(d);
									if (TextUtils.isEmpty(ss)) {

									}
								}
								// String.valueOf of an int is never empty, so whenever task is
								// empty the else branch runs and opens the today screen with
								// number -1.
								if (TextUtils.isEmpty(task)) {
									int sa = json.optInt("questionId");
									String saw = String.valueOf(sa);
									if (TextUtils.isEmpty(saw)) {

									} else {
										intent = new Intent(
												MyChang_MyChange.this,
												MyChange_TodayChangeFragement.class);
										Bundle bd221 = new Bundle();
										bd221.putInt("number", -1);
										Log.i("我去你没没", "谢谢谢谢谢谢");
										intent.putExtras(bd221);
										startActivity(intent);
										finish();
									}
								}
								if (TextUtils.isEmpty(task)) {
									int fsw = json.optInt("answerType");
									String sfsw = String.valueOf(fsw);
									if (TextUtils.isEmpty(sfsw)) {

									}
								}
								if (TextUtils.isEmpty(task)) {
									String questionDest = json
											.optString("questionDes");
									if (TextUtils.isEmpty(questionDest)) {

									}
								}
							}

							// A non-empty task for an unfinished day opens the result screen
							// without extras.
							if (todayIsFinish != 1 && !TextUtils.isEmpty(task)) {
								changetiaozhuang = 2;
								intent = new Intent(MyChang_MyChange.this,
										MyChange_NowChangeFragement.class);
								startActivity(intent);
								finish();
							}
						} else {
							changetiaozhuang = 1;
						}
					}

					// This check runs for every task id, so a reply whose result is not 1 from
					// 2001, 2002 or 2005 shows its errMsg text.
					if (json != null && json.optInt("result") == 1) {
						if (asyncTaskId == 2005) {
							// Removes the entry recorded when its delete button was tapped.
							myChangeListVos.remove(myChangeListVo);
							myChangeListAdapter.notifyDataSetChanged();
							AndroidUtil.toastShowNew("删除成功!");
						}
					} else {
						if (myChangeListAdapter != null) {
							myChangeListAdapter.notifyDataSetChanged();
						}
						AndroidUtil.toastShowNew(json.optString("errMsg"));
					}

					if (json != null && json.optInt("result") == 1) {
						if (asyncTaskId == 2001) {
							String listhappylist = json
									.optString("userTaskExampaper");
							// The TypeToken keeps the generic element type so Gson builds a List
							// of MyChangeListVo instead of untyped maps.
							java.lang.reflect.Type listType = new TypeToken<List<MyChangeListVo>>() {
							}.getType();
							// 转化
							List<MyChangeListVo> _mychange = gson.fromJson(
									listhappylist, listType);

							myChangeListVos.addAll(_mychange); // 集合
							// With 7 items isFoot becomes true; with a full page of 20, or with 0
							// items, it stays false.
							if (_mychange.size() < 20) {
								if (_mychange != null && _mychange.size() > 0) {
									isFoot = true;
								} else {
									isFoot = false;
								}
							}

							// The adapter is created on the first page and wired to the delete
							// listener; later pages only notify it.
							if (myChangeListAdapter == null) {
								myChangeListAdapter = new MyChangeListAdapter(
										myChangeListVos, MyChang_MyChange.this, getSupportFragmentManager());
								sinPullTRlistView
										.setAdapter(myChangeListAdapter);
								myChangeListAdapter
										.setOnClickListener(onClickListener);
								Log.i("sxsbsd", "sxsbsd");
							} else {
								myChangeListAdapter.notifyDataSetChanged();
							}
							sinDataLoading.onPost(myChangeListVos,
									sinPullTRlistView);
							sinPullTRlistView.setShowFooter(isFoot);

							// Ends the pull animation once, after the list has been updated.
							if (isRefresh) {
								sinPullTRlistView.onRefreshComplete();
								isRefresh = false;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(MyChang_MyChange.this, "获取失败！",
							Toast.LENGTH_LONG).show();
					if (isRefresh) {
						sinPullTRlistView.onRefreshComplete();
						isRefresh = false;
					}
				}

			} else {
				Toast.makeText(MyChang_MyChange.this, "获取失败！",
						Toast.LENGTH_LONG).show();
			}
			// Runs after every reply, matching showDialog in onPreExecute.
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			Toast.makeText(MyChang_MyChange.this, e.getMessage(),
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
			// Every shown caller passes null, so the map is always created here.
			if (param == null)
				param = new HashMap<String, Object>();

			if (asyncTaskId == 2001) {
				param.put("uid", uid);
				// Offset and page size together: page 3 gives fromNum 60 and perPageNum 20.
				param.put("fromNum", sinPullTRlistView.getPage() * 20);
				param.put("perPageNum", 20);
			}
			if (asyncTaskId == 2002) {
				param.put("uid", uid);
			}
			if (asyncTaskId == 2005) {
				param.put("uid", uid);
				// id is set by the delete dialog just before request 2005 is launched.
				param.put("userTaskExampaperId", id);
			}
			BaseNetMap.DefMap(param);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, MyChang_MyChange.this);
			dataTask.execute();
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The dialog is non-modal in code flow, so the tag is recorded before the user can
			// press OK.
			alertDialog();
			myChangeListVo = (MyChangeListVo) v.getTag();

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list is indexed at position - 1, so row 1 maps to element 0.
		user = myChangeListVos.get(position - 1).getUserTaskExampaperId();

		Log.i("user", "user" + user);
		// Finished papers open the result screen directly; unfinished ones ask the server first
		// through request 2002.
		if (myChangeListVos.get(position - 1).getIsFinished() == 1) {
			Intent intent = new Intent(MyChang_MyChange.this,
					MyChange_NowChangeFragement.class);
			Bundle bundle = new Bundle();
			bundle.putInt("number", -1);
			if (todayfinsh != -1) {
				bundle.putInt("todayfinsh", todayfinsh);
			}
			bundle.putInt("UserTaskExampaperId", myChangeListVos.get(
					position - 1).getUserTaskExampaperId());
			intent.putExtras(bundle);
			startActivity(intent);
			finish();

		} else {
			asyncTaskCompleteListerner.lauchNewHttpTask(2002,
					"http://203.0.113.10/app_get_user_taskexampapertask.jsp", null);
		}
	}

	private void alertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("请确定是否删除该条记录！");
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Does nothing if no entry was recorded.
				if (myChangeListVo != null) {
					id = myChangeListVo.getUserTaskExampaperId();
					asyncTaskCompleteListerner.lauchNewHttpTask(2005,
							"http://203.0.113.10/app_cancel_user_taskexampaper.jsp", null);
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}

		});
		builder.show();
	}
}
