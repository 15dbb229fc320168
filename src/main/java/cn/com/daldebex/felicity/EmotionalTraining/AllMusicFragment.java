/*
 * Shows music categories in a grid and a paged list of recommended music, and opens the player or
 * a category list when an item is tapped. Loading is chained: creating the view requests the
 * categories, and their success fills the grid and then requests the first recommendation page.
 * Later pages come from taps on the load-more text. Both responses arrive in onTaskSuc through the
 * shared HttpAsynTask, which tells them apart by URL. pageNum is the only paging state, and it
 * advances only after a page succeeds.
 */
package cn.com.daldebex.felicity.EmotionalTraining;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.EmotionalTraining.Adapter.MusicListAdapter;
import cn.com.daldebex.felicity.EmotionalTraining.Adapter.MusicTypeGridAdapter;
import cn.com.daldebex.felicity.EmotionalTraining.Vo.Music;
import cn.com.daldebex.felicity.EmotionalTraining.Vo.MusicResult;
import cn.com.daldebex.felicity.EmotionalTraining.Vo.MusicType;
import cn.com.daldebex.felicity.EmotionalTraining.Vo.MusicTypeResult;
import cn.com.daldebex.felicity.R;
import org.lorvovan.d3utils.d3view.D3Fragment;
import org.lorvovan.d3utils.d3view.D3View;
import cn.com.solmetra.android.widget.D3Toast;
import cn.com.solmetra.android.widget.HightFixedListView;
import cn.com.solmetra.android.widget.SquareGridView;

import com.daldebex.httptask.HttpAsynTask;
import com.daldebex.httptask.impl.HttpTaskCompleteListener;

public class AllMusicFragment extends D3Fragment implements HttpTaskCompleteListener {
	@D3View(itemClick = "onListItemClick")
	protected HightFixedListView listView;
	@D3View(itemClick = "onGridItemClick")
	protected SquareGridView gridView;
	@D3View
	protected LinearLayout main;
	@D3View(click = "onClick")
	protected TextView loadText;
	@D3View
	protected RelativeLayout loadMore;

	@D3View
	protected ProgressBar loading;

	/**
	 * One task object serves every request and reports back to this fragment through the listener
	 * methods.
	 */
	HttpAsynTask httpAsynTask;

	private MusicListAdapter listadapter;
	private MusicTypeGridAdapter gridAdapter;
	private int pageNum = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = setContentView(inflater, R.layout.fragment_all_music);
		httpAsynTask = new HttpAsynTask(this);
		// Cleared so that a recreated view starts a fresh grid adapter instead of adding
		// categories to the old one.
		gridAdapter = null;
		getEmotionCates();
		return view;
	}

	@Override
	public void onTaskSuc(String url, Object res) {
		if (url.equals("http://203.0.113.10/app_get_sencemusictypes.jsp")) {
			initGridAdapter((MusicTypeResult) res);
			getRecommend();
		}
		else if (url.equals("http://203.0.113.10/DaldebexAPI/getMusic.action")) {
			// Closes the progress dialog through EmotionMainActivity's static ctx, then reveals
			// the content and restores the load-more text.
			EmotionMainActivity.ctx.closeDialog();
			main.setVisibility(View.VISIBLE);
			showLoading(false);
			initListAdapter((MusicResult) res);
			// Advanced only on success: once page 1 loads it becomes 2, so the next tap asks for
			// page 2. A failed request leaves it unchanged, so a retry asks for the same page.
			pageNum++;
		}
	}

	@Override
	public void onTaskFail(String url, String error) {
		// Any failure, whichever request it came from, shows the error and resets the loading
		// state. A failed category request never goes on to request recommendations.
		D3Toast.makeText(error);
		EmotionMainActivity.ctx.closeDialog();
		showLoading(false);
	}

	private void getEmotionCates() {
		// Keys and values are parallel arrays matched by index: uid, fromNum 0 and perPageNum 20.
		httpAsynTask.execute("http://203.0.113.10/app_get_sencemusictypes.jsp", new String[] { "uid", "fromNum", "perPageNum" }, new String[] {
				BaseApplication.getUid(), "0", "20" }, MusicTypeResult.class);
	}

	private void getRecommend() {
		httpAsynTask.execute("http://203.0.113.10/DaldebexAPI/getMusic.action",
				new String[] { "type", "page", "property" },
				new String[] { "0", String.valueOf(pageNum), "0" }, MusicResult.class);
	}

	private void initGridAdapter(MusicTypeResult musicTypeResult) {
		// The adapter is created once per view. A later category response appends to it rather than
		// replacing its contents.
		if (gridAdapter == null) {
			gridAdapter = new MusicTypeGridAdapter(getActivity());
		}
		for (MusicType emotionCate : musicTypeResult.getSenceMusicType()) {
			gridAdapter.add(emotionCate);
		}
		gridView.setAdapter(gridAdapter);
	}

	private void initListAdapter(MusicResult musicResult) {
		if (listadapter == null) {
			listadapter = new MusicListAdapter(getActivity());
			for (Music hot : musicResult.getList()) {
				listadapter.add(hot);
			}
			listView.setAdapter(listadapter);
		}
		else {
			for (Music hot : musicResult.getList()) {
				listadapter.add(hot);
			}
			listadapter.notifyDataSetChanged();
		}
		// Load more is offered only when exactly 10 items arrive; any other count, including 0,
		// hides it.
		if (musicResult.getList().size() == 10) {
			loadMore.setVisibility(View.VISIBLE);
		}
		else {
			loadMore.setVisibility(View.GONE);
		}
	}

	private void showLoading(boolean isLoading) {
		if (isLoading) {
			// Disabling the click stops a second request for the same page while one is still
			// running.
			loadText.setClickable(false);
			loadText.setText("正在加载..");
			loading.setVisibility(View.VISIBLE);
		}
		else {
			loadText.setClickable(true);
			loadText.setText("加载更多");
			loading.setVisibility(View.GONE);
		}
	}

	public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the list adapter directly, and the whole Music item goes to the
		// player as the "music" extra.
		startActivity(new Intent(getActivity(), PlayMusicActivity.class).putExtra("music", listadapter.getItem(position)));
	}

	public void onGridItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(getActivity(), MusicListActivity.class)
				.putExtra("path", gridAdapter.getItem(position).getPicPath())
				.putExtra("title", gridAdapter.getItem(position).getSenceMusicTypeName())
				.putExtra("ids", gridAdapter.getItem(position).getSenceMusicTypeId())
				);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loadText:
			showLoading(true);
			getRecommend();
			break;
		}
	}

}
