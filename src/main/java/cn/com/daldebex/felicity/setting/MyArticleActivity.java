/*
 * Lists the user's own posts page by page from getUserTip.action. The list's page counter starts
 * at 1, each successful reply adds its items to the adapter and then moves the counter on, and
 * load-more requests the next page. Pull-to-refresh resets the counter and drops the adapter so
 * that the next reply rebuilds the list. Tapping a post opens PostingListActivity with that
 * Article.
 */
package cn.com.daldebex.felicity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.confide.PostingListActivity;
import cn.com.daldebex.felicity.setting.adapter.ArticleAdapter;
import cn.com.daldebex.felicity.setting.entity.ArtResult;
import cn.com.daldebex.felicity.setting.entity.Article;
import org.lorvovan.d3utils.d3view.D3View;
import cn.com.solmetra.android.widget.SinLoadingView;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

/**
 * 描述：我发表的文章
 */
public class MyArticleActivity extends BaseHttpTaskActivity {
	@D3View
	protected SinLoadingView loadingView;
	@D3View(click = "onClick")
	protected ImageView goBack;
	@D3View(itemClick="onItemClick")
	protected SinPullToRefreshListView listView;
	private ArticleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_article);
		initViewListiner();
		getArticvles();
	}

	@Override
	public void onTaskSuc(String url, Object result) {
		ArtResult res = (ArtResult) result;
		initAdapter(res);
		// The page is advanced only after a success; a failure leaves it unchanged, so the next
		// load-more asks for the same page again.
		listView.setPage(listView.getPage() + 1);
	}

	@Override
	public void onTaskFail(String url, String err) {
		listView.onRefreshComplete();
		loadingView.setVisibility(View.GONE);
		Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
	}

	private void getArticvles() {
		executeHttpTask("http://203.0.113.10/DaldebexAPI/getUserTip.action", new String[] { "uid","page" },
				new String[] { BaseApplication.getUid(),listView.getPage()+"" },
				ArtResult.class);
	}
	
	private void initAdapter(ArtResult res) {
		// A page with fewer than 10 items is taken as the last one and hides the load-more footer;
		// e.g. 7 items hide it, and 10 show it.
		if (res.getList().size() < 10) {
			listView.setShowFooter(false);
		} else {
			listView.setShowFooter(true);
		}
		// A null adapter means first load or refresh: a new adapter is built and set on the list,
		// which replaces the old rows. Otherwise the items are appended and the list is notified.
		if (adapter == null) {
			adapter = new ArticleAdapter(this);
			for (Article ent : res.getList()) {
				adapter.add(ent);
			}
			listView.setAdapter(adapter);
		} else {
			for (Article ent : res.getList()) {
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
				// Dropping the adapter here makes the next successful reply build a fresh list
				// instead of appending page 1 onto the old rows.
				adapter = null;
				getArticvles();
			}

			@Override
			public void onLoadMore() {
				getArticvles();
			}
		});
	}

	public void onClick(View v) {
		finish();
	}
	
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(MyArticleActivity.this, PostingListActivity.class);
		// getItemAtPosition is asked through the parent view, so the list's own position mapping
		// picks the Article.
		intent.putExtra("art", (Article) parent.getItemAtPosition(position));
		startActivity(intent);
	}
}
