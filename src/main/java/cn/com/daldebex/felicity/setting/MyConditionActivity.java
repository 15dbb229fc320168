/*
 * Lists the user's "conditions" page by page from getUserMoving.action, reusing the article list
 * layout and the same paging scheme. The page counter starts at 1 and advances after each
 * successful reply; load-more fetches the next page, and refresh resets the counter and discards
 * the adapter. Tapping a row opens a screen chosen by the item's cType.
 */
package cn.com.daldebex.felicity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.Change.MyChangMainActivity;
import cn.com.daldebex.felicity.EmotionalTraining.EmotionMainActivity;
import cn.com.daldebex.felicity.ProfessionalTest.TestCateActivity;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.setting.adapter.ConditionAdapter;
import cn.com.daldebex.felicity.setting.entity.CdtResult;
import cn.com.daldebex.felicity.setting.entity.Condition;
import org.lorvovan.d3utils.d3view.D3View;
import cn.com.solmetra.android.widget.SinLoadingView;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

public class MyConditionActivity extends BaseHttpTaskActivity {
	
	@D3View
	protected SinLoadingView loadingView;
	@D3View(click="onClick")
	protected ImageView goBack;
	@D3View(itemClick="onItemClick")
	protected SinPullToRefreshListView listView;
	private ConditionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same layout as MyArticleActivity, so the D3View fields must match its view ids.
		setContentView(R.layout.activity_my_article);
		initViewListiner();
		getCondition();
	}

	@Override
	public void onTaskSuc(String url, Object result) {
		CdtResult res = (CdtResult) result;
		initAdapter(res);
		// The increment follows initAdapter, so the next getCondition call asks for the following
		// page; a failed request leaves the counter as it was.
		listView.setPage(listView.getPage() + 1);
	}

	@Override
	public void onTaskFail(String url, String err) {
		listView.onRefreshComplete();
		loadingView.setVisibility(View.GONE);
		Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
	}
	
	private void getCondition() {
		executeHttpTask("http://203.0.113.10/DaldebexAPI/getUserMoving.action", new String[] { "uid","page" },
				new String[] { BaseApplication.getUid(),listView.getPage()+"" },
				CdtResult.class);
	}
	
	private void initAdapter(CdtResult res) {
		// Fewer than 10 items marks the last page and hides the footer, e.g. 4 items hide it while
		// 10 keep it visible.
		if (res.getList().size() < 10) {
			listView.setShowFooter(false);
		} else {
			listView.setShowFooter(true);
		}
		// A null adapter, on first load or after a refresh, gets a fresh adapter set on the list;
		// otherwise the new items are appended and the list is notified.
		if (adapter == null) {
			adapter = new ConditionAdapter(this);
			for (Condition ent : res.getList()) {
				adapter.add(ent);
			}
			listView.setAdapter(adapter);
		} else {
			for (Condition ent : res.getList()) {
				adapter.add(ent);
			}
			adapter.notifyDataSetChanged();
		}
		listView.onRefreshComplete();
		// 设置加载页面
		loadingView.onPost(res.getList(), listView);

	}

	private void initViewListiner() {
		listView.setPage(1);
		listView.setFirstpage(1);
		listView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				listView.setPage(1);
				listView.setFirstpage(1);
				// Clearing the adapter makes the reply to this page-1 request replace the rows
				// instead of adding to them.
				adapter = null;
				getCondition();
			}

			@Override
			public void onLoadMore() {
				getCondition();
			}
		});
	}

	public void onClick(View v) {
		finish();
	}
	
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The list position is reduced by one before reading the adapter, so position 1 maps to
		// adapter item 0.
		Condition entity=adapter.getItem(position-1);
		// cType 2 opens MyChangMainActivity, 3 opens EmotionMainActivity and 1 opens
		// TestCateActivity; any other value opens nothing.
		int frag =entity.getcType();
		//点击每条条件，可以跳至 我参与的 心理写作/情商训练/专业测试 ，的条件结果查看页面
		if(frag==2){
			startActivity(new Intent(this,
					MyChangMainActivity.class));
		}else if(frag==3){
			startActivity(new Intent(this,EmotionMainActivity.class));
		}else if(frag==1){
			startActivity(new Intent(this, TestCateActivity.class));
		}
	}
}
