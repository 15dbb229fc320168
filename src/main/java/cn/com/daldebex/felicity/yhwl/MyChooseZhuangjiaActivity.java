/*
 * Shows a paged, searchable list of professors loaded from a server and, when one is tapped,
 * assigns that professor to the consultation whose id came in the launch intent. inintDate and
 * assignChosenProfessor both go through the listener's lauchNewHttpTask. That method fills request
 * parameters from shared fields (uid, kw, the list page, professorId, consultId) and starts an
 * HttpDataNewTask. onTaskComplete then uses the task id to decide how to handle the reply. Task
 * 2001 appends professors to the list the adapter shows, while a successful 2002 reply closes the
 * screen.
 */
package cn.com.daldebex.felicity.yhwl;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.advisory.Vo.MyZhuanJiaVo;
import cn.com.daldebex.felicity.advisory.adapter.MyZhuanJiaVoAdapter;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.SinLoadingView;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.wellevio.android.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyChooseZhuangjiaActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,View.OnTouchListener{
	private ImageView go_back;
	private SinPullToRefreshListView sinPullTRlistView;
	private SinLoadingView sinDataLoading;
	/**
	 * Set only by pull-to-refresh and cleared after onRefreshComplete, so only loads started by a
	 * refresh end the refresh animation.
	 */
	private boolean isRefresh;
	/**
	 * Created in the constructor and handed to the adapter, so it must be cleared in place rather
	 * than replaced. Each 2001 reply appends to it.
	 */
	private List<MyZhuanJiaVo> myzhuanJiaVos;
	private MyZhuanJiaVo myZhuanJiaVo;
	private MyZhuanJiaVoAdapter myZhuanJiaVoAdapter;
	/**
	 * Set by onItemClick just before the 2002 request that reads it.
	 */
	private int professorId;
	private int consultId;
	private String uid;
	private ImageView professor_search;
	private EditText search_et;
	
	/**
	 * Sent as the keyword with every 2001 request. It keeps its value across later page loads and
	 * refreshes until the search button reads the field again.
	 */
	private String kw = "";
	
	public MyChooseZhuangjiaActivity() {
		super();
		myzhuanJiaVos = new ArrayList<MyZhuanJiaVo>();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yhwl_change_zhuangjia);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);  
		// Defaults to 0 when the intent carries no consultId extra.
		consultId = getIntent().getIntExtra("consultId", 0);
		// Must run before inintDate, because building the 2001 request reads the list's page and
		// calls setLoading on it.
		inintsListView();
		initView();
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
		sinDataLoading = (SinLoadingView) findViewById(R.id.professor_loading);
		sinPullTRlistView = (SinPullToRefreshListView) findViewById(R.id.professor_list);
		sinPullTRlistView.setOnItemClickListener(this);
		sinPullTRlistView.setDivider(null);
		sinPullTRlistView.setDividerHeight(0);
		sinPullTRlistView
				.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Emptied before reloading so the reply replaces the rows instead of
						// adding to them.
						myzhuanJiaVos.clear();
						isRefresh = true;
						inintDate();
					}

					@Override
					public void onLoadMore() {
						// Advances the page that lauchNewHttpTask turns into an offset. For
						// example, page 2 gives fromNum 2 * 20 = 40.
						sinPullTRlistView.setPage(sinPullTRlistView.getPage() + 1);
						inintDate();
					}
				});
		// Starting at page 0 makes the first request ask from item 0.
		sinPullTRlistView.setFirstpage(0);
	}
	private void initView(){
		go_back=(ImageView) findViewById(R.id.go_back);
		go_back.setOnClickListener(this);
		professor_search=(ImageView) findViewById(R.id.professor_search);
		professor_search.setOnClickListener(this);
		search_et=(EditText) findViewById(R.id.search_et);
	}
	private void inintDate() {
		// Read again on each load and may be null if no uid is stored.
		uid = PreferencesUtil.getString(this, "uid", null);
		// 2001: load the professor list
		asyncTaskCompleteListerner.lauchNewHttpTask(
				2001, "http://203.0.113.10/app_get_professors.jsp", null);
	}
	
	private void assignChosenProfessor() {
		uid = PreferencesUtil.getString(this, "uid", null);
		// 2002: assign the chosen professor to the consultation
		asyncTaskCompleteListerner.lauchNewHttpTask(
				2002, "http://203.0.113.10/app_set_consult_professor.jsp", null);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			this.finish();
			break;
		case R.id.professor_search:
			// Cleared before searching so only matching professors are shown.
			myzhuanJiaVos.clear();
			kw = search_et.getText().toString();
			inintDate();
			break;
		default:
			break;
		}
	}
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String result) {
			// An empty reply closes the screen. closeDialog below still runs first.
			if (TextUtils.isEmpty(result)) {
				MyChooseZhuangjiaActivity.this.finish();
			} else {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					if (json != null) {

						// Replies whose result is not 1 are dropped without a message.
						if (json.optInt("result") == 1) {
							
							if (asyncTaskId == 2001) {
								String ZhuangJiaList = json.optString("professor");
								JSONArray arr = new JSONArray(ZhuangJiaList);
								// For each professor, this keeps the picPath of the last entry in
								// its professorGrade array and stores it under "picPath" plus the
								// professor's index within this reply. If the array is empty, null
								// is stored.
								for (int i = 0; i < arr.length(); i++) {
									JSONObject obj = (JSONObject) arr.get(i);
									String professorGrade = obj.getString("professorGrade");
									JSONArray arrs = new JSONArray(professorGrade);
									String picPath = null; 
									for (int j = 0; j < arrs.length(); j++) {
										JSONObject obj1 = (JSONObject) arrs.get(j);
										picPath = obj1.getString("picPath");
									}
									SharedPreferencesUtil.setString(MyChooseZhuangjiaActivity.this,
											"picPath"+i,picPath);
									Log.e( "i="+i,picPath+" "+arrs.length());
								}
								// The same professor JSON text is parsed a second time, by Gson,
								// into list items.
								List<MyZhuanJiaVo> temp = gson.fromJson(ZhuangJiaList,
										new TypeToken<List<MyZhuanJiaVo>>() {
										}.getType());
								myzhuanJiaVos.addAll(temp);
								// The load-more footer appears only when a full page came back. A
								// reply of 20 items shows it, and a reply of 7 hides it.
								boolean isFoot = false;
								if (temp.size() < 20) {

								} else if (null != temp && temp.size() > 0) {
									isFoot = true;
								}
								// The adapter is built once around the shared list. Later replies
								// only notify it of changes.
								if (myZhuanJiaVoAdapter == null) {
									myZhuanJiaVoAdapter = new MyZhuanJiaVoAdapter(myzhuanJiaVos,MyChooseZhuangjiaActivity.this);
									sinPullTRlistView.setAdapter(myZhuanJiaVoAdapter);
									Log.i( "sxsbsd","sxsbsd");
								} else {
									myZhuanJiaVoAdapter.notifyDataSetChanged();
								}
								sinDataLoading.onPost(myzhuanJiaVos, sinPullTRlistView);
								sinPullTRlistView.setShowFooter(isFoot);
								// listview刷新
								if (isRefresh) {
									sinPullTRlistView.onRefreshComplete();
									isRefresh = false;
								}
							} else {
								// Reached for task 2002, which shows the server's errMsg if there
								// is one.
								if (!TextUtils.isEmpty(json.optString("errMsg"))) {
									Toast.makeText(MyChooseZhuangjiaActivity.this,
											json.optString("errMsg"),
											Toast.LENGTH_LONG).show();
								}
							}
							// A successful assignment reply closes the screen.
							if (asyncTaskId == 2002) {
								MyChooseZhuangjiaActivity.this.finish();
							}
						}

					}
				} catch (Exception e) {
					// Parse errors are only printed. The dialog is still closed below.
					e.printStackTrace();

				}
			}
			// Pairs with showDialog in onPreExecute and runs after every completed reply.
			MyChooseZhuangjiaActivity.this.closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			MyChooseZhuangjiaActivity.this.showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			Toast.makeText(MyChooseZhuangjiaActivity.this, e.getMessage(),
					Toast.LENGTH_LONG).show();
			MyChooseZhuangjiaActivity.this.closeDialog();
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			// Both callers pass null, so a fresh map is built for each request.
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			if (asyncTaskId == 2001) {
				sinDataLoading.setVisibility(View.VISIBLE);
				sinPullTRlistView.setLoading();
				sinDataLoading.show(0);
				param.put("uid", uid);
				// The offset is page times page size, and the size is fixed at 20 to match the
				// full-page test in onTaskComplete.
				param.put("fromNum",sinPullTRlistView.getPage() * 20);
				param.put("perPageNum", 20);
				param.put("kw", kw);
			}
			
			if(asyncTaskId == 2002){
				param.put("uid", uid);
				param.put("professorId",professorId);
				param.put("consultId",consultId);
			}
			
			BaseNetMap.DefMap(param);
			// The listener itself receives the reply, along with the activity.
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, MyChooseZhuangjiaActivity.this);
			dataTask.execute();
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch event unconsumed.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is offset by one for the list header
		professorId=myzhuanJiaVos.get(position-1).getUserId();
		// The reply to this request closes the screen when the server reports success.
		assignChosenProfessor();
	}
		
}
