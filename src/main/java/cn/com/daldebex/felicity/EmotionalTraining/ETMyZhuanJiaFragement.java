/*
 * Shows a searchable list of experts and, for a chosen expert, a second list of that expert's
 * music, both filled by paged HTTP requests. One listener object both launches requests and
 * handles their replies: task 2001 loads experts and task 2002 loads music. lauchNewHttpTask
 * builds each request's parameters from shared fields such as mode, ids, uid and each list's
 * current page. Replies are parsed with Gson, appended to the matching list, and bound to an
 * adapter created on the first reply. The isRefresh flags connect a pull-to-refresh gesture to the
 * reply or error that must end it.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.EmotionalTraining.Adapter.MyRemenTuijingAdapter;
import cn.com.daldebex.felicity.EmotionalTraining.Adapter.MyZhuanJiaAdapter;
import cn.com.daldebex.felicity.EmotionalTraining.Vo.Music;
import cn.com.daldebex.felicity.EmotionalTraining.Vo.MyZhuanJiaVozj;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.SinLoadingView;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;
import cn.com.solmetra.android.widget.ttesmRoundImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ETMyZhuanJiaFragement extends BaseActivity implements  View.OnTouchListener, View.OnClickListener{
	
	private  MyZhuanJiaAdapter myZhuanJiaAdapter;
	private  SinPullToRefreshListView sinPullTRlistView1;
	private  MyRemenTuijingAdapter myRemenTuijingAdapter;
	// 专家列表
	private  Button  zhuangjia_search_btn;
    private  EditText  zhuangjia_search_edTxt;
	private  LayoutInflater  mInflater;
	private  LinearLayout  zhuanjia_lb,zhuangjia_dianji_zhuangjia;
	private  ttesmRoundImageView zhuajia_zhuanjia_pic;
	private  TextView   zhuanjia_zhuanjia_name_tx,zhuanjia_zhuanjia_content;
    private  MyZhuanJiaVozj   myZhuanJiaVo;
    private  List<MyZhuanJiaVozj>  myZhuanJiaVos=new ArrayList<MyZhuanJiaVozj>();
	private  SinPullToRefreshListView  sinPullTRlistView;
	private  BaseActivity    superActivity;
	private  String     uid;
	private  SinLoadingView sinDataLoading,sinDataLoading1;
	/**
	 * Read only when task 2001 is launched, where 2 adds the search box text as professorName;
	 * once the search button sets it to 2, later refreshes and load-more calls keep sending that
	 * filter.
	 */
	private   int      mode =1;//1专家列表 2专家模糊查询
    /**
     * User id of the expert picked in the first list, sent as professorId with every task 2002
     * request.
     */
    private   int      ids;
    /**
     * Set by a pull-to-refresh and cleared when a reply or an error ends it; isRefresh belongs to
     * the expert list and isRefresh1 to the music list.
     */
    private  boolean   isRefresh,isRefresh1;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_suixinactivity);
		// Order matters: the list and loading views must be found before inintDate launches task
		// 2001, which immediately uses sinDataLoading and sinPullTRlistView.
		InintView();
		inintsListView();	
		inintsListView1();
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the lists and the adapter and clears the image loader's memory cache; any
		// exception here is swallowed so teardown still finishes.
		try{
		myZhuanJiaVos=null;
		myRemenTuijingVos=null;
		sinPullTRlistView.setAdapter(null);
		myZhuanJiaAdapter=null;
		myZhuanJiaAdapter=null;
		BaseApplication.imageLoader.clearMemoryCache();
		System.gc();
		}catch (Exception e) {
		}
		Log.e("ETMyZhuanJiaFragement...", "onDestroy");

	}
	

	
	private void InintView() {
		zhuajia_zhuanjia_pic=(ttesmRoundImageView) findViewById(R.id.zhuajia_zhuanjia_pic);
		zhuanjia_zhuanjia_name_tx=(TextView) findViewById(R.id.zhuanjia_zhuanjia_name_tx);
		zhuanjia_zhuanjia_content=(TextView) findViewById(R.id.zhuanjia_zhuanjia_content);
		zhuanjia_lb=(LinearLayout) findViewById(R.id.zhuanjia_lb);
		zhuangjia_dianji_zhuangjia=(LinearLayout) findViewById(R.id.zhuangjia_dianji_zhuangjia);
		zhuangjia_search_edTxt=(EditText) findViewById(R.id.zhuangjia_search_edTxt);
		zhuangjia_search_btn=(Button) findViewById(R.id.zhuangjia_search_btn);
		zhuangjia_search_btn.setOnClickListener(this);
	}
		/**
		 * Hides the fragment now in content_container and adds the given one over it; the
		 * back-stack entry lets the back key reveal the hidden fragment again.
		 */
		private void switchFragment(Fragment switchFragment) {
			Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_container) ;
			//隐藏当前的Fragment
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.hide(f);
				ft.add(R.id.content_container, switchFragment);
				// 压入回退栈, 返回键可回到上一个Fragment
				ft.addToBackStack(null);
				
				ft.commit();
		}
	// 热门推荐列表
	private  List<Music>  myRemenTuijingVos=new ArrayList<Music>();	
	private  void   inintsListView1(){
		sinDataLoading1=(SinLoadingView) findViewById(R.id.zhuangjia_zhuangjia_data_loading);
		sinPullTRlistView1=(SinPullToRefreshListView) findViewById(R.id.zhuangjia_zhuangjia_list);
		
	
		sinPullTRlistView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		
			    Intent  intent=new Intent(ETMyZhuanJiaFragement.this,PlayMusicActivity.class);
			    // The clicked position is one more than the data index, so position 1 opens
			    // element 0; its picture path, music id and the Music object itself are passed to
			    // PlayMusicActivity.
			    String   path=myRemenTuijingVos.get(position-1).getPicPath();
			    int ids=myRemenTuijingVos.get(position-1).getSenceMusicId();
				Bundle      bundle=new Bundle();
				bundle.putString("path", path);
				bundle.putInt("ids", ids);
				bundle.putSerializable("music", myRemenTuijingVos.get(position-1));
				intent.putExtras(bundle);
				startActivity(intent);
		}
		});
		
		sinPullTRlistView1.setDivider(null);
		sinPullTRlistView1.setDividerHeight(5);
		sinPullTRlistView1.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {
	
			public void onRefresh() {
				// A refresh reloads the music list into an emptied list, and the flag makes the
				// reply call onRefreshComplete.
				isRefresh1=true;
				myRemenTuijingVos.clear();
				asyncTaskCompleteListerner.lauchNewHttpTask(2002,"http://203.0.113.10/app_get_sencemusics.jsp" , null);
	
			}
	
			public void onLoadMore() {
				// Load-more advances the page before requesting, so the request's offset becomes
				// page*20; page 2, for example, starts at item 40.
				sinPullTRlistView1.setPage(sinPullTRlistView1.getPage()+1);
				asyncTaskCompleteListerner.lauchNewHttpTask(2002,"http://203.0.113.10/app_get_sencemusics.jsp" , null);
	
			}
	
		});
		sinPullTRlistView1.setFirstpage(0);
		
		}
	
	private  void   inintsListView(){
		sinDataLoading=(SinLoadingView) findViewById(R.id.zhuangjia_data_loadings);
		sinPullTRlistView=(SinPullToRefreshListView) findViewById(R.id.zhuangjia_list);
		
		
		sinPullTRlistView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Swaps the expert list for a detail panel showing the picked expert, using the same
			// one-off position shift as the music list.
			zhuanjia_lb.setVisibility(View.GONE);
			zhuangjia_dianji_zhuangjia.setVisibility(View.VISIBLE);
			BaseApplication.imageLoader.displayImage("http://203.0.113.10/"+ myZhuanJiaVos.get(position-1).getUserPicPath(), zhuajia_zhuanjia_pic);
		    zhuanjia_zhuanjia_name_tx.setText(myZhuanJiaVos.get(position-1).getProfessorName());
		    Log.i("zhuanjia_content----", ""+myZhuanJiaVos.get(position-1).getDesContent());
		    zhuanjia_zhuanjia_content.setText(myZhuanJiaVos.get(position-1).getDesContent());
		    // ids must be set before task 2002 is launched, because lauchNewHttpTask copies it
		    // into professorId.
		    ids=myZhuanJiaVos.get(position-1).getUserId();
		    asyncTaskCompleteListerner.lauchNewHttpTask(2002,"http://203.0.113.10/app_get_sencemusics.jsp" , null);
			
		}
		});
		
		sinPullTRlistView.setDivider(null);
		sinPullTRlistView.setDividerHeight(5);
		sinPullTRlistView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {
	
			public void onRefresh() {
				// Clearing before reloading keeps refreshed rows from being appended after the old
				// ones.
				myZhuanJiaVos.clear();
				isRefresh=true;
				inintDate();	
			}
	
			public void onLoadMore() {
				sinPullTRlistView.setPage(sinPullTRlistView.getPage()+1);
				inintDate();
	
			}
	
		});
		// Page 0 is the first page, so the opening request sends fromNum 0 with perPageNum 20.
		sinPullTRlistView.setFirstpage(0);
		
		}
	
	
	

	
	private  void   inintDate(){
		// uid is re-read from preferences on each expert load and is sent with both kinds of
		// request; it is null if nothing was stored.
		uid=PreferencesUtil.getString(this, "uid", null);
		asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.10/app_get_music_professors.jsp", null);
	}	
	
	
	private  AsyncTaskCompleteNewListerner<String>   asyncTaskCompleteListerner=new AsyncTaskCompleteNewListerner<String>(){

		public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {
				try {
				
					// An empty reply shows a failure toast, while a reply whose result field is
					// not 1 is silently ignored.
					if(!TextUtils.isEmpty(result)){
					 JSONObject  json=new JSONObject(result);
					 Gson   gson=new Gson();
					
					if(json!=null&&json.optInt("result")==1){
					
						if(asyncTaskId==2002){
							 String    listhappylist=json.optString("senceMusic");
							 List<Music>  temp=gson.fromJson(listhappylist,new TypeToken<List<Music>>(){}.getType());							 //temp集合里面的数据						 
						myRemenTuijingVos.addAll(temp)	;
						// The footer stays shown for a full page of 20 or more and for a partial
						// page; it is hidden only when the page comes back empty.
						boolean		   isFoot=true;
						if(temp.size()<20&&temp != null && temp.size() > 0){
							isFoot = true;	
						}else if (temp.size()<20){
							isFoot = false;		
						}
					
						// The adapter is built on the first reply; later replies only notify it,
						// because the new items have already been added to myRemenTuijingVos.
						if(myRemenTuijingAdapter==null){
						myRemenTuijingAdapter=new MyRemenTuijingAdapter(myRemenTuijingVos, ETMyZhuanJiaFragement.this);
						sinPullTRlistView1.setAdapter(myRemenTuijingAdapter);	
						Log.i("sxsbsd", "sxsbsd");
						}else{
							myRemenTuijingAdapter.notifyDataSetChanged();
						}
						
						sinDataLoading1.onPost(myRemenTuijingVos, sinPullTRlistView1);	
					
						sinPullTRlistView1.setShowFooter(isFoot);
						if(isRefresh1){
							sinPullTRlistView1.onRefreshComplete();	
						    isRefresh1=false;
						}
						
						
						}
						// Same flow as task 2002, but for the expert list, read from the professor
						// field.
						if(asyncTaskId==2001){
							 String    listhappylist=json.optString("professor");
						     List<MyZhuanJiaVozj>  temp=gson.fromJson(listhappylist,new TypeToken<List<MyZhuanJiaVozj>>(){}.getType());							 //temp集合里面的数据							
							 Log.i("temp", "temp"+temp.size());
							myZhuanJiaVos.addAll(temp)	;
							boolean		   isFoot=true;
							if(temp.size()<20&&temp != null && temp.size() > 0){
								isFoot = true;	
							}else if (temp.size()<20){
								isFoot = false;		
							}							
							if(myZhuanJiaAdapter==null){
							myZhuanJiaAdapter=new MyZhuanJiaAdapter(myZhuanJiaVos, ETMyZhuanJiaFragement.this);
							sinPullTRlistView.setAdapter(myZhuanJiaAdapter);
							Log.i("sxsbsd", "sxsbsd");
							}else{
								myZhuanJiaAdapter.notifyDataSetChanged();
							}	
							sinDataLoading.onPost(myZhuanJiaVos, sinPullTRlistView);							
							sinPullTRlistView.setShowFooter(isFoot);	
							if(isRefresh){
								sinPullTRlistView.onRefreshComplete();								
								isRefresh=false;
							}
						
							
							}
						
						
						}
					
				}else{
					Toast.makeText(ETMyZhuanJiaFragement.this, "获取失败！", Toast.LENGTH_LONG).show();
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs whether parsing succeeds or throws an Exception, so the dialog opened in
				// onPreExecute is closed either way.
				closeDialog();
		}


		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			showDialog();
		}


		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			Toast.makeText(ETMyZhuanJiaFragement.this, e.getMessage(), Toast.LENGTH_LONG).show();
			// The failing task id is not checked, so any pending refresh on either list is ended
			// here.
			if (isRefresh) {
				sinPullTRlistView.onRefreshComplete();
				isRefresh = false;
			}
			if(isRefresh1){
				sinPullTRlistView1.onRefreshComplete();
				isRefresh1=false;
			}
			closeDialog();
		}


		@Override
		public void lauchNewHttpTask(int asyncTaskId,String url,Map<String, Object> param) {
			 // Callers pass null, so a fresh map is made; each branch below then adds the uid and
			 // paging keys for its own list.
			 if(param==null)
				 param=new HashMap<String, Object>();
			/***设置参数***/
			 if(asyncTaskId==2001){
				 sinDataLoading.setVisibility(View.VISIBLE);
				 sinPullTRlistView.setLoading();
				 sinDataLoading.show(0);
				 param.put("uid", uid);
				 // fromNum is an item offset rather than a page number: page 3 gives 60.
				 param.put("fromNum", sinPullTRlistView.getPage()*20);
				 param.put("perPageNum", 20);	
					if(mode==2){
						param.put("professorName", zhuangjia_search_edTxt.getText().toString());
					}
			 }
			 if(asyncTaskId==2002){
				 sinDataLoading1.setVisibility(View.VISIBLE);
				 sinPullTRlistView1.setLoading();
				 sinDataLoading1.show(0);
				 param.put("uid", uid);	
				 param.put("professorId",ids);
				 param.put("fromNum", sinPullTRlistView1.getPage()*20);
				 param.put("perPageNum", 20);	
			 }
			 // Task-specific keys are put in first, then BaseNetMap.DefMap processes the map, and
			 // the task is started with this listener for its callbacks.
			 BaseNetMap.DefMap(param) ;
			 HttpDataNewTask   dataTask=new HttpDataNewTask(this, param, url, asyncTaskId, ETMyZhuanJiaFragement.this);
			 dataTask.execute();
		}
	};


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves every touch event unconsumed.
		return false;
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case  R.id.zhuangjia_search_btn:
			// A search restarts from page 0 with an empty list, then reloads through task 2001
			// with professorName added.
			mode=2;
			myZhuanJiaVos.clear();
			sinPullTRlistView.setPage(0);
			inintDate();
			break;
		}
		
	}

}
