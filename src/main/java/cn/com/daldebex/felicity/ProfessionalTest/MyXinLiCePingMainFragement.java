/*
 * Shows a pull-to-refresh list of exams fetched from the server, laid out two per row, with a
 * header holding tab buttons and a link to the user's own results. onCreate inflates the header
 * and wires clicks, then sets up the list, then calls inintDate, which reads the uid and starts
 * request 2001 through the listener. The listener's lauchNewHttpTask adds paging parameters and
 * runs HttpDataNewTask. onTaskComplete parses the reply into the flat myQusetionExamVos list,
 * regroups it into row pairs in mDataList and shows them through a single adapter. The pull
 * callbacks, the request callbacks and onDestroy share the two lists and the isRefresh flag.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.EmotionalTraining.MyEmotionalTrainingMainActivi;
import cn.com.daldebex.felicity.ProfessionalTest.Adapter.MyQusetionExamAdapter;
import cn.com.daldebex.felicity.ProfessionalTest.Vo.MyQusetionExamVo;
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

/**首页*/
public class MyXinLiCePingMainFragement extends BaseActivity implements
		View.OnTouchListener,View.OnClickListener {

	private MyQusetionExamVo myQusetionExamVo;

	private BaseActivity superActivity;//包装环境activity

	private LinearLayout xiangshang_ly,shezi_ly,faxian_ly,qingshu_ly,gaibian_ly;
	private ImageView xiangshang,shezi,faxian,qingshu,gaibian,go_back;
	private TextView xiangshang_tx,shezi_tx,faxian_tx,qingshu_tx,gaibian_tx;
	private String uid;
	/**
	 * Set to 1 and saved to preferences under the same key only when the discovery tab is clicked.
	 */
	private int biaojidonghua;

	private View mCenterView;
	private View addhead;
	private LinearLayout headerContainer;
	private LayoutInflater mInflater;
	private TextView myceping_main_myceping;
	private boolean isRefresh;//提示下拉和新数据的处理变量
	private SinPullToRefreshListView sinPullTRlistView;//下拉ListView
	private MyQusetionExamAdapter myQusetionExamAdapter;
	private SinLoadingView sinDataLoading;//锁屏容器
	/**{@link List}对象*/
	private List<List<MyQusetionExamVo>> mDataList = new ArrayList<List<MyQusetionExamVo>>();

	/**{@link List}对象*/
	private List<MyQusetionExamVo> myQusetionExamVos= new ArrayList<MyQusetionExamVo>();

	/**
	 * initListView must run before inintDate, because lauchNewHttpTask at once touches
	 * sinDataLoading and sinPullTRlistView, which stay null until initListView assigns them.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.ceping_main);
		mInflater = LayoutInflater.from(this);//获得数据注入容器
		InintView();//初始化公用视图容器
		initListView();//初始化ListView和容器
		inintDate();
	}

	private void InintView() {
		myceping_main_myceping = (TextView)findViewById(R.id.myceping_main_myceping);
		myceping_main_myceping.setOnClickListener(this);
		// Inflated with no parent, then appended to the addviewssss container, so the tab views
		// found below come from this inflated header.
		addhead =mInflater.inflate(R.layout.main, null);
		headerContainer = (LinearLayout)findViewById(R.id.addviewssss);
		headerContainer.addView(addhead);
		xiangshang_ly = (LinearLayout)findViewById(R.id.main_xianshang_ly);
		faxian_ly = (LinearLayout)findViewById(R.id.main_faxian_ly);
		qingshu_ly = (LinearLayout)findViewById(R.id.main_qingshu_ly);
		gaibian_ly = (LinearLayout)findViewById(R.id.main_gaibian_ly);
		xiangshang = (ImageView)findViewById(R.id.main_xianshang);
		faxian = (ImageView)findViewById(R.id.main_faxian);
		qingshu = (ImageView)findViewById(R.id.main_qingshu);
		gaibian = (ImageView)findViewById(R.id.main_gaibian);
		xiangshang_tx = (TextView)findViewById(R.id.main_xianshang_textView1);
		faxian_tx = (TextView)findViewById(R.id.main_faxian_textView2);
		qingshu_tx = (TextView)findViewById(R.id.main_qingshu_textView2);
		gaibian_tx = (TextView)findViewById(R.id.main_gaibian_textView2);

		go_back = (ImageView)findViewById(R.id.go_back);
		xiangshang_ly.setOnClickListener(this);
		faxian_ly.setOnClickListener(this);
		qingshu_ly.setOnClickListener(this);
		gaibian_ly.setOnClickListener(this);
		
		// The back arrow is hidden here, though its click listener is still set and would finish
		// the screen.
		go_back.setVisibility(View.GONE);
		go_back.setOnClickListener(this);
	}
	/**
	 * Returns false, so touch events are never consumed here.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	/**
	 * Reads the uid again on every load, falling back to null if none is stored. The id 2001 is
	 * the key that both lauchNewHttpTask and onTaskComplete branch on.
	 */
	private void inintDate() {
		uid = PreferencesUtil.getString(MyXinLiCePingMainFragement.this, "uid", null);
		asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.10/app_get_sence_exams.jsp", null);
	}



	/** 初始化ListView */
	private void initListView() {
		sinDataLoading=(SinLoadingView)findViewById(R.id.ceping_data_loading);
		sinPullTRlistView=(SinPullToRefreshListView)findViewById(R.id.cepingmain_list);
		sinPullTRlistView.setDivider(null);
		sinPullTRlistView.setDividerHeight(0);
		sinPullTRlistView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() { 
			@Override
			public void onRefresh() {
				// A pull-down empties both the flat list and the rows, so the reply rebuilds every
				// row from scratch.
				isRefresh=true;
				myQusetionExamVos.clear();//清除变量容器
				mDataList.clear();
				inintDate();
			}
			@Override
			public void onLoadMore() {
				// Advances the page and clears only the flat list, so initData appends rows for
				// just the new page while mDataList keeps the earlier rows. For example, after 20
				// items (10 rows), a next page of 3 adds 2 more rows.
				sinPullTRlistView.setPage(sinPullTRlistView.getPage()+1);
				myQusetionExamVos.clear();//清除变量容器
				inintDate();
			}
		});
		// Pages count from 0, so the first request asks for items starting at 0.
		sinPullTRlistView.setFirstpage(0);
	}


	/**
	 * @Describe网络访问异步回调接口 网络读取回调参数
	 */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {
		@Override
		public void onTaskComplete(int asyncTaskId,
				Map<String, Object> param, String result) {
			// An empty reply only shows a failure toast. The dialog is still closed at the end on
			// every path.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					// Unless the reply's result field is 1, the lists and views are left
					// untouched.
					if (json != null && json.optInt("result") == 1) {
						if(asyncTaskId==2001){//首页场景数据
							boolean isFoot=false;
							String listhappylist= json.optString("exampaper");
							Log.i("temp", "temp"+listhappylist);
							List<MyQusetionExamVo> temp = gson.fromJson(listhappylist, new TypeToken<List<MyQusetionExamVo>>() {}.getType());
							// If the exampaper key is missing, optString gives an empty string,
							// which Gson turns into null. This guard lets the update go on as an
							// empty page.
							if (temp == null) temp = new ArrayList<MyQusetionExamVo>();
							myQusetionExamVos.addAll(temp);//添加总数据到集合
							Log.i("temp", "temp"+temp.size());
							/**数据处理,两个一行*/		
							initData(myQusetionExamVos);
							/**加载完成条件*/
							isFoot = temp.size() >= 20;

							// The adapter is built once around the mDataList instance. Later pages
							// only notify it, which works because that same list is changed in
							// place.
							if (myQusetionExamAdapter == null) {
								myQusetionExamAdapter = new MyQusetionExamAdapter(mDataList, MyXinLiCePingMainFragement.this);
								sinPullTRlistView.setAdapter(myQusetionExamAdapter);
							} else {
								Log.i("myQusetionExamAdapter", "myQusetionExamAdapter");
								myQusetionExamAdapter.notifyDataSetChanged();
							}	

							sinDataLoading.onPost(mDataList,sinPullTRlistView);
							sinPullTRlistView.setShowFooter(isFoot);//加载完成
							if (isRefresh) {
								sinPullTRlistView.onRefreshComplete();//刷新完成
								isRefresh = false;
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else Toast.makeText(MyXinLiCePingMainFragement.this, "获取失败！", Toast.LENGTH_LONG).show();
			closeDialog();
		}
		@Override
		public void onPreExecute(int asyncTaskId,
				String url, Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId,SinException e) {
			Toast.makeText(MyXinLiCePingMainFragement.this, e.getMessage(), Toast.LENGTH_LONG).show();
			if (isRefresh) {
				sinPullTRlistView.onRefreshComplete();//刷新完成
				isRefresh = false;
			}
			closeDialog();
		}
		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			// Callers may pass null. A fresh map is then made so the paging keys have somewhere to
			// go.
			if(param==null) param=new HashMap<String,Object>();
			/**场景数据*/
			if(asyncTaskId==2001){
				sinDataLoading.setVisibility(View.VISIBLE);
				sinPullTRlistView.setLoading();
				sinDataLoading.show(0);
				param.put("uid",uid);//uid
				// Start offset is page × 20. Page 2, for example, asks for items 40 onward.
				param.put("fromNum", sinPullTRlistView.getPage()*20);//当前请求页数*每页条数 起始条目
				param.put("perPageNum", 20);//每页数据
			}
			Log.i("fromNum"+sinPullTRlistView.getPage(), "perPageNum20");
			BaseNetMap.DefMap(param);
			HttpDataNewTask dataTask=new HttpDataNewTask(this,param,url,asyncTaskId,MyXinLiCePingMainFragement.this);
			dataTask.execute();//执行任务
		}
	};
	/**
	 * 每两个一组分行
	 * */
	private List<List<MyQusetionExamVo>> initData(List<MyQusetionExamVo> mData) {
		List<MyQusetionExamVo> data = new ArrayList<MyQusetionExamVo>();
		Log.i("mData.size()", "mData.size()"+mData.size());
		if (mData != null && mData.size() > 0) {
			for (int i = 0; i < mData.size(); i++) {
				// Each even index opens a new row, so no row holds more than two items.
				if (i % 2 == 0) {
					data = new ArrayList<MyQusetionExamVo>();
					mDataList.add(data);
				}
				data.add(mData.get(i));
			}
			Log.i("mDataList", ""+mDataList.size());
		}
		return mDataList;
	}	

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Drops the lists and the adapter and detaches it from the list view. Any exception here
		// is swallowed.
		super.onDestroy();
		try{
			myQusetionExamAdapter=null;
			mDataList=null;
			myQusetionExamVos=null;
			sinPullTRlistView.setAdapter(null);
			System.gc();
		}catch(Exception e){}
		Log.e("MyXinLiCePingMainFragement...", "onDestroy");
	}	

	/**
	 * Hides whatever fragment sits in content_container, adds the given one over it, and records
	 * the change on the back stack so Back reverses it.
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

		// Each tab case marks its own icon and label as selected and the others as unselected,
		// then leaves this screen.
		case R.id.go_back:
			finish();
			break;
		case R.id.myceping_main_myceping://跳转到我的测评
			Intent intent = new Intent(MyXinLiCePingMainFragement.this,MyXinLiCePingMyCePingFragement.class);
			startActivity(intent);
			break;

		case R.id.main_xianshang_ly:
			Log.i("tiao", "跳转");
			xiangshang.setBackgroundResource(R.drawable.zhuyelv);
			faxian.setBackgroundResource(R.drawable.xiangjihui);
			qingshu.setBackgroundResource(R.drawable.qingxutiaojihui);
			gaibian.setBackgroundResource(R.drawable.huzhuhui);

			xiangshang_tx.setTextColor(0xff00a9b6);
			faxian_tx.setTextColor(0xff9d9d9d);
			qingshu_tx.setTextColor(0xff9d9d9d);
			gaibian_tx.setTextColor(0xff9d9d9d);
			// The home tab launches nothing and just finishes, returning to whatever screen is
			// beneath.
			finish();
			break;
		case R.id.main_faxian_ly:
			biaojidonghua =1;
			// The flag is saved before the camera screen is started.
			PreferencesUtil.setInt(MyXinLiCePingMainFragement.this, "biaojidonghua", biaojidonghua);
			xiangshang.setBackgroundResource(R.drawable.zhuyehui);
			faxian.setBackgroundResource(R.drawable.xiangjilv);
			qingshu.setBackgroundResource(R.drawable.qingxutiaojihui);
			gaibian.setBackgroundResource(R.drawable.huzhuhui);

			xiangshang_tx.setTextColor(0xff9d9d9d);
			faxian_tx.setTextColor(0xff00a9b6);
			qingshu_tx.setTextColor(0xff9d9d9d);
			gaibian_tx.setTextColor(0xff9d9d9d);

			Intent intent3 = new Intent(this,DiscoverCaptureFragment.class);
			startActivity(intent3);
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
			Intent intentg = new Intent(this, MyTiziFragment.class);
			startActivity(intentg);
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

			Intent intentq = new Intent(this, MyEmotionalTrainingMainActivi.class);
			startActivity(intentq);
			finish();

			break;
		default:
			break;
		}
	}

}
