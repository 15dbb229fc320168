/*
 * Shows the signed-in user's task list, fetched page by page over HTTP and laid out two tasks per
 * row, with a bottom tab bar that opens the app's other sections. onCreate wires the views, sets
 * up the pull-to-refresh list and then starts the first request through the anonymous listener.
 * That listener adds paging parameters, runs the HTTP task and takes back its callbacks:
 * onPreExecute shows a dialog, and either onTaskComplete or onOAException closes it. The page
 * buffer myDailyTaskVos, the row list mDataList and the isRefresh flag are shared between the list
 * callbacks and the network callbacks.
 */
package cn.com.daldebex.felicity.Change;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.Change.Adapter.MyDailyTaskVoAdapter;
import cn.com.daldebex.felicity.Change.Vo.MyDailyTaskVo;
import cn.com.daldebex.felicity.EmotionalTraining.MyEmotionalTrainingMainActivi;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.confide.MyTiziFragment;
import cn.com.daldebex.felicity.camera.DiscoverCaptureFragment;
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

public class MyChangMainfragement extends BaseActivity implements View.OnTouchListener,View.OnClickListener{
	private BaseActivity superActivity;// 父activity
	private TextView change_main_mychange;
	private Button mychange_main_mychangge;
	private ImageView change_main_goback;
	private View addhead;
	private LinearLayout headerContainer;
	private LayoutInflater mInflater;
	private SinPullToRefreshListView sinPullTRlistView;
	private MyDailyTaskVoAdapter myDailyTaskAdapter;
	/**
	 * Holds only the tasks of the latest response, because refresh and load-more both clear it
	 * before each request.
	 */
	private List<MyDailyTaskVo> myDailyTaskVos = new ArrayList<MyDailyTaskVo>();
	/**
	 * Rows of at most two tasks, backing the adapter; it grows with each page and is emptied only
	 * by pull-to-refresh.
	 */
	private List<List<MyDailyTaskVo>> mDataList = new ArrayList<List<MyDailyTaskVo>>();
	private String uid;
	private SinLoadingView sinDataLoading;
	//标记动画 
	private int biaojidonghua;
	private LinearLayout xiangshang_ly,faxian_ly,qingshu_ly,gaibian_ly;//主页菜单
	private ImageView xiangshang,faxian,qingshu,gaibian;//导航主页菜单
	private TextView xiangshang_tx,faxian_tx,qingshu_tx,gaibian_tx;//导航主页菜单
	/**
	 * Set by pull-to-refresh; every callback path that ends a request calls onRefreshComplete and
	 * resets it.
	 */
	private boolean isRefresh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changge_main);
		
		
		// Must be set before InintView, which uses it to inflate the header.
		mInflater = LayoutInflater.from(this);
		//需要动态调用的控件
		InintView();
		// Has to run before the request, because lauchNewHttpTask reads sinDataLoading and
		// sinPullTRlistView.
		initListView();
		//进行网络请求
		inintDate();
		
		
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
			// 释放内存以免OutofMemroy
		    myDailyTaskVos = null;
		    myDailyTaskVos = null;
			// Detaching the adapter drops the list's reference to the task rows.
			sinPullTRlistView.setAdapter(null);				
			myDailyTaskAdapter  = null;
			

			System.gc();
		}catch (Exception e) {
		}
	}
	/**
	 * 界面布局控件
	 */
	private void InintView() {
		//主界面上“我”的图标
		change_main_mychange=(TextView)findViewById(R.id.change_main_mychange);
		change_main_mychange.setOnClickListener(this);
		change_main_goback=(ImageView) findViewById(R.id.go_back);
		// The back arrow is hidden on this screen, though its click still maps to finish().
		change_main_goback.setVisibility(View.GONE);
		change_main_goback.setOnClickListener(this);
		// The tab bar is inflated with no parent and attached to the container first, so the
		// findViewById calls below can find its views through the activity.
		addhead = mInflater.inflate(R.layout.main, null);
		headerContainer = (LinearLayout)findViewById(R.id.addviewssss);
		headerContainer.addView(addhead);
		//主界面上控件
		xiangshang_ly=(LinearLayout)findViewById(R.id.main_xianshang_ly);
		faxian_ly=(LinearLayout)findViewById(R.id.main_faxian_ly);
		qingshu_ly=(LinearLayout)findViewById(R.id.main_qingshu_ly);
		gaibian_ly=(LinearLayout)findViewById(R.id.main_gaibian_ly);
		xiangshang=(ImageView)findViewById(R.id.main_xianshang);
		faxian=(ImageView)findViewById(R.id.main_faxian);
		qingshu=(ImageView)findViewById(R.id.main_qingshu);
		gaibian=(ImageView)findViewById(R.id.main_gaibian);
		xiangshang_tx=(TextView)findViewById(R.id.main_xianshang_textView1);
		faxian_tx=(TextView)findViewById(R.id.main_faxian_textView2);
		qingshu_tx=(TextView)findViewById(R.id.main_qingshu_textView2);
		gaibian_tx=(TextView)findViewById(R.id.main_gaibian_textView2);
		//主界面上点击事件
		xiangshang_ly.setOnClickListener(this);
		faxian_ly.setOnClickListener(this);
		qingshu_ly.setOnClickListener(this);
		gaibian_ly.setOnClickListener(this);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	/**
	 * 获取网络数据
	 */
	private void inintDate() {
		// Gives null if no uid was ever stored; it is sent as the "uid" request parameter.
		uid = PreferencesUtil.getString(this, "uid", null);
		// Goes through the listener's own launch method, so the paging parameters are added there.
		asyncTaskCompleteListerner
		.lauchNewHttpTask(2001, "http://203.0.113.10/app_get_task_exams.jsp", null);
	}
	/**
	 * 获取数据
	 */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {
		Intent intent;
		@Override
		public void onTaskComplete(int asyncTaskId,
				Map<String, Object> param, String result) {
			// An empty body shows a toast; a body whose "result" is not 1 is dropped without a
			// message.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					if (json != null	&& json.optInt("result") == 1	) {
						if (asyncTaskId == 2001) {
							// 我变化的任务列表
							String listhappylist = json.optString("exampaper");
							Log.i("temp","temp"+listhappylist);
							// Parses the "exampaper" array into tasks; any exception in this block
							// is caught below and only printed.
							List<MyDailyTaskVo> temp = gson
									.fromJson(
											listhappylist,
											new TypeToken<List<MyDailyTaskVo>>() {
											}.getType());
							// The buffer was cleared before the request, so after this it holds
							// just this page, and initData appends only this page's rows to
							// mDataList.
							myDailyTaskVos.addAll(temp);
							Log.i("temp","temp"+temp.size());
							// 重新构造数据
							initData(myDailyTaskVos);
							// For example, 20 tasks returned shows the footer for another load,
							// while 13 leaves it hidden.
							boolean isFoot = false;
							// A full page of 20 shows the footer; a shorter page ends the list.
							if (temp.size() >= 20) {
								if (temp != null && temp.size() > 0) {
									isFoot = true;
								} else {
									isFoot = false;
								}
							}
							// 设置adapter
							if (myDailyTaskAdapter == null) {
								// Created once around mDataList; later pages change that same list
								// and only notify the adapter.
								myDailyTaskAdapter = new MyDailyTaskVoAdapter(mDataList, MyChangMainfragement.this	);
								sinPullTRlistView
										.setAdapter(myDailyTaskAdapter);
							} else {
								Log.i("myQusetionExamAdapter",
										"myQusetionExamAdapter");
								myDailyTaskAdapter.notifyDataSetChanged(); 
							}
							// 全部加载数据
							sinDataLoading.onPost(mDataList,
									sinPullTRlistView);
							// Footer visibility is set after the rows are posted, so a short page
							// ends paging.
							sinPullTRlistView.setShowFooter(isFoot);
							if (isRefresh) {
								sinPullTRlistView.onRefreshComplete();
								isRefresh = false;
							}
						
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(MyChangMainfragement.this, "获取失败！",
						Toast.LENGTH_LONG).show();
			}
			// Repeated here so that empty results and parse failures also end the refresh; the
			// success path has already reset the flag, so nothing runs twice.
			if (isRefresh) {
				sinPullTRlistView.onRefreshComplete();
				isRefresh = false;
			}
			// Pairs with showDialog in onPreExecute.
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {// 开始访问网络
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			// On a network error, shows the exception message and then does the same cleanup as a
			// completed request.
			Toast.makeText(MyChangMainfragement.this, e.getMessage(),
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
			// The caller passes null, so a fresh map is made.
			if (param == null) {
				param = new HashMap<String, Object>();
			}

			if (asyncTaskId == 2001) {
				sinDataLoading.setVisibility(View.VISIBLE);
				sinPullTRlistView.setLoading();
				sinDataLoading.show(0);
				param.put("uid", uid);
				// The offset is page times 20; for example, page 0 gives 0 and page 3 gives 60. It
				// matches perPageNum and the 20-item footer check.
				param.put("fromNum", sinPullTRlistView.getPage() * 20);
				param.put("perPageNum", 20);
			}
			BaseNetMap.DefMap(param);
			// The listener passes itself, so this task's callbacks come back to the methods above.
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, MyChangMainfragement.this);
			dataTask.execute();
		}

	};
	/**
	 * 
	 * @Title: initListView 
	 * @Description:初始化ListView 
	 * @return void
	 */
	private void initListView() {
		sinDataLoading = (SinLoadingView) findViewById(R.id.mychange_main_data_loading);
		sinPullTRlistView = (SinPullToRefreshListView) findViewById(R.id.mychange_main_list);
		sinPullTRlistView.setDivider(null);
		sinPullTRlistView.setDividerHeight(0);
		// Refresh empties both the buffer and the rows; the page number is left as it is.
		sinPullTRlistView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				myDailyTaskVos.clear();
				mDataList.clear();
				// 重新获取数据
				inintDate();
			}

			@Override
			public void onLoadMore() {
				// The page is increased before the request, so fromNum points at the next 20
				// tasks; mDataList is kept, so new rows go after the old ones.
				sinPullTRlistView.setPage(sinPullTRlistView.getPage() + 1);
				myDailyTaskVos.clear();
				// 加载更多
				inintDate();
			}
		});
		// 页码从0开始
		sinPullTRlistView.setFirstpage(0);
	}
	/**
	 * 
	 * @Title: initData 
	 * @Description: 处理数据成ListView需要的格式（每两项一行）
	 * @param mData
	 * @return List<List<MyDailyTaskVo>>
	 */
	private List<List<MyDailyTaskVo>> initData(
			List<MyDailyTaskVo> mData) {
    // Appends rows to mDataList rather than rebuilding it. For example, 5 tasks a to e give the
    // rows [a,b], [c,d] and [e]. The caller ignores the returned list because it is mDataList
    // itself.
    List<MyDailyTaskVo> data = new ArrayList<MyDailyTaskVo>();
	List<MyDailyTaskVo> data1 = new ArrayList<MyDailyTaskVo>();
		Log.i("mData.size()","mData.size()"+mData.size());
		if (mData != null && mData.size() > 0) {
			for (int i = 0; i < mData.size(); i++) {
				// Each even index opens a new row, so an odd count leaves the last row with one
				// task, and the next page starts on a new row.
				if (i % 2 == 0) {
					data = new ArrayList<MyDailyTaskVo>();
					mDataList.add(data);
				}
				data.add(mData.get(i));
			}
			Log.i("mDataList",""+mDataList.size());
		}
		return mDataList;
	}
	/**
	 * 更换fragment
	 */
	private void switchFragment(Fragment fragment) {
		// Hides the fragment now in content_container and adds the new one on top; because of
		// addToBackStack, Back removes it and shows the hidden one again.
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_container);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(f);
		ft.add(R.id.content_container, fragment);
		ft.addToBackStack(null);
		ft.commit();
		
	}
	@Override
	public void onClick(View v) {
		// Each tab case sets the picked tab to the 0xff00a9b6 colour and the others to 0xff9d9d9d,
		// then finishes, so this screen is not kept under the next one.
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;

			case R.id.change_main_mychange:
				Log.i("cas","cfssd");
				// The "me" label opens MyChang_MyChange in place of this screen.
				Intent intent=new Intent(this,MyChang_MyChange.class);
				startActivity(intent);
				finish();
				break;
			case R.id.main_xianshang_ly:
				Log.i("tiao","跳转");
				// This tab starts no activity; it only restyles the tabs and closes this screen,
				// which returns to the activity below it.
				xiangshang.setBackgroundResource(R.drawable.zhuyelv);
	    		faxian.setBackgroundResource(R.drawable.xiangjihui);
	    		qingshu.setBackgroundResource(R.drawable.qingxutiaojihui);
	    		gaibian.setBackgroundResource(R.drawable.huzhuhui);
	    		xiangshang_tx.setTextColor(0xff00a9b6);
	    		faxian_tx.setTextColor(0xff9d9d9d);
	    		qingshu_tx.setTextColor(0xff9d9d9d);
	    		gaibian_tx.setTextColor(0xff9d9d9d);
				finish();
				break;
			case R.id.main_faxian_ly:
				biaojidonghua=1;
    			// Stores 1 under "biaojidonghua" before the discover screen is opened.
    			PreferencesUtil.setInt(this,"biaojidonghua",biaojidonghua);
	    		//切换到发现
				xiangshang.setBackgroundResource(R.drawable.zhuyehui);
	    		faxian.setBackgroundResource(R.drawable.xiangjilv);
	    		qingshu.setBackgroundResource(R.drawable.qingxutiaojihui);
	    		gaibian.setBackgroundResource(R.drawable.huzhuhui);
	    		xiangshang_tx.setTextColor(0xff9d9d9d);
	    		faxian_tx.setTextColor(0xff00a9b6);
	    		qingshu_tx.setTextColor(0xff9d9d9d);
	    		gaibian_tx.setTextColor(0xff9d9d9d);
				Intent intent1 =new Intent(this,DiscoverCaptureFragment.class);
				startActivity(intent1);
				finish();
				break;
			case R.id.main_gaibian_ly:
				xiangshang.setBackgroundResource(R.drawable.zhuyehui);
	    		faxian.setBackgroundResource(R.drawable.xiangjihui);
	    		qingshu.setBackgroundResource(R.drawable.qingxutiaojihui);
	    		gaibian.setBackgroundResource(R.drawable.huzhulv);
	    		xiangshang_tx.setTextColor(0xff9d9d9d);
	    		faxian_tx.setTextColor(0xff9d9d9d);
	    		qingshu_tx.setTextColor(0xff9d9d9d);
	    		gaibian_tx.setTextColor(0xff00a9b6);
				Intent intent4 =new Intent(this,MyTiziFragment.class);
				startActivity(intent4);
				finish();
				break;
			case R.id.main_qingshu_ly:
				xiangshang.setBackgroundResource(R.drawable.zhuyehui);
	    		faxian.setBackgroundResource(R.drawable.xiangjihui);
	    		qingshu.setBackgroundResource(R.drawable.qingxutiaojilv);
	    		gaibian.setBackgroundResource(R.drawable.huzhuhui);
	    		xiangshang_tx.setTextColor(0xff9d9d9d);
	    		faxian_tx.setTextColor(0xff9d9d9d);
	    		qingshu_tx.setTextColor(0xff00a9b6);
	    		gaibian_tx.setTextColor(0xff9d9d9d);
				Intent intent5 =new Intent(this,MyEmotionalTrainingMainActivi.class);
				startActivity(intent5);
				finish();
				break;
		default:
			break;
		}
		
	}
	
	
}
