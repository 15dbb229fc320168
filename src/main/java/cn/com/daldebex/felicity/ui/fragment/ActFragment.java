/*
 * Fragment that lists activities of one category from ActApi in a pull-to-refresh list with
 * paging. onCreateView reads the category from the arguments, builds an AsyncRequestManager with
 * this fragment as callback and requests the first page. onResult routes responses by URL: it
 * appends list items to the adapter and advances the page, or opens a detail page in
 * WebViewActivity. The refresh, load-more and item-click listeners all receive this fragment and
 * share its page, adapter and presenter fields.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.api.ActApi;
import cn.com.daldebex.felicity.model.Act;
import cn.com.daldebex.felicity.model.ActInfo;
import cn.com.daldebex.felicity.model.ActResult;
import cn.com.daldebex.felicity.request.AsyncRequestManager;
import cn.com.daldebex.felicity.request.callback.ResultCallback;
import cn.com.daldebex.felicity.ui.activity.ActCenterActivity;
import cn.com.daldebex.felicity.ui.activity.WebViewActivity;
import cn.com.daldebex.felicity.widget.BmListView;

import org.lorvovan.d3utils.d3view.D3Fragment;
import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3Toast;

public class ActFragment extends D3Fragment implements ResultCallback {
	public ActFragment() {
	}

	/**
	 * Category is also kept in the arguments, so a fragment that the system recreates with the
	 * no-argument constructor lists the same category.
	 */
	public ActFragment(int category) {
		this.category = category;
		Bundle args = new Bundle();
		args.putInt("category", category);
		setArguments(args);
	}

	@D3View
	protected BmListView						listView;

	private int									category;
	cn.com.daldebex.felicity.adapter.ActAdapter	adapter;

	AsyncRequestManager							presenter;
	/**
	 * Next page number to request. It starts at 1 and grows only after a successful list response.
	 */
	int											page	= 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = setContentView(inflater,
				R.layout.fragment_act_list);
		// Arguments must be present here, so a fragment built with the no-argument constructor
		// needs a bundle with a category key before its view is created.
		category = getArguments().getInt("category");
		presenter = new AsyncRequestManager(this);
		initListeners();
		loadList();
		return rootView;
	}

	public void loadList() {
		ActApi.getInstance(presenter).getUserActivityList(category, page);
	}

	private void initListeners() {
		listView.setOnRefreshListener(new ActFragmentRefreshListener(this));
		listView.setOnLastItemVisibleListener(new ActLoadMoreListener(this));
		listView.setOnItemClickListener(new ActItemClickListener(this));
	}

	/**
	 * 显示结果
	 */
	private void showResult(ActResult result) {
		// 重置下拉刷新View
		listView.onRefreshComplete();

		// An empty page means no more items when an adapter exists, or no items at all when none
		// was ever built.
		if (result.getList().size() > 0) {

			// The adapter is created on the first non-empty page; later pages append to it and
			// notify the list.
			if (adapter == null) {
				adapter = new cn.com.daldebex.felicity.adapter.ActAdapter(ActCenterActivity.ctx);
				for (Act item : result.getList()) {
					adapter.add(item);
				}
				listView.setAdapter(adapter);
			} else {
				for (Act item : result.getList()) {
					adapter.add(item);
				}
				adapter.notifyDataSetChanged();
			}
		} else {
			if (adapter != null) {
				D3Toast.makeText(ActCenterActivity.ctx, "没有更多了");
			} else {
				listView.setEmptyText("没有找到相关内容");
			}
		}
	}

	@Override
	public void onResult(String url, Object result, String message) {
		String GET_ACTS_URL = "http://www.service.example/APINew/getUserActivityList.action";
		String GET_ACT_URL = "http://www.service.example/APINew/getActivity.action";
		if (url.equals(GET_ACTS_URL)) {
			showResult((ActResult) result);
			// The page is advanced after showing, so the next loadList asks for the following
			// page. A failed request leaves it unchanged, so that same page is requested again.
			page++;
		} else if (url.equals(GET_ACT_URL)) {
			// The loading dialog is dismissed both here and in the failure callback for this URL.
			ActCenterActivity.ctx.dismissLoadingDialog();
			startActivity(new Intent(ActCenterActivity.ctx, WebViewActivity.class)
					.putExtra("extra_title", "活动详情").putExtra("extra_content",
							((ActInfo) result).getContent()));
		}
	}

	/**
	 * Failure path: for the list URL it ends the refresh and shows the same messages as an empty
	 * page.
	 */
	@Override
	public void onResult(String url, String message, String extra) {
		if (url.equals("http://www.service.example/APINew/getUserActivityList.action")) {
			listView.onRefreshComplete();
			if (adapter != null) {
				D3Toast.makeText(ActCenterActivity.ctx, "没有更多了");
			} else {
				listView.setEmptyText("没有找到相关内容");
			}
		} else if (url.equals("http://www.service.example/APINew/getActivity.action")) {
			ActCenterActivity.ctx.dismissLoadingDialog();
		}
	}

}
