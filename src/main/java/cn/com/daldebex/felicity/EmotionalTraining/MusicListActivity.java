/*
 * Shows a paged, pull-to-refresh list of tracks fetched from the server and opens the player for a
 * tapped row. Every request goes through getMusicList, whether it comes from onCreate, a pull-down
 * refresh, a load-more or a change of the radio filter; getMusicList reads the list view's current
 * page together with the ids and musicProperty fields. The reply arrives in onTaskSuc or
 * onTaskFail. The isRefresh flag, set only by refresh, tells initAdapter to replace rather than
 * append rows, and tells both callbacks to end the refresh animation.
 */
package cn.com.daldebex.felicity.EmotionalTraining;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.EmotionalTraining.Adapter.MusicListAdapter;
import cn.com.daldebex.felicity.EmotionalTraining.Vo.Music;
import cn.com.daldebex.felicity.EmotionalTraining.Vo.MusicResult;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseHttpTaskActivity;
import org.lorvovan.d3utils.d3view.D3View;
import cn.com.solmetra.android.widget.D3Toast;
import cn.com.solmetra.android.widget.SinLoadingView;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.umeng.analytics.MobclickAgent;

public class MusicListActivity extends BaseHttpTaskActivity {
	@D3View
	protected TextView titleView;
	@D3View(itemClick = "onItemClick")
	protected SinPullToRefreshListView listView;
	@D3View(click = "onClick")
	protected Button goBack;
	@D3View
	protected RadioButton music;
	@D3View
	protected RadioButton sound;
	@D3View
	protected SinLoadingView loadingView;
	@D3View
	protected RadioGroup radioGroup;
	private MusicListAdapter adapter;
	/**
	 * True from refresh until its reply or failure is handled; it decides whether rows are
	 * replaced and whether the refresh indicator must be closed.
	 */
	private boolean isRefresh;
	private String pith;
	private String title;
	/**
	 * Sent as the "type" parameter; it stays -1 unless the launching intent carries a "path"
	 * extra, in which case it is read from the "ids" extra.
	 */
	private int ids = -1;
	/**
	 * Sent as "property": 1 at start and while the sound button is checked, 2 while the music
	 * button is checked.
	 */
	private int musicProperty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_fenleilist);
		Bundle extras = new Bundle();
		extras = getIntent().getExtras();
		if (extras != null) {

			if (extras.containsKey("path")) {

				ids = extras.getInt("ids");

			}

		}
		pith = extras.getString("path");
		title = extras.getString("title");
		Log.i("path", "pith" + pith);
		musicProperty = 1;
		// The list view must get its listener and first page before getMusicList reads the page;
		// the radio listener is attached only after the first request is sent.
		inintsListView();
		getMusicList();
		InintView();
	}

	@Override
	public void onTaskSuc(String url, Object result) {
		closeDialog();
		initAdapter((MusicResult) result);
	}

	@Override
	public void onTaskFail(String url, String msg) {
		closeDialog();
		if (isRefresh) {
			listView.onRefreshComplete();
			isRefresh = false;
		} else if (listView.getPage() > 1) {
			listView.setPage(listView.getPage() - 1);
			listView.setLoadingGone();
		}
		D3Toast.makeText(msg);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void InintView() {
		titleView.setText(title);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				showDialog();
				if (checkedId == sound.getId()) {
					sound.setTextColor(getResources().getColor(
							R.color.theme_color));
					music.setTextColor(getResources().getColor(R.color.dark));
					musicProperty = 1;
				} else if (checkedId == music.getId()) {
					sound.setTextColor(getResources().getColor(R.color.dark));
					music.setTextColor(getResources().getColor(
							R.color.theme_color));
					musicProperty = 2;
				}
				// Either filter restarts from page 1 and replaces the current rows.
				refresh();
			}
		});
	}

	private void inintsListView() {
		listView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refresh();
			}

			@Override
			public void onLoadMore() {
				showDialog();
				// The page is raised before the request so getMusicList sends the next page
				// number.
				listView.setPage(listView.getPage() + 1);
				getMusicList();
			}

		});
		listView.setFirstpage(1);
	}

	private void refresh() {
		isRefresh = true;
		listView.setPage(1);
		listView.setFirstpage(1);
		getMusicList();
	}

	private void getMusicList() {
		executeHttpTask(
				"http://203.0.113.10/DaldebexAPI/getMusic.action",
				new String[] { "type", "page", "property" },
				new String[] { ids + "", listView.getPage() + "",
						musicProperty + "" }, MusicResult.class);
	}

	private void initAdapter(MusicResult result) {
		// A full page of 20 shows the footer; a shorter page ends the list.
		listView.setShowFooter(result.getList().size() >= 20);
		if (adapter == null) {
			adapter = new MusicListAdapter(this);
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
		loadingView.onPost(result.getList(), listView);
		if (isRefresh) {
			listView.onRefreshComplete();
			isRefresh = false;
		}
	}

	/**
	 * The list view's positions run one ahead of the adapter's, so tapping position 1 opens
	 * adapter item 0; this screen closes once the player starts.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		startActivity(new Intent(this, PlayMusicActivity.class).putExtra(
				"music", adapter.getItem(position - 1)));
		finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goBack:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaching the adapter and clearing the image loader's memory cache releases the rows'
		// data; any exception raised here is ignored.
		try {
			listView.setAdapter(null);
			BaseApplication.imageLoader.clearMemoryCache();
			this.adapter = null;
			System.gc();
		} catch (Exception e) {

		}

		Log.e("MyFenNeiLeiBiaoActivity...onDestroy", "onDestroy()");
	}


}
