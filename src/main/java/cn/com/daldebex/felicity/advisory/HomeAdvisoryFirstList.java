/*
 * Shows one expert's profile, passed in through intent extras, above a paged list of that expert's
 * replies fetched over HTTP. onCreate reads the extras, fills the header in initView, wires
 * pull-to-refresh in inintsListView and requests the first page through inintDate. Each request
 * goes through lauchNewHttpTask with task id 2001. The same listener then receives onPreExecute,
 * which shows the dialog, and onTaskComplete, which parses the "Consult" array with Gson. Pages
 * accumulate in myZhuanJiaReplys, and the adapter is built on the first response and only notified
 * after that. A refresh clears the list and sets isRefresh; load-more raises the list view's page,
 * which sets the request offset.
 */
package cn.com.daldebex.felicity.advisory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.advisory.Vo.MyZhuanJiaReply;
import cn.com.daldebex.felicity.advisory.adapter.MyZhuangReplyAdapter;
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

/**
 * @description 在线咨询回复列表
 */
public class HomeAdvisoryFirstList extends BaseActivity implements View.OnClickListener {

	private ImageView go_back, item_tijiao;

	private SinPullToRefreshListView sinPullTRlistView;
	private SinLoadingView sinDataLoading;
	private MyZhuangReplyAdapter myZhuangReplyAdapter;
	private TextView userNickName_tv,professor_name_tv, userJob_tv,userDes_tv,userNums_tv;
	private ImageView userPic_iv;
	RatingBar professorGrade_tx;

	/**
	 * Grows by one page per response and is cleared on refresh; the adapter holds this same list
	 * object.
	 */
	private List<MyZhuanJiaReply> myZhuanJiaReplys = new ArrayList<MyZhuanJiaReply>();
	private MyZhuanJiaReply myZhuanJiaReply;
	/**
	 * Set by a pull refresh and cleared once onRefreshComplete has been called, so the refresh
	 * animation ends only once per refresh.
	 */
	private boolean isRefresh;
	private String uid;

	// 专家号
	private int userId;
	// 专家等级
	private int professorGrade;
	// 累计回复
	private int userNums;
	// 专家图片链接
	private String userPicPath;
	// 专家昵称
	private String userNickName;
	// 职称
	private String userJob;
	// 专家介绍
	private String userDes;
	
	
	
	/**
	 * The analytics session pause here pairs with the resume call in onResume.
	 */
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

	/**
	 * Serves both as the request launcher and as the callback target for each HttpDataNewTask it
	 * starts.
	 */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String result) {
			// An empty response body shows a "fetch failed" toast instead of parsing.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					boolean isFoot = false;
					// Only responses whose "result" equals 1 are handled; anything else only
					// closes the dialog.
					if (json != null && json.optInt("result") == 1) { // 正常请求
						switch (asyncTaskId) {
						case 2001:
							String consultsList = json.optString("Consult");
							// If parsing yields no list, the following addAll throws, and the
							// catch below ends any pending refresh.
							List<MyZhuanJiaReply> temp = gson.fromJson(
									consultsList,
									new TypeToken<List<MyZhuanJiaReply>>() {
									}.getType());
							myZhuanJiaReplys.addAll(temp);

							// The footer for loading more appears only when a full page came back:
							// 20 items sets isFoot true, while 13 leaves it false, because fewer
							// than 20 means no further page.
							if (temp.size() >= 20) { 
								if (temp != null && temp.size() > 0) {
									isFoot = true;
								} else {
									isFoot = false;
								}
							}

							// The adapter is created on the first response only; after that it is
							// bound to the same list, so notifyDataSetChanged is enough to show
							// appended items.
							if (myZhuangReplyAdapter == null) {
								myZhuangReplyAdapter = new MyZhuangReplyAdapter(myZhuanJiaReplys, HomeAdvisoryFirstList.this);
								 sinPullTRlistView.setAdapter(myZhuangReplyAdapter);
								 
								 Log.i("sxsbsd", "sxsbsd");
							} else {
								myZhuangReplyAdapter.notifyDataSetChanged();
							}
							sinDataLoading.onPost(myZhuanJiaReplys, sinPullTRlistView);
							sinPullTRlistView.setShowFooter(isFoot);
							// Ends the pull animation only for loads that a refresh started.
							if (isRefresh) {
								sinPullTRlistView.onRefreshComplete();
								isRefresh = false;
							}

							break;
						
						default:
							// Other task ids show the server's errMsg when one is present.
							if (!TextUtils.isEmpty(json.optString("errMsg"))) {
								Toast.makeText(HomeAdvisoryFirstList.this, json.optString("errMsg"), Toast.LENGTH_LONG).show();
							}

							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure also ends a pending refresh, so the pull spinner does not
					// stay visible.
					if (isRefresh) {
						sinPullTRlistView.onRefreshComplete();
						isRefresh = false;
					}
				}
			} else {
				Toast.makeText(HomeAdvisoryFirstList.this, "获取失败！", Toast.LENGTH_LONG).show();
			}
			// Closes the dialog that onPreExecute opened, for every response that arrives.
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			// A network error shows its message and closes the dialog; the list is left as it was.
			Toast.makeText(HomeAdvisoryFirstList.this, e.getMessage(), Toast.LENGTH_LONG)
					.show();
			closeDialog();
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			// inintDate passes null, so a fresh map is built for each request.
			if (param == null) {
				param = new HashMap<String, Object>();
			}

			switch (asyncTaskId) {
			case 2001:
				sinDataLoading.setVisibility(View.VISIBLE);
				sinPullTRlistView.setLoading();
				sinDataLoading.show(0);
				param.put("uid", uid);
				// The offset is page times 20 with the first page 0: page 2 asks from item 40 for
				// 20 items.
				param.put("fromNum", sinPullTRlistView.getPage()* 20);
				param.put("perPageNum", 20);
				param.put("professorId", userId);
				break;

			
			default:
				break;
			}
			BaseNetMap.DefMap(param);
			// Passing this listener routes onPreExecute and onTaskComplete back into this screen.
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, HomeAdvisoryFirstList.this);
			dataTask.execute();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_professor_detail);
		Bundle b = new Bundle();

		Bundle args = getIntent().getExtras();
		// Extras are read only when "userPicPath" is present; otherwise the expert fields keep
		// their defaults of 0 and null.
		if (args != null && args.containsKey("userPicPath")) {
			userId = args.getInt("userId");
			professorGrade = args.getInt("professorGrade");
			userNums = args.getInt("userNums");
			userPicPath = args.getString("userPicPath");
			userNickName = args.getString("userNickName");
			userJob = args.getString("userJob");
			userDes = args.getString("userDes");
		}
		// Order matters: initView needs the extras already read, and the list views must be found
		// before inintDate, because the request launcher uses them right away.
		initView();
		inintsListView();
		inintDate();
	}

	private void inintsListView() {
		sinDataLoading = (SinLoadingView) findViewById(R.id.problem_loading);
		sinPullTRlistView = (SinPullToRefreshListView) findViewById(R.id.problem_list);
		sinPullTRlistView.setDivider(null);
		sinPullTRlistView.setDividerHeight(0);
		sinPullTRlistView
				.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {
					public void onRefresh() {
						// The list is cleared before the request, and the adapter still points at
						// it, so the reloaded page replaces the old rows.
						myZhuanJiaReplys.clear();
						isRefresh = true;
						inintDate();
					}

					public void onLoadMore() {
						// The page goes up before the request, so the offset points at the next 20
						// items and the results are appended.
						sinPullTRlistView.setPage(sinPullTRlistView.getPage() + 1);
						inintDate();
					}
				});
		// A first page of 0 makes the first request start at offset 0.
		sinPullTRlistView.setFirstpage(0);

	}

	private void initView() {
		userNickName_tv = (TextView) findViewById(R.id.item_professor);
		userJob_tv = (TextView) findViewById(R.id.item_job);
		userDes_tv = (TextView) findViewById(R.id.item_content);
		userPic_iv = (ImageView) findViewById(R.id.item_avatar);
		userNums_tv = (TextView) findViewById(R.id.item_num);
		professor_name_tv = (TextView) findViewById(R.id.professor_name);
		professorGrade_tx = (RatingBar) findViewById(R.id.item_ratingbar);
		go_back = (ImageView) findViewById(R.id.go_back);
		go_back.setOnClickListener(this);
		item_tijiao = (ImageView) findViewById(R.id.item_tijiao);
		item_tijiao.setOnClickListener(this);
		professorGrade_tx.setRating(professorGrade);
		professor_name_tv.setText(userNickName);
		// A null nickname becomes the text "null" here, while a missing job or description below
		// falls back to an empty string.
		userNickName_tv.setText(""+userNickName);
		if (userJob != null) {
			userJob_tv.setText(""+userJob);
		} else {
			userJob_tv.setText("");
		}
		if (userDes != null) {
			userDes_tv.setText(""+userDes);
		}else {
			userDes_tv.setText("");
		}
		userNums_tv.setText(""+userNums);
		// The avatar loads only for a non-empty path, which is appended to the server's base
		// address.
		if (userPicPath != null && !TextUtils.isEmpty(userPicPath)) {
			BaseApplication.imageLoader.displayImage(
					"http://203.0.113.10/" + userPicPath, userPic_iv);
		}

	}	

	private void inintDate() {
		// The uid is read again from preferences for each request and may be null if none is
		// stored.
		uid = PreferencesUtil.getString(this,"uid", null);
		asyncTaskCompleteListerner
				.lauchNewHttpTask(
						2001,
						"http://203.0.113.10/app_get_professor_consults.jsp", null);
	}

	public  void onClick(View v){
		switch (v.getId()) {
		case R.id.go_back :
			finish();
			break;
		case R.id.item_tijiao:
			// Opens the submission screen with "from" set to 1 and the expert's id and nickname.
			Intent intent = new Intent(this, MyZixuanNewFragement.class);
			Bundle bundle = new Bundle();
			bundle.putInt("from", 1);
			bundle.putInt("userId",userId);//专家号
			bundle.putString("userNickName",userNickName);//专家昵称
			intent.putExtras(bundle);	
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
