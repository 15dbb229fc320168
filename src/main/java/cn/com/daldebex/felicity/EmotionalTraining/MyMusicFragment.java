/*
 * Lists the signed-in user's collected tracks in a paged pull-to-refresh list, lets a row be
 * deleted, and opens the player for a tapped row. One HttpAsynTask carries both the list request
 * and the delete request, and onTaskSuc and onTaskFail tell them apart by URL. The host activity
 * must be an EmotionMainActivity, because the progress dialog is shown and closed through a cast
 * to it.
 */
package cn.com.daldebex.felicity.EmotionalTraining;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.EmotionalTraining.Adapter.MyMusicListAdapter;
import cn.com.daldebex.felicity.EmotionalTraining.Vo.Music;
import cn.com.daldebex.felicity.EmotionalTraining.Vo.MusicResult;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseResult;
import org.lorvovan.d3utils.d3view.D3Fragment;
import org.lorvovan.d3utils.d3view.D3View;
import cn.com.solmetra.android.widget.D3Toast;
import cn.com.solmetra.android.widget.SinLoadingView;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.daldebex.httptask.HttpAsynTask;
import com.daldebex.httptask.impl.HttpTaskCompleteListener;

public class MyMusicFragment extends D3Fragment implements
		HttpTaskCompleteListener {
	@D3View(itemClick = "onItemClick")
	protected SinPullToRefreshListView listView;
	@D3View
	protected SinLoadingView picLoading;
	private boolean isRefresh;
	private MyMusicListAdapter adapter;
	private HttpAsynTask httpAsynTask;
	/**
	 * Set by delMusic and read back in onTaskSuc to remove the same row once the server confirms.
	 */
	private int delPosition;
	public static MyMusicFragment ctx;

	@Override
	public void onStart() {
		// Each start publishes this instance through the static ctx field.
		ctx = this;
		super.onStart();
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = setContentView(inflater, R.layout.fragment_my_music);
		httpAsynTask = new HttpAsynTask(this);
		initViewListiner();
		getMyMusic();
		return view;
	}

	@Override
	public void onTaskSuc(String url, Object result) {
		if (url.equals("http://203.0.113.10/DaldebexAPI/getCollectionMusic.action")) {
			initAdapter((MusicResult) result);
		} else if (url.equals("http://203.0.113.10/DaldebexAPI/operateUserAction.action")) {
			((EmotionMainActivity) getActivity()).closeDialog();
			D3Toast.makeText("删除成功");
			// The row is removed locally only after the server reports success.
			adapter.remove(adapter.getItem(delPosition));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onTaskFail(String url, String msg) {
		((EmotionMainActivity) getActivity()).closeDialog();
		D3Toast.makeText(msg);
		// The dialog and toast apply to either request; page bookkeeping applies only to the list
		// request, where a failed load-more gives back its page, for example 2 back to 1.
		if (url.equals("http://203.0.113.10/DaldebexAPI/getCollectionMusic.action")) {
			if (isRefresh) {
				listView.onRefreshComplete();
				isRefresh = false;
			} else if (listView.getPage() > 1) {
				listView.setPage(listView.getPage() - 1);
				listView.setLoadingGone();
			}
		}
	}

	private void initAdapter(MusicResult result) {
		// Exactly 10 rows shows the footer for loading more; 7 or 11 hides it.
		if (result.getList().size() == 10) {
			listView.setShowFooter(true);
		} else {
			listView.setShowFooter(false);
		}
		if (adapter == null) {
			adapter = new MyMusicListAdapter(getActivity());
			for (Music music : result.getList()) {
				adapter.add(music);
			}
			listView.setAdapter(adapter);
		} else {
			// A refresh reply replaces the rows instead of appending to them.
			if (isRefresh) {
				adapter.clear();
			}
			for (Music music : result.getList()) {
				adapter.add(music);
			}
			adapter.notifyDataSetChanged();
		}
		picLoading.onPost(result.getList(), listView);
		if (isRefresh) {
			listView.onRefreshComplete();
			isRefresh = false;
		}
	}

	private void getMyMusic() {
		httpAsynTask.execute("http://203.0.113.10/DaldebexAPI/getCollectionMusic.action", new String[] {
				"uid", "page" }, new String[] { BaseApplication.getSavedUserId(),
				listView.getPage() + "" }, MusicResult.class);
	}

	public void delMusic(int position) {
		delPosition=position;
		((EmotionMainActivity) getActivity()).showDialog();
		// Sends the adapter item at position as objId; position here is an adapter index, with no
		// one-row offset as in onItemClick.
		httpAsynTask.execute("http://203.0.113.10/DaldebexAPI/operateUserAction.action", new String[] {
				"uid", "objId", "type", "operate", "action" }, new String[] {
				BaseApplication.getUid(), adapter.getItem(position).getId()+"", "1", "2", "1" },
				BaseResult.class);
	}

	private void initViewListiner() {
		listView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts at page 1 and marks the reply as a replacement for the current
				// rows.
				isRefresh = true;
				listView.setPage(1);
				getMyMusic();
			}

			@Override
			public void onLoadMore() {
				listView.setPage(listView.getPage() + 1);
				getMyMusic();
			}
		});
		// Page 1 is set here because getMyMusic, called right after in onCreateView, reads the
		// current page.
		listView.setPage(1);
		listView.setFirstpage(1);

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions run one ahead of adapter rows, so position 1 opens adapter item 0.
		startActivity(new Intent(getActivity(), PlayMusicActivity.class)
				.putExtra("music", adapter.getItem(position - 1)));
	}

}
