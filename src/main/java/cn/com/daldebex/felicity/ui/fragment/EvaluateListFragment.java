/*
 * Shows a paged list of evaluation scales for one scale type. onCreateView sets up the requester
 * and the list's refresh, load-more and click listeners, then requests the first page. A
 * successful response advances pageIndex and adds the items to an adapter that is created on the
 * first non-empty page. A failed or empty response ends the refresh and shows either an
 * end-of-list toast or an empty-list text. Which one depends on whether the adapter exists, so the
 * adapter also records whether any page has been shown.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.adapter.EvaluateAdapter;
import cn.com.daldebex.felicity.api.EvaluateApi;
import cn.com.daldebex.felicity.model.EvaluateInfo;
import cn.com.daldebex.felicity.model.EvaluateInfoResult;
import cn.com.daldebex.felicity.request.AsyncRequestManager;
import cn.com.daldebex.felicity.request.callback.ResultCallback;
import cn.com.daldebex.felicity.ui.activity.EvaluateListActivity;
import cn.com.daldebex.felicity.widget.BmListView;

import org.lorvovan.d3utils.d3view.D3Fragment;
import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3Toast;

public class EvaluateListFragment extends D3Fragment implements ResultCallback {
	@D3View
	protected BmListView listView;
	/**
	 * Next page to request; it goes up by one only on a successful scale-list response, so after
	 * two successes it is 3, and nothing shown here resets it.
	 */
	int pageIndex = 1;
	EvaluateAdapter adapter;
	private AsyncRequestManager requester;
	private int scaleType;
	public EvaluateListFragment() {
	}
	/**
	 * The type is also put into the arguments so that a fragment rebuilt through the no-arg
	 * constructor can read it back in onCreateView.
	 */
	public EvaluateListFragment(int i){
		this.scaleType = i;
		Bundle args = new Bundle();
		args.putInt("scaleType", i);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = setContentView(inflater, R.layout.fragment_evaluate_list);
		// Arguments must have been set, as the int constructor does; when the key is absent getInt
		// returns 0.
		scaleType = getArguments().getInt("scaleType");
		
		// Responses come back to this fragment's onResult methods, so the requester must exist
		// before loadData runs below.
		requester = new AsyncRequestManager(this);

		// 下拉刷新
		listView.setOnRefreshListener(new EvaluateRefreshListener(this));
		// 加载更多
		listView.setOnLastItemVisibleListener(new EvaluateLoadMoreListener(this));
		// 点击事件
		listView.setOnItemClickListener(new EvaluateItemClickListener(this));
		
		loadData();
		
		return view;
	}
	

	/**
	 * 加载数据
	 */
	final void loadData() {
		EvaluateApi.getInstance(requester).getScaleList(pageIndex, scaleType);
	}
	
	/**
	 * 显示数据
	 */
	private void showList(EvaluateInfoResult result) {

		// Stops the refresh indicator before any branch, whether or not the page had items.
		listView.onRefreshComplete();
		
		// With an adapter, earlier pages were already shown, so an empty page means the end of the
		// list; without one, the first load found nothing.
		if (result.getList().size() == 0) {
			if(adapter!=null){
				D3Toast.makeText(EvaluateListActivity.ctx, "没有更多了");
			}else{
				listView.setEmptyText("没有找到相关内容");
			}
		}else{
			// The first non-empty page creates and attaches the adapter; later pages append to it
			// and only need a data-change notification.
			if (adapter == null) {
				adapter = new EvaluateAdapter(EvaluateListActivity.ctx);
				for (EvaluateInfo item : result.getList()) {
					adapter.add(item);
				}
				
				listView.setAdapter(adapter);
			} else {
				for (EvaluateInfo item : result.getList()) {
					adapter.add(item);
				}
				
				adapter.notifyDataSetChanged();
			}
		}
	}

	// 拉取成功
	@Override
	public void onResult(String url, Object result, String ReqCode) {
		// Only the scale-list URL is handled. pageIndex is incremented before showList, so an
		// empty page still moves it forward.
		if(url.equals("http://www.service.example/AppAPINew/getScaleList.action")){
			pageIndex ++;
			showList((EvaluateInfoResult) result);
		}
	}

	// 拉取失败
	@Override
	public void onResult(String url, String errorResult, String ReqCode) {
		// The refresh stops for any failed URL, but the empty text or toast appears only for the
		// scale-list request.
		listView.onRefreshComplete();
		if(url.equals("http://www.service.example/AppAPINew/getScaleList.action")){
			if(adapter!=null){
				D3Toast.makeText(EvaluateListActivity.ctx, "没有更多了");
			}else{
				listView.setEmptyText("没有找到相关内容");
			}
		}
	}
}
