/*
 * Shows a pull-to-refresh list of order items loaded from one paged HTTP request, with the request
 * kind chosen by the "fragmentType" argument ("missedorders" or otherwise). A pull-down refresh
 * asks for page 1 and replaces the list, and a load-more asks for the stored page counter and
 * appends to it. The anonymous listener getOrderListItem both builds and starts the request and
 * receives its result, then hands the body to parseJson. parseJson fills the one data list the
 * adapter was built with and then notifies the adapter. The page counters, load-more flag and
 * context are static, so all instances share them, and newInstance must run first because the
 * request and toast code read the context it sets.
 */
package com.daldebex.secretchatting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.DaldebexUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.daldebex.gsonbean.OrderItem;
import com.daldebex.secretchatting.adapter.SecretChattingOrderAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecretChattingFragment extends Fragment {
	/**
	 * Task ids sent to the listener: 3 sends status 1 and parses only "list"; 4 sends status 0 and
	 * also parses "chatingList".
	 */
	private static final int GETMISSEDORDERLIST = 3;
	private static final int GETRECEIVEDORDERLIST_DONE = 4; // 已经完成的
	private static final int MISSEDORDERTYPE = 1;
	private static final int RECEIVEDORDERTYPE = 2;
	/**
	 * Row mode passed to SecretChattingOrderAdapter, picked from the fragment type in
	 * initMettingFrament.
	 */
	private static final int MISSEDORDERS = 0;
	private static final int RECEIVEDORDERS = 1;
	/**
	 * Set only by newInstance; used for the uid preference, the HTTP task and toasts.
	 */
	private static Context context;
	/**
	 * Next page to request on load-more. A refresh always asks for page 1 and parseJson then
	 * raises the counter, so 2 is the value expected after a first load; onResume and
	 * MyPageListAdapter reset it from outside.
	 */
	public static int miss_page=2,received_Doing_page=2,received_Done_page=2;
	/**
	 * Read by the completion callback, which fires later, to decide whether parseJson appends or
	 * clears first.
	 */
	private static boolean isLoadMore = false;
	private static boolean isLastFresh = false; // 标识是否有过下拉刷新
	private int lastDoingOrderIndex = 0;

	public SecretChattingOrderAdapter getAdapter() {
		return adapter;
	}

	public ArrayList<OrderItem> getData() {
		return data;
	}

	public void setData(ArrayList<OrderItem> data) {
		this.data = data;
	}

	public void setAdapter(SecretChattingOrderAdapter adapter) {
		this.adapter = adapter;
	}

	private static int orderCount = 0;
	private SinPullToRefreshListView listView;
	private SecretChattingOrderAdapter adapter;
	private ArrayList<OrderItem> data = new ArrayList<OrderItem>();
	private Gson gson = new Gson();

	/**
	 * Does not set arguments; the caller must supply a "fragmentType" string before onCreateView,
	 * because init and initMettingFrament read it.
	 */
	public static SecretChattingFragment newInstance(Context contexts) {
		SecretChattingFragment fragment = new SecretChattingFragment();
		context = contexts;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.secret_chatting_order_listview,
				container, false);
		listView = (SinPullToRefreshListView) view.findViewById(R.id.order_list);
		// The footer spinner stays hidden until onLoadMore shows it; every completion path hides
		// it again.
		listView.getPbFoot().setVisibility(View.GONE);
		miss_data = new ArrayList<OrderItem>();
		rec_data = new ArrayList<OrderItem>();
		// init only installs listeners; initMettingFrament then builds the adapter over data and
		// attaches it.
		init();
		initMettingFrament();
		return view;
	}
	@Override
	public void onResume() {
		// Resets all three counters to 2 each time the fragment resumes.
		received_Done_page=2;
		received_Doing_page=2;
		miss_page=2;
		super.onResume();
	}

	private void init() {
		final String framentType = getArguments().getString("fragmentType");
		listView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// With isLoadMore false the request sends page 1 and parseJson clears the list.
				// For example, miss_page goes to 1 here and becomes 2 once parseJson handles the
				// reply.
				isLoadMore = false;
				isLastFresh = true;
				miss_page=1;
				received_Done_page=1;
				
				if (framentType.equals("missedorders")) {
					getOrderListItem.lauchNewHttpTask(GETMISSEDORDERLIST,
							"http://203.0.113.1/DaldebexAPI/getChatRecord.action", null);
				} else {
					getOrderListItem.lauchNewHttpTask(GETRECEIVEDORDERLIST_DONE,
							"http://203.0.113.1/DaldebexAPI/getChatRecord.action", null);
				}
			}

			@Override
			public void onLoadMore() {
				// If the refresh reply was empty or failed, miss_page is still 1; forcing it to 2
				// keeps load-more from asking for page 1 again.
				if(isLastFresh){
					miss_page=2;
					isLastFresh = false;
				}
				isLoadMore = true;
				listView.getPbFoot().setVisibility(View.VISIBLE);
				listView.getTvFoot().setText("加载中...");
				if (framentType.equals("missedorders")) {
					getOrderListItem.lauchNewHttpTask(GETMISSEDORDERLIST,
							"http://203.0.113.1/DaldebexAPI/getChatRecord.action", null);
				} else {
					getOrderListItem.lauchNewHttpTask(GETRECEIVEDORDERLIST_DONE,
							"http://203.0.113.1/DaldebexAPI/getChatRecord.action", null);
				}
			}

		});
	}

	private void initMettingFrament() {
		final String framentType = getArguments().getString("fragmentType");
		if (framentType.equals("missedorders")) {
			adapter = new SecretChattingOrderAdapter(getActivity(),
					getActivity().getLayoutInflater(), data, MISSEDORDERS);
		} else if (framentType.equals("receivedorders")) {
			// Only the received list drops the divider.
			listView.setDivider(null);
			adapter = new SecretChattingOrderAdapter(getActivity(),
					getActivity().getLayoutInflater(), data, RECEIVEDORDERS);
		}
		listView.setAdapter(adapter);
		// The adapter also handles row clicks.
		listView.setOnItemClickListener(adapter);
	}

	private AsyncTaskCompleteNewListerner<String> getOrderListItem = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String paramT) {
			// An empty body skips parsing, but the list still leaves the refreshing state and the
			// footer goes back to its idle text.
			if (!TextUtils.isEmpty(paramT)) {
				try {
					// Parse errors are printed and dropped; finally resets the list UI whether or
					// not parsing worked.
					parseJson(paramT, asyncTaskId, isLoadMore);
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					listView.onRefreshComplete();
					listView.getPbFoot().setVisibility(View.GONE);
					listView.getTvFoot().setText("查看更多");
				}
			} else {
				listView.onRefreshComplete();
				listView.getPbFoot().setVisibility(View.GONE);
				listView.getTvFoot().setText("查看更多");
			}
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {

		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			// Network failures reported by the task get the same UI reset with no message to the
			// user.
			e.printStackTrace();
			listView.onRefreshComplete();
			listView.getPbFoot().setVisibility(View.GONE);
			listView.getTvFoot().setText("查看更多");
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			// A null map is replaced, so callers may pass null, as every caller here does.
			if (null == param) {
				param = new HashMap<String, Object>();
			}
			// An empty string is sent when no uid is stored.
			param.put("uid", PreferencesUtil.getString(context, "uid", ""));
			// Ids other than 3 and 4 get no status parameter.
			if (asyncTaskId == GETMISSEDORDERLIST) {
				param.put("status", 1);
			} else if (asyncTaskId == GETRECEIVEDORDERLIST_DONE) {
				param.put("status", 0);
			}
			// Only load-more uses the counters; everything else requests page 1.
			if (isLoadMore) {
				if (asyncTaskId == GETMISSEDORDERLIST) {
					param.put("page", miss_page);
				} else if (asyncTaskId == GETRECEIVEDORDERLIST_DONE) {
					param.put("page", received_Done_page);
				}
			} else {
				param.put("page", 1);
			}
			// The task calls back onTaskComplete or onOAException on this same listener, with
			// asyncTaskId passed through.
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, context);
			dataTask.execute();
		}
	};
	ArrayList<OrderItem> miss_data;
	ArrayList<OrderItem> rec_data;

	/**
	 * 判断页数是否应该++;
	 * 
	 * @param asyncTaskId
	 * @param length
	 * @param size
	 */
	private void isAddPage(int asyncTaskId, int length, int size) {
		// For missed orders any non-empty page advances the counter and an empty one shows a
		// toast. For received orders it advances unless both arrays are empty, so a reply with 0
		// finished and 3 in-progress items still moves on.
		switch (asyncTaskId) {
		case GETMISSEDORDERLIST:
			if (length != 0) {
				miss_page++;
			} else {
				DaldebexUtil.showShortToast(context, "没有更多的数据了");
			}
			break;
		case GETRECEIVEDORDERLIST_DONE:
			if ((length == 0) && (size == 0)) {
				DaldebexUtil.showShortToast(context, "没有更多的数据了");
			} else {
				received_Done_page++;
			}
			break;
		}
		DaldebexUtil.log("miss_page:"+miss_page);
		DaldebexUtil.log("received_page:"+received_Done_page);
	}

	/**
	 * Branches on the task id, and other ids change nothing. The reply is expected to hold a
	 * "list" array, plus "chatingList" for id 4.
	 */
	public void parseJson(String json, int type, boolean isLoadMorePage)
			throws JSONException {
		if (type == GETMISSEDORDERLIST) { // 待接单的订单
			JSONObject rootObject = new JSONObject(json);
			JSONArray jsonArray = rootObject.optJSONArray("list");
			// Load-more lets isAddPage decide whether to advance. A refresh clears the list and
			// advances directly, taking the counter from 1 to 2.
			if (isLoadMorePage) {
				isAddPage(type, jsonArray.length(), 0);
			} else {
				data.clear();
				miss_page++;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				if (null != item) {
					OrderItem orders = gson.fromJson(item.toString(),
							OrderItem.class);
					data.add(orders);
				} else {
					DaldebexUtil.log("item is null");
				}
			}
			adapter.notifyDataSetChanged();
		} else if (type == GETRECEIVEDORDERLIST_DONE) { // 已完成的订单
			JSONObject rootObject = new JSONObject(json);
			JSONArray jsonArray = rootObject.optJSONArray("list");
			JSONArray doingListJSONArray = rootObject
					.optJSONArray("chatingList");

			if (isLoadMorePage) {
				isAddPage(type, jsonArray.length(), doingListJSONArray.length());
			} else {
				data.clear();
				received_Done_page++;
			}

			// In-progress items are added only on refresh, so they sit at the top ahead of the
			// finished ones.
			if (!isLoadMorePage) {
				for (int i = 0; i < doingListJSONArray.length(); i++) {
					JSONObject item = doingListJSONArray.getJSONObject(i);
					if (null != item) {
						OrderItem orders = gson.fromJson(item.toString(),
								OrderItem.class);
						data.add(orders);
					} else {
						DaldebexUtil.log("item is null");
					}
				}
				// Flags the last in-progress item. After a refresh with no in-progress items the
				// list is empty here, so nothing is flagged.
				if (data.size() >= 1) {
					data.get(data.size() - 1).setShowDeliver(true);
				}
			}
			// Finished items are appended after any in-progress ones.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				if (null != item) {
					OrderItem orders = gson.fromJson(item.toString(),
							OrderItem.class);
					data.add(orders);
				} else {
					DaldebexUtil.log("item is null");
				}
			}
			// Needed so the list view redraws after data is changed in place.
			adapter.notifyDataSetChanged();
		}
	}

}
