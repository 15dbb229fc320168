/*
 * Shows the user's own completed exams in a paged pull-to-refresh list. A tap on an item opens its
 * result screen. onCreate wires the close button and the list, then inintDate reads the uid and
 * starts request 2001 through the listener. The listener adds paging parameters, runs
 * HttpDataNewTask, and appends each parsed page to mycepingVos, the one list the adapter shows.
 * isRefresh links a pull-down to the reply that ends it.
 */
package cn.com.daldebex.felicity.ProfessionalTest;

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

import cn.com.daldebex.felicity.ProfessionalTest.Adapter.CepingMyCepingAdapter;
import cn.com.daldebex.felicity.ProfessionalTest.Vo.CePingMycepingVo;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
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

/**我的测评Acitvity*/
public class MyXinLiCePingMyCePingFragement extends BaseActivity implements
		View.OnTouchListener,View.OnClickListener,AdapterView.OnItemClickListener {
	private LayoutInflater mInflater;
	private Button ceping_mycepinglist;
	private String uid;
	private BaseActivity superActivity;//包装环境activity
	private boolean isRefresh;//提示下拉和新数据的处理变量
	private SinLoadingView sinDataLoading;//锁屏容器
	private SinPullToRefreshListView sinPullTRlistView;//下拉ListView
	private CepingMyCepingAdapter cepingMyCepingAdapter;
	/**{@link List}对象*/
	private List<CePingMycepingVo> mycepingVos= new ArrayList<CePingMycepingVo>();
	/**
	 * initListView must precede inintDate, because the request step uses the list and the loading
	 * views right away.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.ceping_main_myceping);
		InintView();//初始化公用视图容器
		initListView();//初始化ListView和容器
		inintDate();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			mycepingVos=null;
			sinPullTRlistView.setAdapter(null);
			cepingMyCepingAdapter=null;
			System.gc();
		}catch(Exception e){};
		Log.e("MyXinLiCePingMyCePingFragement...", "onDestroy");
	}


	/**
	 * Same flow as the exam list, but against the user's-results endpoint, and the reply is read
	 * under a different key.
	 */
	private void inintDate() {
		uid = PreferencesUtil.getString(MyXinLiCePingMyCePingFragement.this, "uid", null);
		asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.10/app_get_user_sence_exams.jsp", null);

	}



	/** 初始化ListView */
	private void initListView() {
		sinDataLoading=(SinLoadingView)findViewById(R.id.cepingmyceping_data_loading);
		sinPullTRlistView=(SinPullToRefreshListView)findViewById(R.id.cepingmycxeping_list);
		sinPullTRlistView.setDivider(null);
		sinPullTRlistView.setDividerHeight(0);
		sinPullTRlistView.setOnItemClickListener(this);
		sinPullTRlistView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() { 
			@Override
			public void onRefresh() {
				// A pull-down empties the list so the reply replaces everything.
				isRefresh=true;
				mycepingVos.clear();
				inintDate();
			}
			@Override
			public void onLoadMore() {
				// Load-more keeps the current items and only advances the page, so each reply is
				// appended after them.
				sinPullTRlistView.setPage(sinPullTRlistView.getPage()+1);
				inintDate();
			}
		});
		sinPullTRlistView.setFirstpage(0);
	}


	private void InintView() {
		ceping_mycepinglist = (Button)findViewById(R.id.ceping_mycepinglist);
		ceping_mycepinglist.setOnClickListener(this);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The only handled button closes this screen.
		case R.id.ceping_mycepinglist:
			finish();
			break;

		default:
			break;
		}
	}		


	/**
	 * @Describe网络访问异步回调接口 网络读取回调参数
	 */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {
		@Override
		public void onTaskComplete(int asyncTaskId,
				Map<String, Object> param, String result) {
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					if (json != null && json.optInt("result") == 1) {
						if(asyncTaskId==2001){//我的测评数据
							boolean isFoot=false;
							String listhappylist= json.optString("userSenceExamPaper");
							Log.i("temp", "temp"+listhappylist);
							List<CePingMycepingVo> temp = gson.fromJson(listhappylist, new TypeToken<List<CePingMycepingVo>>() {}.getType());
							// If the userSenceExamPaper key is missing, Gson yields null and
							// addAll throws, which sends control to the catch below.
							mycepingVos.addAll(temp);//添加总数据到集合
							Log.i("temp", "temp"+temp.size());
							/**加载完成条件*/
							isFoot = temp.size() >= 20;

							// The adapter wraps mycepingVos itself, so later pages appended to it
							// only need a notify.
							if (cepingMyCepingAdapter == null) {
								cepingMyCepingAdapter = new CepingMyCepingAdapter(mycepingVos, MyXinLiCePingMyCePingFragement.this);
								sinPullTRlistView.setAdapter(cepingMyCepingAdapter);

							} else {
								Log.i("myQusetionExamAdapter", "myQusetionExamAdapter");
								cepingMyCepingAdapter.notifyDataSetChanged();
							}	

							sinDataLoading.onPost(mycepingVos,sinPullTRlistView);
							sinPullTRlistView.setShowFooter(isFoot);//加载完成
							if (isRefresh) {
								sinPullTRlistView.onRefreshComplete();//刷新完成
								isRefresh = false;
							}
						}

					}
				} catch (Exception e) {
					// On any parse failure the user sees a toast, the loading view is still given
					// the current list, and any pull-down is ended.
					e.printStackTrace();
					Toast.makeText(MyXinLiCePingMyCePingFragement.this, "获取失败！", Toast.LENGTH_LONG).show();
					sinDataLoading.onPost(mycepingVos,sinPullTRlistView);
					if (isRefresh) {
						sinPullTRlistView.onRefreshComplete();//刷新完成
						isRefresh = false;
					}
				}
			}else Toast.makeText(MyXinLiCePingMyCePingFragement.this, "获取失败！", Toast.LENGTH_LONG).show();
			closeDialog();
		}
		@Override
		public void onPreExecute(int asyncTaskId,
				String url, Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId,SinException e) {
			Toast.makeText(MyXinLiCePingMyCePingFragement.this, e.getMessage(), Toast.LENGTH_LONG).show();
			if (isRefresh) {
				sinPullTRlistView.onRefreshComplete();//刷新完成
				isRefresh = false;
			}
			closeDialog();
		}
		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			if(param==null) param=new HashMap<String,Object>();
			/**我的测评数据*/
			if(asyncTaskId==2001){
				sinDataLoading.setVisibility(View.VISIBLE);
				sinPullTRlistView.setLoading();
				sinDataLoading.show(0);
				param.put("uid",uid);//uid
				// Offset is page × 20, so the first load (page 0) starts at item 0 and page 1 at
				// item 20.
				param.put("fromNum", sinPullTRlistView.getPage()*20);//当前请求页数*每页条数 起始条目
				param.put("perPageNum", 20);//每页数据
			}

			BaseNetMap.DefMap(param);
			HttpDataNewTask dataTask=new HttpDataNewTask(this,param,url,asyncTaskId,MyXinLiCePingMyCePingFragement.this);
			dataTask.execute();//执行任务
		}
	};

	/**
	 * Hides the fragment in content_container, adds the given one, and records the change on the
	 * back stack.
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The code treats list position as one past the data index, so position 1 opens the first
		// item. The chosen item's paper id is passed as "ids".
		int ids = mycepingVos.get(position-1).getUserSenceExamPaperId();
		Bundle bundle = new Bundle();
		bundle.putInt("ids", ids);
		Intent intent = new Intent(MyXinLiCePingMyCePingFragement.this,MyCePingResultsFragement.class);
		intent.putExtras(bundle);
		startActivity(intent);
		// This screen finishes after starting the result screen, so Back from the result screen
		// does not return here.
		finish();
	}
}
