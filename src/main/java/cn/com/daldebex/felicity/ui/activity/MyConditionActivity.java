/*
 * Shows the current user's activity feed page by page and opens detail screens from it. Each
 * onResume drops the adapter, resets pageIndex to 1 and calls requestConditions. For role id 1,
 * that call posts a delayed task instead of requesting anything. A feed success advances pageIndex
 * and appends the items. A mental test result starts a chain: the score is stored, a scale list is
 * requested by the paper id of condition, and the first scale entry is sent with the stored score
 * to EvaluateResultActivity. A music result opens RegulateInfoActivity with the sound list.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.adapter.UserConditionAdapter;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.api.EvaluateApi;
import cn.com.daldebex.felicity.api.UserApi;
import cn.com.daldebex.felicity.model.EvaluateInfoResult;
import cn.com.daldebex.felicity.model.EvaluateScore;
import cn.com.daldebex.felicity.model.SoundResult;
import cn.com.daldebex.felicity.model.UserCondition;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.widget.BmListView;

import java.io.Serializable;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

public class MyConditionActivity extends BaseHttpTaskActivity {

	@D3View
	protected D3TitleView titleView;
	@D3View
	protected BmListView listView;
	
	/**
	 * The next page to request; onResume resets it to 1.
	 */
	int pageIndex = 1;
	/**
	 * Its paper id is read when a test result arrives, so it must already hold the chosen item by
	 * then.
	 */
	UserCondition condition;
	UserConditionAdapter adapter;
	/**
	 * Holds the test score between the two chained replies so it can be sent along with the scale
	 * info.
	 */
	private EvaluateScore evaluateScore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_condition);

		titleView.initTitle("我的动态");
		titleView.setTitleBgRes(R.drawable.title_bg_img);
		
		listView.setOnRefreshListener(new MyConditionRefreshListener(this));

		listView.setOnLastItemVisibleListener(new MyConditionLastItemListener(this));
		
		listView.setOnItemClickListener(new MyConditionItemClickListener(this));
		
	}

	@Override
	protected void onResume() {
		// Clearing the adapter makes the first page after each resume build and attach a new
		// adapter, replacing the list rather than adding to the old one.
		adapter = null;
		pageIndex = 1;
		requestConditions();

		super.onResume();
	}

	@Override
	public void onResult(String requestUrl, Object result, String info) {
		super.onResult(requestUrl, result, info);

		if (requestUrl.equals("http://api.example/api/getUserDynamic.action")) {
			listView.onRefreshComplete();
			// Incremented before appending, so an empty page still moves the index forward.
			++pageIndex;
			appendConditions((UserCondition) result);
		}else if (requestUrl.equals("http://www.app-server.example/AppAPINew/getMentalTestResult.action")) {// 测评结果
			evaluateScore = (EvaluateScore) result;		
			// This is the second step of the chain; its reply is handled by the getScaleList
			// branch below.
			EvaluateApi.getInstance(getHttpHelper()).getScaleListByScaleId(condition.getPaperId());
		}else if (requestUrl.equals("http://www.service.example/AppAPINew/getMusic.action")) {// 音乐
			
			startActivity(new Intent(this, RegulateInfoActivity.class)
					.putExtra("extra_sound_list", (SoundResult) result));
			
		}else if (requestUrl.equals("http://www.service.example/AppAPINew/getScaleList.action")) {// 测评详情
			// Only the first element of the scale list is passed on, so the list is expected to
			// hold at least one entry.
			startActivity(new Intent(this, EvaluateResultActivity.class)
					.putExtra("extra_evaluate_result", evaluateScore)
					.putExtra("extra_evaluate_info",
							(Serializable) ((EvaluateInfoResult) result).getList().get(0)));
		}
	}

	@Override
	public void onResult(String requestUrl, String errorCode, String info) {
		super.onResult(requestUrl, errorCode, info);

		if (requestUrl.equals("http://api.example/api/getUserDynamic.action")) {
			// Only feed failures produce feedback: empty-view text before any data, and a toast
			// once items are shown.
			listView.onRefreshComplete();
			if (adapter == null) {
				listView.setEmptyText("没有找到相关内容");
			} else {
				D3Toast.makeText(getApplicationContext(), "没有更多了");
			}
		} else if (requestUrl.equals("http://www.service.example/AppAPINew/getScaleList.action")) {// 测评详情
			// 不做提示
		}else if (requestUrl.equals("http://www.service.example/AppAPINew/getMusic.action")) {// 音乐
			// 不做提示
		}
	}

	private void appendConditions(UserCondition result) {
		// The list is read without a null check, so the result must carry a list.
		if (result.getList().size() != 0) {
			// The first non-empty page creates the adapter and attaches it; later pages add to it
			// and call notifyDataSetChanged.
			if (adapter == null) {
				adapter = new UserConditionAdapter(this);
				for (UserCondition order : result.getList()) {
					adapter.add(order);
				}
				listView.setAdapter(adapter);
			} else {
				for (UserCondition order : result.getList()) {
					adapter.add(order);
				}
				adapter.notifyDataSetChanged();
			}
		} else {
			if (adapter == null) {
				listView.setEmptyText("没有找到相关内容");
			} else {
				D3Toast.makeText(getApplicationContext(), "没有更多了");
			}
		}
	}

	
	final void requestConditions() {
		// Role id 1 never contacts the server. Instead, a MyConditionEmptyTextTask is posted to
		// run 500 ms later on the current thread's looper.
		if (DaldebexApp.currentUser.getRoleId() != 1) {
			UserApi.getInstance(getHttpHelperWithLoading()).getUserDynamic(pageIndex);
		} else {
			new Handler().postDelayed(new MyConditionEmptyTextTask(this),500);
		}
	}

}
