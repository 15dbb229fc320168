/*
 * Shows a paged, pull-to-refresh list of tests for one exam paper type, with keyword search. The
 * type id and title come from intent extras. Every onResume issues request 2001 through inintDate.
 * lauchNewHttpTask adds uid, page, type and kw and runs HttpDataNewTask. onTaskComplete parses the
 * "list" array with Gson, appends it to myQusetionExamVos and creates or notifies the adapter.
 * Refresh and resume drop the adapter so the next response rebuilds it. Load-more bumps the page.
 * isRefresh tells the callback to end the refresh animation. Tapping a row opens TestInfoActivity
 * with the paper id and average.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.ProfessionalTest.Adapter.MyQusetionExamAdapter;
import cn.com.daldebex.felicity.ProfessionalTest.Vo.MyQusetionExamVo;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TeststListActivity extends BaseActivity implements View.OnTouchListener,View.OnClickListener {

	

	private int CameraAnimation;
	private TextView titleView;
	private int examPaperTypeId;
    private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ceping_main);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// A non-empty "kw" extra presets the search keyword; otherwise kw stays "" and requests
		// send an empty keyword.
		if(getIntent()!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("kw"))){
			kw=getIntent().getStringExtra("kw");
		}
		mInflater=LayoutInflater.from(this);

		InintView();
		initListView();

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		// On the first resume the adapter is still null, so the list loads without a reset; on
		// later resumes rows, adapter and page are reset to 1 so the reload replaces the rows
		// instead of appending to them.
		if (myQusetionExamAdapter != null) {
			isRefresh = true;
			myQusetionExamVos = new ArrayList<MyQusetionExamVo>();
			myQusetionExamAdapter = null;
			sinPullTRlistView.setPage(1);
		}
		inintDate();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	
	
	private LayoutInflater mInflater;
	private EditText et_search;
	private boolean isRefresh;
	
	private void InintView(){
		
		// Type 1 is used when the extra is missing; MyHeartTestLeadPageAdapter puts the id as an
		// Integer, which getIntExtra reads.
		examPaperTypeId = this.getIntent().getIntExtra("examPaperTypeId", 1);
		title = this.getIntent().getStringExtra("title");
		titleView = (TextView)findViewById(R.id.titleView);
		if(title!=null)
			titleView.setText(title);
		ceping_search = (ImageView) findViewById(R.id.ceping_search);
		ceping_search.setOnClickListener(this);
		et_search=(EditText)findViewById(R.id.et_search);
		go_back = (ImageView) findViewById(R.id.go_back);
		go_back.setVisibility(View.GONE);
		go_back.setOnClickListener(this);
		
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		return false;
	}
	private String uid;
	/**
	 * Only the uid is refreshed here; page, type and keyword are read from the list view and
	 * fields when lauchNewHttpTask builds the 2001 parameters.
	 */
	private void inintDate() {
		// uid can be null when nothing is stored, and is then put into the request map as null.
		uid = PreferencesUtil.getString(this, "uid", null);
		// 2001: task id of the test list request
		asyncTaskCompleteListerner.lauchNewHttpTask(
				2001, "http://203.0.113.53/api/getMentalTest.action", null);
	}

	private SinPullToRefreshListView sinPullTRlistView;
	private ImageView ceping_search;
	private MyQusetionExamAdapter myQusetionExamAdapter;
	private String kw = "";
	private List<MyQusetionExamVo> myQusetionExamVos = new ArrayList<MyQusetionExamVo>();
	private SinLoadingView sinDataLoading;
	private MyQusetionExamVo myQusetionExamVo;

	private void initListView() {

		sinDataLoading = (SinLoadingView) findViewById(R.id.ceping_data_loading);

		sinPullTRlistView = (SinPullToRefreshListView) this
				.findViewById(R.id.cepingmain_list);
		sinPullTRlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(TeststListActivity.this,
						TestInfoActivity.class);
				// List positions are one ahead of the adapter's, so position 1 maps to the first
				// record at index 0.
				intent.putExtra("number",
						((MyQusetionExamVo) myQusetionExamAdapter.getItem(position - 1))
								.getPaperId());
				intent.putExtra("avg",
						((MyQusetionExamVo) myQusetionExamAdapter.getItem(position - 1))
								.getAvg());
				startActivity(intent);
			}
		});
		sinPullTRlistView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				isRefresh = true;
				// The list is cleared in place and the adapter dropped, so the next 2001 response
				// builds a new adapter over the same list.
				myQusetionExamVos.clear();
				myQusetionExamAdapter=null;
				inintDate();
			}

			@Override
			public void onLoadMore() {
				// The page is bumped before the request, so a list on page 1 asks for page 2 and
				// the results are appended.
				sinPullTRlistView.setPage(sinPullTRlistView.getPage() + 1);
				inintDate();			
			}
		});
		sinPullTRlistView.setFirstpage(1);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// References are released and the list detached from its adapter; any exception here
			// is swallowed.
			myQusetionExamAdapter = null;
			myQusetionExamVos = null;
			sinPullTRlistView.setAdapter(null);
			System.gc();
		} catch (Exception e) {
		}
		Log.e("MyXinLiCePingMainFragement...", "onDestroy");
	}

	private BaseActivity superActivity;
	private ImageView go_back;
	private View mCenterView;
	private ImageView faxian;
	private TextView faxian_tx;
	private ImageView gaibian;
	private TextView gaibian_tx;
	private ImageView qingshu;
	private TextView qingshu_tx;
	private ImageView shezi;
	private TextView shezi_tx;
	private ImageView xiangshang;
	private TextView xiangshang_tx;
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String result) {
			// An empty or null body only shows a failure toast; in both branches closeDialog runs
			// at the end.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					boolean isFoot = false;

					// Only result == 1 fills the list; any other value shows nothing new, ends the
					// loading and refresh state and closes the dialog.
					if (json != null && json.optInt("result") != 1) {
						sinDataLoading.onPost(myQusetionExamVos,sinPullTRlistView);
						if (isRefresh) {
							sinPullTRlistView.onRefreshComplete();
							isRefresh = false;
						}
					}
					if (json != null && json.optInt("result") == 1) {
						switch (asyncTaskId) {
						case 2001:
							// The "list" field is read as a string and parsed with a TypeToken so
							// Gson keeps the MyQusetionExamVo element type.
							String listhappylist = json.optString("list");
							
							Log.i("temp", "temp"+listhappylist);
							List <MyQusetionExamVo>  temp = gson.fromJson(listhappylist,
									new TypeToken <List <MyQusetionExamVo > >() {
									}.getType());
							myQusetionExamVos.addAll(temp);
							Log.i("temp", "temp"+temp.size());
							// The footer is shown only when this page returned 1 to 20 items: 15
							// items gives true, while 0 or 21 or more leave isFoot false.
							if (temp.size() < 21) {
								if (temp != null && temp.size() > 0) {
									isFoot = true;
								} else {
									isFoot = false;
								}
							}
							// The adapter is null after the first load, a refresh or a resume
							// reset, so a new one is built; otherwise the rows were appended in
							// place and only a change notice is needed.
							if (myQusetionExamAdapter == null) {  
								
								myQusetionExamAdapter = new MyQusetionExamAdapter(
										myQusetionExamVos,TeststListActivity.this);
								sinPullTRlistView.setAdapter(myQusetionExamAdapter);
							} else {
								Log.i("myQusetionExamAdapter", "myQusetionExamAdapter");
								myQusetionExamAdapter.notifyDataSetChanged();
							}
							sinDataLoading.onPost(myQusetionExamVos,sinPullTRlistView);
							sinPullTRlistView.setShowFooter(isFoot);
							if (isRefresh) {
								sinPullTRlistView.onRefreshComplete();
								isRefresh = false;
								
							}
							break;
							
							
						}
					} 
				} catch (Exception e) {
					// Parse errors are only printed; the dialog is still closed after the try.
					e.printStackTrace();
				}
			} else {
				Toast.makeText(TeststListActivity.this, "获取失败！", Toast.LENGTH_LONG).show();
			}
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			// The dialog opened before each request is closed in onTaskComplete or onOAException.
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			Toast.makeText(TeststListActivity.this, e.getMessage(),
					Toast.LENGTH_LONG).show();
			closeDialog();
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			// A null map is replaced so task-specific values can be added to it.
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			switch(asyncTaskId){
			case 2001:
				// For the list request the loading view is shown and the list marked as loading,
				// then the current page, type id and keyword are added.
				sinDataLoading.setVisibility(View.VISIBLE);
				sinPullTRlistView.setLoading();
				sinDataLoading.show(0);
				param.put("uid", uid);
				param.put("page",sinPullTRlistView.getPage());
				param.put("type", examPaperTypeId);
				param.put("kw", kw);
				break;
			}
			BaseNetMap.DefMap(param);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, TeststListActivity.this);
			dataTask.execute();
		}
	};
	
	/**
	 * Hides the fragment currently in content_container and adds the new one over it, with a
	 * back-stack entry so Back restores the hidden one.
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
		case R.id.go_back:
			finish();
			break;
		case R.id.ceping_search:
			// Search empties the rows, reads the keyword from the box and reloads; the page and
			// the adapter are kept, so the results fill the existing adapter.
			myQusetionExamVos.clear();
			kw=et_search.getText().toString();
			inintDate();
			break;

		default:
			break;
		}
	}
}
