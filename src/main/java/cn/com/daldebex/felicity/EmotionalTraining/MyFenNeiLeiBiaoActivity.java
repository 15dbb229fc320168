/*
 * Shows a paged, pull-to-refresh list of scene music fetched from a server, and opens the player
 * screen for a tapped item. onCreate reads the category from the launch extras. inintDate then
 * asks the shared listener to start request 2001: lauchNewHttpTask builds the parameters from the
 * current page, and onTaskComplete parses the reply, appends it to myRemenTuijingVos and binds or
 * refreshes the adapter. Refresh clears the list and refetches, while load-more advances the page
 * and appends. The isRefresh flag ties a finished request back to the pull gesture, and the dialog
 * opened in onPreExecute is closed once the request ends.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.EmotionalTraining.Adapter.MyRemenTuijingAdapter;
import cn.com.daldebex.felicity.EmotionalTraining.Vo.Music;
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

public class MyFenNeiLeiBiaoActivity extends BaseActivity implements View.OnTouchListener,AdapterView.OnItemClickListener,View.OnClickListener{
	private LayoutInflater mInflater;
	private Button yinping_goback;

	private BaseActivity superActivity;
	private SinLoadingView sinDataLoading;
	private SinPullToRefreshListView sinPullTRlistView;
	private boolean isRefresh;
	private MyRemenTuijingAdapter myRemenTuijingAdapter;
	private List<Music> myRemenTuijingVos=new ArrayList<Music>();
	/**
	 * Stays -1 unless the launch extras contain "path"; -1 makes the request filter by title
	 * (pith) instead of by typeId.
	 */
	private int ids=-1;
	private String pith;
	private String title;
	private String uid;
	private TextView titleTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_fenleilist);
		 Bundle bundle=new Bundle();
		 Bundle bundle_for_get = getIntent().getExtras(); 
	       if (bundle_for_get!= null) {  
	    	   bundle = bundle_for_get; 
	    	   // ids is read only when "path" is present, so a caller that sends "ids" without
	    	   // "path" still gets the title-based query.
	    	   if (bundle.containsKey("path")){
	    		   ids=bundle.getInt("ids");
	    	   }
	       }
		 pith=bundle.getString("path");
		 title=bundle.getString("title");
		 Log.i("path", "pith"+pith);
		// The list widgets must be bound before inintDate, because lauchNewHttpTask uses
		// sinDataLoading and sinPullTRlistView before the request is sent.
		inintsListView();
		inintDate();
		InintView();
	}

	private void InintView() {
		titleTextView=(TextView) findViewById(R.id.title_textView);
		titleTextView.setText(title);
		yinping_goback=(Button)findViewById(R.id.yinping_goback);
		yinping_goback.setOnClickListener(this);
	}

	private void inintsListView() {
		sinDataLoading=(SinLoadingView)findViewById(R.id.remen_data_loading);
		sinPullTRlistView = (SinPullToRefreshListView) findViewById(R.id.remen_list);
		sinPullTRlistView.setOnItemClickListener(this);
		sinPullTRlistView.setDivider(null);
		sinPullTRlistView.setDividerHeight(10);
		sinPullTRlistView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				// The list is emptied before the request, so the reply's addAll starts from an
				// empty list.
				myRemenTuijingVos.clear();
				inintDate();
			}
			@Override
			public void onLoadMore() {
				// Advancing the page moves fromNum forward by 20 in the next request; for example,
				// page 2 asks from offset 40.
				sinPullTRlistView.setPage(sinPullTRlistView
						.getPage() + 1);
				inintDate();
			}
		});
		// Page 0 is the first page, so the initial request sends fromNum 0.
		sinPullTRlistView.setFirstpage(0);
	}
	
	
	private void inintDate() {
		// uid is re-read from preferences on every fetch and is null if it was never stored.
		uid = PreferencesUtil.getString(this, "uid", null);
		asyncTaskCompleteListerner.lauchNewHttpTask(2001,"http://203.0.113.10/app_get_sencemusics.jsp",null);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	private void switchFragment(Fragment fragment) {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_container); 
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(f);
		ft.add(R.id.content_container, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {
		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String result) {
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					boolean isFoot = false;
					if (json != null && json.optInt("result") == 1) {
						if (asyncTaskId == 2001) {
							String listhappylist = json.optString("senceMusic");
							List<Music> temp = gson.fromJson(listhappylist,new TypeToken<List<Music>>(){}.getType());
							myRemenTuijingVos.addAll(temp);
							// A full page of 20 shows the footer; a shorter page ends the list.
							isFoot = temp.size() >= 20;
							// The adapter is created on the first successful reply; later replies
							// only call notifyDataSetChanged after addAll.
							if (myRemenTuijingAdapter == null) {
								myRemenTuijingAdapter = new MyRemenTuijingAdapter(myRemenTuijingVos, MyFenNeiLeiBiaoActivity.this);
								sinPullTRlistView.setAdapter(myRemenTuijingAdapter);
								Log.i("sxsbsd","sxsbsd");
							} else {
								myRemenTuijingAdapter.notifyDataSetChanged();
							}
							// The loading view is handed the whole accumulated list, not just this
							// page.
							sinDataLoading.onPost(myRemenTuijingVos,sinPullTRlistView);
							sinPullTRlistView.setShowFooter(isFoot);
							// Only a pull-to-refresh sets isRefresh, so the header is closed and
							// the flag is cleared only on that path.
							if (isRefresh) {
								sinPullTRlistView.onRefreshComplete();
								isRefresh = false;
							}
						}
					} else {
						// A reply whose result is not 1 shows the server's errMsg and leaves the
						// list as it was.
						Toast.makeText(MyFenNeiLeiBiaoActivity.this, json.optString("errMsg"),Toast.LENGTH_LONG).show();
						if (isRefresh) {
							sinPullTRlistView.onRefreshComplete();
							isRefresh = false;
						}
					}
				} catch (Exception e) {
					// Any failure while parsing or binding ends up here and shows a generic
					// failure toast.
					e.printStackTrace();
					Toast.makeText(MyFenNeiLeiBiaoActivity.this, "获取失败！",Toast.LENGTH_LONG).show();
					if (isRefresh) {
						sinPullTRlistView.onRefreshComplete();
						isRefresh = false;
					}
				}
			} else {
				Toast.makeText(MyFenNeiLeiBiaoActivity.this, "获取失败！",Toast.LENGTH_LONG).show();
			}
			// Runs on both the parsed-reply and the empty-reply paths, closing the dialog shown in
			// onPreExecute.
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			Toast.makeText(MyFenNeiLeiBiaoActivity.this, e.getMessage(),
					Toast.LENGTH_LONG).show();
			// A transport error also has to close the refresh header, or it would keep spinning.
			if (isRefresh) {
				sinPullTRlistView.onRefreshComplete();
				isRefresh = false;
			}
			closeDialog();
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,Map<String, Object> param) {
			if (param == null)
				param = new HashMap<String, Object>();
				// Only request 2001 gets list parameters; any other id would go out with just what
				// DefMap adds.
				if (asyncTaskId == 2001) {
					sinDataLoading.setVisibility(View.VISIBLE);
					sinPullTRlistView.setLoading();
					sinDataLoading.show(0);
					param.put("uid", uid);
					if(ids!=-1){
					param.put("typeId",ids);
					}else{
					param.put("mTitle", pith);
					}
					// fromNum is the offset of the first row: page times the page size 20, which
					// matches perPageNum and the footer threshold in onTaskComplete.
					param.put("fromNum", sinPullTRlistView.getPage()
							* 20);
					param.put("perPageNum", 20);
				}
			BaseNetMap.DefMap(param);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, MyFenNeiLeiBiaoActivity.this);
			dataTask.execute();
		}
	};


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(MyFenNeiLeiBiaoActivity.this, ETMyBoFangFragement.class);
		// The position is shifted down by one to index the data list, so row 1 opens the first
		// Music.
		String path = myRemenTuijingVos.get(position-1).getPicPath();
		int	ids = myRemenTuijingVos.get(position-1).getSenceMusicId();
		Bundle bundle = new Bundle();
		bundle.putString("path", path);
		bundle.putInt("ids", ids);
		intent.putExtras(bundle);
		startActivity(intent);
		// This screen finishes after launching the player, so going back from the player does not
		// return to this list.
		finish();
	}
	/********
	 * 为控件添加事件
	 ********/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.yinping_goback:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	

	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
			this.myRemenTuijingVos = null; 
			// These steps run after super.onDestroy, and any exception they raise is swallowed.
			sinPullTRlistView.setAdapter(null);
			BaseApplication.imageLoader.clearMemoryCache();  
			myRemenTuijingAdapter = null;
			System.gc();
		} catch (Exception e){
			
		}
	Log.e("MyFenNeiLeiBiaoActivity...onDestroy","onDestroy()");
	}

}
