/*
 * Loads a paged list of pictures from the server, shows them three to a row in a pull-to-refresh
 * list, and sends the picture picked through selectPic back to the server. onCreate wires the list
 * and then calls initData, which starts request 2000; the listener adds paging fields to that
 * request and, on reply, appends the page to picVos and regroups it into mDataList. The adapter
 * keeps that same mDataList object, so it only needs notifyDataSetChanged after each regroup.
 * selectPic sets currentPicVo before starting request 2001; on success the picture's path is saved
 * to preferences and the screen closes.
 */
package cn.com.daldebex.felicity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.setting.adapter.PicAdapter;
import cn.com.daldebex.felicity.setting.entity.PicVo;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PicSettingActivity extends BaseActivity implements
		View.OnClickListener {
	 private SinLoadingView sinDataLoading;
	 private SinPullToRefreshListView sinPullTRlistView;
	 /**
	  * Set by a pull-to-refresh and cleared once that refresh has been ended, either in the 2000
	  * success branch or in finishRefresh.
	  */
	 private boolean isRefresh;
	 private GridView gridView;
	 private PicAdapter picAdapter;
	 private int tiaozhuangfu;
	 /**
	  * Flat list of every picture loaded so far, across all pages; positions passed to selectPic
	  * index into it.
	  */
	 private List<PicVo> picVos = new ArrayList<PicVo>();
	/**
	 * Set by selectPic; read both when request 2001 is built and when its success reply stores the
	 * path.
	 */
	private PicVo currentPicVo;
	private int SET_OK;
	/**
	 * Rows of up to three pictures built from picVos; the adapter is given this exact list, so it
	 * is changed in place and never replaced while the screen is open.
	 */
	List<List<PicVo>> mDataList = new ArrayList<List<PicVo>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_pic);
		inintsListView();
		initView();
		initData();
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

	private void inintsListView() {
		sinDataLoading = (SinLoadingView) findViewById(R.id.pic_loading);
		sinPullTRlistView = (SinPullToRefreshListView) findViewById(R.id.mood_list);
		sinPullTRlistView.setDivider(null);
		sinPullTRlistView.setDividerHeight(5);
		sinPullTRlistView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Both lists are emptied first so the reloaded data replaces the old rows instead
				// of being appended to them.
				picVos.clear();
				mDataList.clear();
				isRefresh = true;
				initData();
			}

			@Override
			public void onLoadMore() {
				// The page number drives the offset that lauchNewHttpTask sends as fromNum.
				sinPullTRlistView.setPage(sinPullTRlistView.getPage() + 1);
				Log.i("sinPullTRlistView.getPage()",
				 sinPullTRlistView.getPage()+"");
				initData();
				
			}
		});
		// Pages count from 0, so the first request asks for offset 0.
		sinPullTRlistView.setFirstpage(0);
	}
	private void initView(){
		findViewById(R.id.go_back).setOnClickListener(this);
		gridView = (GridView)findViewById(R.id.gridview);
	}
	private void initData(){
		Intent intent = getIntent();
		tiaozhuangfu = intent.getExtras().getInt("跳转符");
		asyncTaskCompleteNewListerner.lauchNewHttpTask(
				2000/*异步请求的ID，当有多个异步请求时，可通过ID来区分*/,
				"http://203.0.113.10/app_get_userpics.jsp", null /*Map参数*/);
	}
	public void selectPic(int position){
		// Kept in a field because the parameters for request 2001 and the success handler both
		// read it after this method returns.
		currentPicVo = picVos.get(position);
		asyncTaskCompleteNewListerner.lauchNewHttpTask(
				2001/*异步请求的ID，当有多个异步请求时，可通过ID来区分*/,
				"http://203.0.113.10/app_set_user_pic.jsp", null /*Map参数*/);
	}
	 private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteNewListerner = new AsyncTaskCompleteNewListerner<String>() {			
			@Override
			public void onTaskComplete(int asyncTaskId,Map<String, Object> param, String result) {
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject json = new JSONObject(result);
						Gson gson = new Gson();
						// Only result == 1 counts as success; any other value shows the server's
						// errMsg instead.
						if (json != null&& json.optInt("result") == 1) {
							if (asyncTaskId == 2000){
								List<PicVo> temp =gson.fromJson(json.optString("usualUserPic"),
										new TypeToken<List<PicVo>>() {
										}.getType());
								// The new page is appended, and the whole flat list is then
								// regrouped into rows.
								picVos.addAll(temp);
								initDatas(picVos);
								if (temp.size() < 20||(temp == null|| temp.size() <= 0)) {
								}
								// The adapter is created once; later pages only notify it, because
								// it reads the mutated mDataList.
								if (picAdapter == null) {
									picAdapter = new PicAdapter(mDataList,
											PicSettingActivity.this);
									sinPullTRlistView.setAdapter(picAdapter);
									Log.i("sxsbsd", "sxsbsd");
								} else {
									picAdapter.notifyDataSetChanged();
								}
								sinDataLoading.onPost(mDataList, sinPullTRlistView);
								sinPullTRlistView.setShowFooter(true);
								if (isRefresh) {
									sinPullTRlistView.onRefreshComplete();
									isRefresh = false;
								}
								// An empty page hides the footer, which marks the end of the data;
								// any non-empty page keeps it shown.
								if (temp.size() == 0) {
									sinPullTRlistView.setShowFooter(false);
								} else {
									sinPullTRlistView.setShowFooter(true);
								}
							}
							if(asyncTaskId == 2001){
								AndroidUtil.toastShowNew("设置成功！");
								// Saved under "userPicPath" before closing, so the chosen path is
								// kept after this screen is gone.
								PreferencesUtil.setString(PicSettingActivity.this, "userPicPath", currentPicVo.getPicPath());
								finish();
							}
								
						} else {
							AndroidUtil.toastShowNew(json.optString("errMsg"));
						}
					} catch (Exception e) {
						e.printStackTrace();
						AndroidUtil.toastShowNew("获取失败！");
					}
				} else {
					AndroidUtil.toastShowNew("操作失败！");
				}
				// These run for every reply, including errors, so the dialog is closed and any
				// pending refresh is ended.
				closeDialog();
				finishRefresh();
			}

			@Override
			public void onPreExecute(int asyncTaskId, String url,Map<String, Object> param) {
				showDialog();
			}

			@Override
			public void onOAException(int asyncTaskId, SinException e) {
				closeDialog();
				finishRefresh();
			}

			@Override
			public void lauchNewHttpTask(int asyncTaskId, String url,Map<String, Object> param) {
				if (param == null) {
					param = new HashMap<String, Object>();
				}
				BaseNetMap.DefMap(param);
				if(asyncTaskId == 2000){
					// Offset = page × 12, e.g. page 2 gives fromNum 24 with perPageNum 12.
					param.put("fromNum", sinPullTRlistView.getPage()*12);
					param.put("perPageNum", 12 );
					
				}
				if(asyncTaskId == 2001){
					param.put("uid", BaseApplication.getUid());
					// Depends on currentPicVo, which selectPic assigns before it starts this
					// request.
					param.put("picId",currentPicVo.getUsualUserPicId() );
					
				}
				HttpDataNewTask newTask = new HttpDataNewTask(this,param, url, asyncTaskId,PicSettingActivity.this);
				newTask.execute();
			}
		};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			if(tiaozhuangfu==0){
				finish();
			}
			if(tiaozhuangfu==1){
				finish();
			}
			break;
		}
	}
	/**
	 * Groups by index: 7 pictures become rows [0,1,2], [3,4,5], [6]. mDataList is cleared first,
	 * so each call rebuilds every row from the full list, and an empty input leaves it empty.
	 */
	protected List<List<PicVo>> initDatas(List<PicVo> mData) {
		List<PicVo> data = new ArrayList<PicVo>();
		mDataList.clear();
		Log.i("mData.size()", "mData.size()"+mData.size()+"");
		if (mData != null && mData.size() > 0) {

			// 每三张图片为一行
			for (int i = 0; i < mData.size(); i++) {
				if (i % 3 == 0) {
					data = new ArrayList<PicVo>();
					mDataList.add(data);
				}
				data.add(mData.get(i));

			}
			Log.i("mDataList", "" + mDataList.size());
		} 

		return mDataList;
	}
	/**
	 * Has an effect only while a refresh is pending, as on error replies and exceptions, where the
	 * success branch did not already clear isRefresh.
	 */
	private void finishRefresh() {
		if (isRefresh) {
			if (picAdapter != null) {
				picAdapter.notifyDataSetChanged();
			}
			sinPullTRlistView.onRefreshComplete();
			isRefresh = false;
		}
	}
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Drops the lists and adapter, detaches the list, and clears the image loader's memory
    	// cache; any exception here is ignored.
    	try {
    		picVos = null;
    		mDataList=null;
    		picAdapter=null;
    		sinPullTRlistView.setAdapter(null);
    		BaseApplication.imageLoader.clearMemoryCache();
    		System.gc();
		} catch (Exception e) {
		}
    	
    }

}
