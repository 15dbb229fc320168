/*
 * Lists the user's completed assessments page by page. The first page is requested in onCreate,
 * not onResume, so returning to this screen keeps what is already loaded. A success from the scale
 * URL advances pageIndex and appends the items. A test result reply opens EvaluateResultActivity
 * with that score and the stored evaluateInfo. Role id 1 makes no request and posts a delayed task
 * instead.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.adapter.EvaluateAdapter;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.api.EvaluateApi;
import cn.com.daldebex.felicity.model.EvaluateInfo;
import cn.com.daldebex.felicity.model.EvaluateInfoResult;
import cn.com.daldebex.felicity.model.EvaluateScore;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.widget.BmListView;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

public class MyEvaluateActivity extends BaseHttpTaskActivity {

	@D3View
	protected D3TitleView titleView;
	@D3View
	protected BmListView listView;
	
	/**
	 * Sent along with the score when a test result arrives, so it must hold the chosen assessment
	 * before that reply is handled.
	 */
	EvaluateInfo evaluateInfo;
	/**
	 * The next page to request; it starts at 1 and is never reset here.
	 */
	int pageIndex = 1;
	EvaluateAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_evaluate);

		titleView.initTitle("我的测评");
		titleView.setTitleBgRes(R.drawable.title_bg_img);
		
		listView.setOnRefreshListener(new MyEvaluateRefreshListener(this));
		listView.setOnLastItemVisibleListener(new MyEvaluateLastItemListener(this));
		listView.setOnItemClickListener(new MyEvaluateItemClickListener(this));

		requestEvaluates();
	}

	@Override
	public void onResult(String requestUrl, Object result, String info) {
		super.onResult(requestUrl, result, info);

		if (requestUrl.equals("http://api.example/api/getUserScale.action")) {
			listView.onRefreshComplete();
			// Advanced before appending, so an empty page still moves the index forward.
			pageIndex++;
			appendEvaluates((EvaluateInfoResult) result);
		} else if (requestUrl.equals("http://www.app-server.example/AppAPINew/getMentalTestResult.action")) {// 测评详情

			startActivity(new Intent(this, EvaluateResultActivity.class)
					.putExtra("extra_evaluate_result", (EvaluateScore) result)
					.putExtra("extra_evaluate_info", evaluateInfo));
		}
	}

	@Override
	public void onResult(String requestUrl, String errorCode, String info) {
		super.onResult(requestUrl, errorCode, info);
		if (requestUrl.equals("http://api.example/api/getUserScale.action")) {
			listView.onRefreshComplete();
			if (adapter == null) {
				listView.setEmptyText("没有找到相关内容");
			} else {
				D3Toast.makeText(getApplicationContext(), "没有更多了");
			}
		}
	}

	private void appendEvaluates(EvaluateInfoResult result) {
		// A null result, a null list and an empty list are all treated the same way: empty-view
		// text with no adapter, a toast otherwise.
		if (result != null && result.getList() != null && result.getList().size() != 0) {
			if (adapter == null) {
				adapter = new EvaluateAdapter(this);
				for (EvaluateInfo evaluate : result.getList()) {
					adapter.add(evaluate);
				}
				listView.setAdapter(adapter);
			} else {
				for (EvaluateInfo evaluate : result.getList()) {
					adapter.add(evaluate);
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

	final void requestEvaluates() {
		// Role id 1 never contacts the server; a MyEvaluateEmptyTextTask is posted to run 500 ms
		// later.
		if (DaldebexApp.currentUser.getRoleId() != 1) {
			EvaluateApi.getInstance(getHttpHelperWithLoading()).getUserScales(pageIndex);
		} else {
			new Handler().postDelayed(new MyEvaluateEmptyTextTask(this),500);
		}
	}

}
