/*
 * Loads scene music types from a server in pages of 20 and shows them in a pull-to-refresh list,
 * three items per row, with a search box that opens MusicListActivity. The anonymous listener both
 * builds each request (adding uid, offset and page size) and receives its callbacks, so all
 * loading goes through inintDate and then lauchNewHttpTask. Each successful response is appended
 * to myMusictypeVos, and the whole list is regrouped into mDataList, which backs the adapter.
 * Refresh clears both lists and raises isRefresh, load-more advances the list's page, and every
 * callback path closes the dialog and ends a pending refresh.
 */
package cn.com.daldebex.felicity.EmotionalTraining;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.EmotionalTraining.Adapter.MyMusicTypeAdapter;
import cn.com.daldebex.felicity.EmotionalTraining.Vo.MusicType;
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
import com.tencent.mm.sdk.platformtools.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ETMyXinQingFragement extends BaseActivity implements View.OnTouchListener, View.OnClickListener{
	private ImageView xinqing_fm;
	private View view;
	
	private ViewPager viewPager1;  //对应的viewPager  
	
	private ArrayList<View> pageViews1;  
	private ImageView imageView;  
	private ImageView[] imageViews;         
	private LinearLayout group;   

	private EditText xingqingsearch_fm;
	private int mode=2;
	
	private MyMusicTypeAdapter myMusicTypeAdapter;
	private SinPullToRefreshListView sinPullTRlistView;
	private SinLoadingView sinDataLoading;
	private boolean isRefresh;
	private String uid;
	private LayoutInflater mInflater;
	/**
	 * Rows of up to three items built by initData. The instance passed to MyMusicTypeAdapter is
	 * cleared and refilled in place rather than replaced while the screen is alive.
	 */
	List<List<MusicType>> mDataList = new ArrayList<List<MusicType>>();
	/**
	 * Flat list of every item received so far, across pages; load-more appends to it and refresh
	 * empties it.
	 */
	private List<MusicType> myMusictypeVos = new ArrayList<MusicType>();
	private BaseActivity superActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mood);  
		
		// The list view must be bound before inintDate, because building the request reads
		// sinPullTRlistView.getPage() to compute the offset.
		inintsListView();
		InintView();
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
	
	private void inintsListView() {
		sinDataLoading = (SinLoadingView) findViewById(R.id.pic_loading);
		sinPullTRlistView = (SinPullToRefreshListView) findViewById(R.id.mood_list);
		sinPullTRlistView.setDivider(null);
		sinPullTRlistView.setDividerHeight(10);
		sinPullTRlistView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Both lists are emptied before reloading so the response rebuilds the rows from
				// scratch; isRefresh tells the callbacks to end the pull animation.
				myMusictypeVos.clear();
				mDataList.clear();
				isRefresh = true;
				inintDate();
			}

			@Override
			public void onLoadMore() {
				// Moves to the next page before fetching, so the offset becomes page*20; for
				// example, page 2 requests fromNum 40.
				sinPullTRlistView.setPage(sinPullTRlistView.getPage() + 1);
				inintDate();
			}
		});
		// Pages start at 0, so the first request asks for items from offset 0.
		sinPullTRlistView.setFirstpage(0);
	}
	
	private void inintDate() {
		 // The uid is read again on every request and is null when no value was stored; it is sent
		 // as the "uid" parameter.
		 uid = PreferencesUtil.getString(this, "uid", null);
		asyncTaskCompleteListerner.lauchNewHttpTask(
				2001, "http://203.0.113.10/app_get_sencemusictypes.jsp", null);
	}

	
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {
		public void onTaskComplete(int taskId, Map<String, Object> params,
				String result) {
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					if (json != null) {
						// Only a "result" of 1 for task 2001 updates the list; any other value
						// changes nothing but still reaches closeDialog below.
						if (json.optInt("result") == 1) {
							if (taskId == 2001) {

								String listhappylist = json
										.optString("senceMusicType");
								// optString yields an empty string when the key is missing, and
								// Gson returns null for empty input, which the null check below
								// turns into an empty list.
								List<MusicType> temp = gson.fromJson(listhappylist,
										new TypeToken<List<MusicType>>() {
										}.getType());
								if (temp == null) {
									temp = new ArrayList<MusicType>();
								}
								myMusictypeVos.addAll(temp);
								// The rows are rebuilt from the whole accumulated list, not just
								// the new page; for example, 7 items give rows of 3, 3 and 1.
								mDataList.clear();
								initData(myMusictypeVos);
								if(temp.size()<20){
								}
								if (temp == null || temp.size() <= 0) {
								}
								// The adapter is created on the first successful load only; later
								// loads just notify it, because mDataList was refilled in place.
								if (myMusicTypeAdapter == null) {
									myMusicTypeAdapter = new MyMusicTypeAdapter(mDataList,
											ETMyXinQingFragement.this);
									sinPullTRlistView.setAdapter(myMusicTypeAdapter);
									Log.i("sxsbsd", "sxsbsd");
								} else {
									myMusicTypeAdapter.notifyDataSetChanged();
								}

									sinDataLoading.onPost(mDataList,
											sinPullTRlistView); 
									sinPullTRlistView.setShowFooter(false);
									// Clearing isRefresh here keeps the shared check after
									// closeDialog from finishing the refresh a second time.
									if (isRefresh) {
										sinPullTRlistView.onRefreshComplete();
										isRefresh = false;
									}
									
								
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ETMyXinQingFragement.this, "获取失败！", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(ETMyXinQingFragement.this, "获取失败！", Toast.LENGTH_LONG).show();
			}
			closeDialog();
			// Reached on success, parse failure and empty response alike, so a pull-to-refresh is
			// ended whatever the outcome.
			if (isRefresh) {
				sinPullTRlistView.onRefreshComplete();
				isRefresh = false;
			}
		}

		// Called for request-level failures reported as SinException; the message is shown, and
		// any failure while showing it is ignored.
		public void onOAException(int taskId, SinException e) {
			try {
				Toast.makeText(ETMyXinQingFragement.this, e.getMessage(), Toast.LENGTH_LONG).show();
			} catch (Exception e2) {
			}
			closeDialog();
			if (isRefresh) {
				sinPullTRlistView.onRefreshComplete();
				isRefresh = false;
			}
		}

		public void onPreExecute(int taskId, String url,
				Map<String, Object> param) {
			showDialog();
		}

		// Only task 2001 gets paging parameters: offset = page*20 and a fixed page size of 20. A
		// null params map is replaced so these puts always have a target.
		public void lauchNewHttpTask(int taskId, String url,
				Map<String, Object> params) {
			if (params == null) {
				params = new HashMap<String, Object>();
			}		
			if(taskId==2001){	  
				params.put("uid", uid);	
				params.put("fromNum", sinPullTRlistView.getPage()*20);
				params.put("perPageNum", 20);	
			}

			BaseNetMap.DefMap(params);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, params, url,
					taskId, ETMyXinQingFragement.this);
			dataTask.execute();

		}

	};
	/**
	 * Splits mData into consecutive groups of three and appends them to mDataList, returning that
	 * same list. Callers clear mDataList first; otherwise old rows stay in front of the new ones.
	 */
	private List<List<MusicType>> initData(List<MusicType> mData) {
		List<MusicType> data = new ArrayList<MusicType>();
		Log.i("mData.size()", "mData.size()"+mData.size());
		if (mData != null && mData.size() > 0) {
			// group the items into rows of three
			for (int i = 0; i < mData.size(); i++) {				 
				// A new row starts at indexes 0, 3, 6 and so on, so only the last row can hold
				// fewer than three items.
				if (i % 3 == 0) {
					data = new ArrayList<MusicType>();
					mDataList.add(data);
				}
				data.add(mData.get(i));
			}
			
			Log.i("mDataList", ""+mDataList.size());
		}
		return mDataList;
	}
	
 	/**
 	 * Wires the search button, inflates three identical pager pages, and creates one indicator
 	 * image per page, with the first marked focused.
 	 */
 	private void InintView(){
		xinqing_fm=(ImageView)findViewById(R.id.xinqing_fm);
		xinqing_fm.setOnClickListener(this);
		xingqingsearch_fm=(EditText)findViewById(R.id.xingqingsearch_fm);
		
		pageViews1= new ArrayList<View>();  
		
		for(int i=0;i<3;i++){    
		
			view = LayoutInflater.from(this).inflate(
					R.layout.xinqing_viewpage, null);
			
			pageViews1.add(i, view);  
		 
		}  
		
		imageViews = new ImageView[pageViews1.size()];  
		
		for(int i=0; i<pageViews1.size(); i++){  
			imageView = new ImageView(this);  
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));  
		    imageViews[i] = imageView;  
		    if (i == 0) {  
		        imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);  
		    }  
		    else {  
		        imageViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);  
		    }  

		    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)); 
		    layoutParams.leftMargin = 3;  
		    layoutParams.rightMargin = 3;  
		    layoutParams.bottomMargin = 10;

		} 
		
		Log.i("pageViews1"+pageViews1.size(), "imageViews"+imageViews.length);
	  
		
	
	}
 
	/**
	 * Returning false leaves the touch event unconsumed, so normal view handling continues.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		return false;
	}

	
	/**
	 * Drops the data lists, detaches the adapter and clears the shared image memory cache. Any
	 * exception during this cleanup is ignored so destruction finishes.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			mDataList = null;
			myMusictypeVos=null;
			sinPullTRlistView.setAdapter(null);
			myMusicTypeAdapter = null;		
			
			BaseApplication.imageLoader.clearMemoryCache();
			System.gc();
		} catch (Exception e) {
			
		}
		
		Log.e("ETMyXinQingFragement...onDestroy", "onDestroy()");
	}
	
	/**
	 * Reports Integer.MAX_VALUE pages and maps each position onto the three inflated views with a
	 * modulo, so swiping appears endless; for example, position 7 shows view 1.
	 */
	public class GuidePageAdapter1 extends PagerAdapter {

		@Override  
		public int getCount() {  
			 return Integer.MAX_VALUE;
		}  

		@Override  
		public boolean isViewFromObject(View arg0, Object arg1) {  
		
			// A page matches its key object because instantiateItem returns the page view itself
			// as the key.
			return arg0 == arg1;   
		}  
		
		@Override  
		public int getItemPosition(Object object) {  
		
			return super.getItemPosition(object);  
		}  
		
		@Override  
		public void destroyItem(View arg0, int arg1, Object arg2) {  
		}  
		
		@Override  
		public Object instantiateItem(View arg0, int arg1) { 
			try {
				((ViewPager)arg0).addView(pageViews1.get(arg1 % pageViews1.size()), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return pageViews1.get(arg1 % pageViews1.size());  
			
		}  
		
		@Override  
		public void restoreState(Parcelable arg0, ClassLoader arg1) {  
		
		}  
		
		@Override  
		public Parcelable saveState() {  
		    
			return null;  
		}  
		
		@Override  
		public void startUpdate(View arg0) {  
		}  
		
		@Override  
		public void finishUpdate(View arg0) {  
		}  

	}  
	
	  

	 
	//指引页面更改事件监听器  
	public class GuidePageChangeListener implements ViewPager.OnPageChangeListener{ 



		@Override  
		public void onPageScrollStateChanged(int arg0) {  

		}  

		@Override  
		public void onPageScrolled(int arg0, float arg1, int arg2) {  

		}  

		/**
		 * Converts the virtual position back to a real page index, matching the modulo used by the
		 * pager adapter.
		 */
		@Override  
		public void onPageSelected(int arg0) {  

			setImageBackground(arg0 % pageViews1.size());  

		}  

		 
		/**
		 * After the loop, the selected indicator uses the focused drawable and every other
		 * indicator uses the unfocused one.
		 */
		private void setImageBackground(int selectItems){  
			
			for(int i=0; i<imageViews.length; i++){  
				
				imageViews[selectItems].setBackgroundResource(R.drawable.page_indicator_focused);
				if (selectItems != i) {  
					imageViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);  
				}  
			}   
		}  

	}  
	
	/**
	 * Hides the fragment currently in content_container and adds the new one on top. Because the
	 * transaction goes on the back stack, pressing Back removes the new fragment and shows the
	 * hidden one again.
	 */
	private void switchFragment(Fragment fragment){
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_container);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(f);  
        ft.add(R.id.content_container, fragment);
        ft.addToBackStack(null);  
        ft.commit();  
	}

	 
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Passes the search box text as "path" and -1 as "ids" to MusicListActivity.
		case R.id.xinqing_fm:	//跳转搜索
			mode = 2;
			String path = xingqingsearch_fm.getText().toString();
			android.util.Log.i("path----", path);
			int idss = -1;
			Bundle bundle = new Bundle();  
			Intent intent = new Intent(this, MusicListActivity.class);
			bundle.putString("path", path);
			bundle.putInt("ids", idss);
			intent.putExtras(bundle);
			startActivity(intent);
			break;


		default:
			break;
		}
	}



}
