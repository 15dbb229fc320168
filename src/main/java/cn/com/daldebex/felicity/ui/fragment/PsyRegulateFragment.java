/*
 * Shows the regulate tab: a paged sound list loaded through MusicApi.getMusic, a random-play
 * button, and category buttons that open RegulateCateActivity. randomPlay stores the tag its
 * getMusic call returns in requestTag, and onResult compares each reply's tag with it. A match is
 * the random result and opens RegulateInfoActivity in auto-play mode; any other reply is the next
 * list page, which advances pageNo, is gathered into loadedSounds and is appended to the adapter.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.adapter.SoundAdapter;
import cn.com.daldebex.felicity.api.MusicApi;
import cn.com.daldebex.felicity.model.Sound;
import cn.com.daldebex.felicity.model.SoundResult;
import cn.com.daldebex.felicity.request.AsyncRequestManager;
import cn.com.daldebex.felicity.request.callback.ResultCallback;
import cn.com.daldebex.felicity.ui.BaseActivity;
import cn.com.daldebex.felicity.ui.activity.RegulateCateActivity;
import cn.com.daldebex.felicity.ui.activity.RegulateInfoActivity;
import cn.com.daldebex.felicity.widget.BmListView;

import org.lorvovan.d3utils.d3view.D3Fragment;
import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3Toast;

/**
 *
 * 心理调试
 */
public class PsyRegulateFragment extends D3Fragment implements
		ResultCallback {

	@D3View(click = "onClick")
	protected TextView cateSleep, cateRelax, cateSelf, cateRandom, cateMore,
			btnNext;
	@D3View
	protected BmListView listView;

	SoundAdapter soundAdapter;

	/**
	 * Holds all list pages so far: the first reply object is kept, and later pages' items are
	 * appended to its list.
	 */
	SoundResult loadedSounds;

	private SoundResult autoPlayResult;

	/**
	 * Next list page, starting at 1; it advances on every list reply, including empty ones.
	 */
	int pageNo = 1;
	private AsyncRequestManager presenter;
	private int lastCate = 0;
	/**
	 * Tag of the latest random-play request; it stays null until randomPlay runs, so before that
	 * every reply counts as a list page.
	 */
	private String requestTag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = setContentView(inflater, R.layout.fragment_tab_psy_regulate);

		initListeners();

		// Must exist before loadFirstPage, which hands it to MusicApi.
		presenter = new AsyncRequestManager(this);

		loadFirstPage();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// 获取数据
	final void loadFirstPage() {

		//获取音乐列表  分页
		MusicApi.getInstance(presenter).getMusic(pageNo, 0, 0);
	}

	// 随机播放数据
	private void randomPlay() {
		ctx().showLoadingDialog();
		// The returned tag lets onResult tell this reply apart from list pages.
		requestTag = MusicApi.getInstance(presenter).getMusic(1, -1, 0);
	}

	@Override
	public void onResult(String url, Object result, String tag) {

		// Dismissed on every reply, though only randomPlay shows the dialog.
		ctx().dismissLoadingDialog();

		if (url.equals("http://www.service.example/AppAPINew/getMusic.action")) {

			SoundResult res = (SoundResult) result;
			if (tag.equals(requestTag)) {

				// An empty random result only toasts; a non-empty one opens the player with the
				// whole result.
				if (res.getList().size() > 0) {
					autoPlayResult = res;
					//自动播放
					Intent intent = new Intent(ctx(), RegulateInfoActivity.class);
					intent.putExtra("extra_is_auto_paly", true);
					intent.putExtra("extra_sound_list", autoPlayResult);
					startActivity(intent);
				} else
					D3Toast.makeText(ctx(), "手气不咋滴，不服？！再试下吧！");
			} else {
				listView.onRefreshComplete();
				pageNo++;
				// The first page becomes loadedSounds itself; later items are appended to it.
				if (loadedSounds == null)
					loadedSounds = res;
				else
					loadedSounds.getList().addAll(res.getList());

				showSounds(res);
			}
		}
	}

	@Override
	public void onResult(String url, String error, String tag) {

		ctx().dismissLoadingDialog();

		// Any getMusic failure, random play included, stops the refresh and sets the empty text
		// plus a toast.
		if (url.equals("http://www.service.example/AppAPINew/getMusic.action")) {
			listView.onRefreshComplete();
			listView.setEmptyText("没有找到相关内容");
			D3Toast.makeText(ctx(), "没有找到相关内容");
		}
	}

	//展示所有数据
	private void showSounds(SoundResult result) {
		// The first non-empty page builds and attaches the adapter, later pages are appended and
		// the adapter notified; an empty page toasts only once rows exist.
		if (result.getList().size() != 0) {
			if (soundAdapter == null) {
				soundAdapter = new SoundAdapter(ctx());
				for (Sound sound : result.getList()) {
					soundAdapter.add(sound);
				}
				listView.setAdapter(soundAdapter);
			} else {
				for (Sound sound : result.getList()) {
					soundAdapter.add(sound);
				}
				soundAdapter.notifyDataSetChanged();
			}
		} else {
			if (soundAdapter != null)
				D3Toast.makeText(ctx(), "没有更多了");
			else
				listView.setEmptyText("没有找到相关内容");
		}
	}

	private void initListeners() {

		listView.setOnRefreshListener(new PsyRegulateRefreshListener(this));
		
		listView.setOnLastItemVisibleListener(new PsyRegulateLoadMoreListener(this));

		listView.setOnItemClickListener(new PsyRegulateItemClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cateRandom:
			randomPlay();
			break;
		case R.id.cateSleep:
			
			// Each category passes a display name and a numeric type under extra_musictype, the
			// key RegulateListFragment reads from its host activity's intent.
			startActivity(new Intent(ctx(),
					RegulateCateActivity.class).putExtra(
					"extra_musictype_naem", "好好睡").putExtra("extra_musictype",
					6));
			break;
		case R.id.cateRelax:
			
			startActivity(new Intent(ctx(),
					RegulateCateActivity.class).putExtra(
					"extra_musictype_naem", "放轻松").putExtra("extra_musictype",
					1));

			break;
		case R.id.cateSelf:
			startActivity(new Intent(ctx(),
					RegulateCateActivity.class).putExtra(
					"extra_musictype_naem", "爱自己").putExtra("extra_musictype",
					5));

			break;
		case R.id.cateMore:
			startActivity(new Intent(ctx(),
					RegulateCateActivity.class).putExtra(
					"extra_musictype_naem", "更多").putExtra("extra_musictype",
					10));

			break;
		default:
			break;
		}

	}

	BaseActivity ctx() {
		return (BaseActivity) getActivity();
	}
}
