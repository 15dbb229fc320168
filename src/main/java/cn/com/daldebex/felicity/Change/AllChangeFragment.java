/*
 * Loads a paged task list from a remote endpoint and shows it in a pull-to-refresh list.
 * onCreateView builds the HTTP task with this fragment as its listener, sets up the list and
 * requests the first page. Each refresh or load-more goes back through inintDate, and onTaskSuc
 * hands the parsed TaskResult to initAdapter. The page number is held by the list view, and
 * myDailyTaskVos is the list the adapter reads, so later pages are appended to it.
 */
package cn.com.daldebex.felicity.Change;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.Change.Adapter.MyDailyTaskAdapter;
import cn.com.daldebex.felicity.Change.Vo.DailyTask;
import cn.com.daldebex.felicity.Change.Vo.TaskResult;
import cn.com.daldebex.felicity.R;
import org.lorvovan.d3utils.d3view.D3Fragment;
import cn.com.solmetra.android.widget.SinLoadingView;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.daldebex.httptask.HttpAsynTask;
import com.daldebex.httptask.impl.HttpTaskCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class AllChangeFragment extends D3Fragment implements
		HttpTaskCompleteListener {

	private HttpAsynTask httpAsynTask;

	private SinLoadingView sinDataLoading;
	private SinPullToRefreshListView sinPullTRlistView;
	private MyDailyTaskAdapter myDailyTaskAdapter;
	private List<DailyTask> myDailyTaskVos = new ArrayList<DailyTask>();

	private String uid;
	private boolean isRefresh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_all_chagne, null);
		// The task reports back to onTaskSuc or onTaskFail on this fragment, so it has to exist
		// before inintDate sends anything.
		httpAsynTask = new HttpAsynTask(this);
		initListView(view);
		inintDate();
		return view;
	}

	/**
	 * Sends the stored uid and the list view's current page, so the page must be set before this
	 * is called; the reply is parsed as TaskResult.
	 */
	private void inintDate() {
		httpAsynTask.execute("http://203.0.113.10/DaldebexAPI/getTaskPaper.action", new String[] { "uid", "page" },
				new String[] { BaseApplication.getUid(),
						sinPullTRlistView.getPage() + "" }, TaskResult.class);
	}

	private void initListView(View view) {
		sinDataLoading = (SinLoadingView) view
				.findViewById(R.id.mychange_main_data_loading);
		sinPullTRlistView = (SinPullToRefreshListView) view
				.findViewById(R.id.mychange_main_list);
		sinPullTRlistView.setDivider(null);
		sinPullTRlistView.setDividerHeight(0);
		// Must be 1 before onCreateView calls inintDate, which reads this page number right away.
		sinPullTRlistView.setPage(1);
		sinPullTRlistView
				.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Marks a pull refresh so that initAdapter ends the pull indicator once
						// the new data arrives.
						isRefresh = true;
						sinPullTRlistView.setPage(1);
						// Empties the shared list before page 1 is fetched, so the reply replaces
						// the old rows instead of being appended after them.
						myDailyTaskVos.clear();
						inintDate();

					}

					@Override
					public void onLoadMore() {
						sinPullTRlistView.setPage(sinPullTRlistView.getPage() + 1); // 当前已经加载了一个page
						inintDate();
					}
				});
		sinPullTRlistView.setFirstpage(1); // 设置listView初始只有一页记录

	}

	@Override
	public void onTaskSuc(String url, Object obj) {
		// Only the task-paper URL is handled; replies for any other URL are ignored.
		if (url.equals("http://203.0.113.10/DaldebexAPI/getTaskPaper.action")) {
			initAdapter((TaskResult) obj);
		}
	}

	private void initAdapter(TaskResult result) {

		// A page with fewer than 10 rows is taken as the last one and hides the load-more footer;
		// for example, 7 rows hide it and 10 rows show it.
		if (result.getList().size() < 10) {
			sinPullTRlistView.setShowFooter(false);
		} else {
			sinPullTRlistView.setShowFooter(true);
		}
		// On the first reply the adapter is built on the returned list, which then becomes
		// myDailyTaskVos. Later replies are added to that same list, and the adapter is told to
		// redraw.
		if (myDailyTaskAdapter == null) {
			myDailyTaskVos = result.getList();
			myDailyTaskAdapter = new MyDailyTaskAdapter(myDailyTaskVos,
					getActivity());
			sinPullTRlistView.setAdapter(myDailyTaskAdapter);
		} else {
			myDailyTaskVos.addAll(result.getList());
			myDailyTaskAdapter.notifyDataSetChanged();
		}
		// After every reply the loading view gets the combined list together with the list view.
		sinDataLoading.onPost(myDailyTaskVos, sinPullTRlistView);
		if (isRefresh) {
			sinPullTRlistView.onRefreshComplete();
			isRefresh = false;
		}
	}

	@Override
	public void onTaskFail(String url, String errMsg) {

	}

}
