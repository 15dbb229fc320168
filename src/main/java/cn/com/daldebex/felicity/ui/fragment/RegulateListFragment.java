/*
 * Shows one sound list chosen by listType: 111 lists played sounds and 112 downloaded sounds from
 * the local database. Any other value pages through MusicApi.getMusic, using musicType from the
 * host activity's intent. onResume resets the list and calls loadSounds; local lists are shown
 * after a short Handler delay through RegulateListShowTask, while network pages arrive in
 * onResult, which gathers them into soundResult and hands each new page to showSounds.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.adapter.SoundAdapter;
import cn.com.daldebex.felicity.api.MusicApi;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.db.MusicDBHelper;
import cn.com.daldebex.felicity.model.Sound;
import cn.com.daldebex.felicity.model.SoundResult;
import cn.com.daldebex.felicity.request.AsyncRequestManager;
import cn.com.daldebex.felicity.request.callback.ResultCallback;
import cn.com.daldebex.felicity.ui.BaseActivity;
import cn.com.daldebex.felicity.widget.BmListView;

import org.lorvovan.d3utils.d3view.D3Fragment;
import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3Toast;

/**
 *
 * 音频列表
 */
public class RegulateListFragment extends D3Fragment implements
		ResultCallback {

	@D3View
	protected BmListView listView;

	SoundAdapter soundAdapter;
	SoundResult soundResult;

	/**
	 * listType picks the source as described in loadSounds; pageNo is the next network page,
	 * starting at 1.
	 */
	int listType = 0, pageNo = 1;
	private int musicType;
	private AsyncRequestManager presenter;

	public RegulateListFragment() {
	}

	/**
	 * The type is also kept in the arguments, so a fragment that the system recreates with the
	 * no-argument constructor loads the same list.
	 */
	public RegulateListFragment(int type) {
		this.listType = type;
		Bundle args = new Bundle();
		args.putInt("listType", type);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = setContentView(inflater, R.layout.fragment_regulate_list);
		// The argument value replaces whatever the constructor stored.
		listType = getArguments().getInt("listType");

		// Read from the host activity's intent; 0 when absent.
		musicType = getActivity().getIntent().getIntExtra("extra_musictype", 0);
		presenter = new AsyncRequestManager(this);
		initListeners();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each resume drops the adapter and the loaded list and restarts at page 1, so the list
		// reloads whenever it comes back into view.
		soundAdapter = null;
		soundResult = null;
		pageNo = 1;

		loadSounds();

	}

	// 按列表类型加载音频：111 已播放，112 已下载，其余从网络获取
	final void loadSounds() {

		if (listType == 111) {

			// Role id 1 skips the database and posts a RegulateRefreshRunnable after 500 ms; other
			// roles read played sounds and show them after 800 ms.
			if (DaldebexApp.currentUser.getRoleId() != 1) {
				soundResult = new SoundResult();
				
				// A database error is swallowed, and showSounds later treats a null or empty list
				// as empty, which on page 1 shows the empty text.
				try {
					soundResult.setList(MusicDBHelper.getInstance(DaldebexApp.getAppContext())
							.getPlayedSounds());
				} catch (Exception e) {
				}

				new Handler().postDelayed(new RegulateListShowTask(this), 800);

			} else {
				new Handler().postDelayed(new RegulateRefreshRunnable(this), 500);
			}

		}

		else if (listType == 112) {

			// A null currentUser or role id 1 takes the 500 ms refresh path; otherwise downloaded
			// sounds are read and shown after 800 ms.
			if (DaldebexApp.currentUser != null
					&& DaldebexApp.currentUser.getRoleId() != 1) {

				soundResult = new SoundResult();
				try {
					soundResult.setList(MusicDBHelper.getInstance(BaseActivity.ctx)
							.getDownLoadSounds());
				} catch (Exception e) {
				}
				new Handler().postDelayed(new RegulateListShowTask(this), 800);

			} else {
				new Handler().postDelayed(new RegulateRefreshRunnable(this), 500);
			}

		}

		// 获取音乐
		else {
			// Network lists pass pageNo, musicType and listType; the reply arrives in onResult.
			MusicApi.getInstance(presenter).getMusic(pageNo, musicType, listType);
		}
	}

	@Override
	public void onResult(String url, Object result, String tag) {

		if (url.equals("http://www.service.example/AppAPINew/getMusic.action")
				|| url.equals("http://www.service.example/AppAPINew/getCollectionMusic.action")) {

			// The first page becomes soundResult; later pages are appended to its list.
			if (soundResult == null)
				soundResult = (SoundResult) result;
			else
				soundResult.getList().addAll(((SoundResult) result).getList());

			// Only the new page is shown, and pageNo advances afterwards, so showSounds still sees
			// the requested page: an empty page 1 sets the empty text, while an empty page 2
			// toasts that there is no more.
			showSounds((SoundResult) result);

			pageNo++;
		}
	}

	@Override
	public void onResult(String url, String error, String tag) {

		// Any failed request ends the refresh; only getMusic failures set the empty text.
		listView.onRefreshComplete();
		if (url.equals("http://www.service.example/AppAPINew/getMusic.action")) {
			listView.setEmptyText("没有找到相关内容");
		}
	}

	// 填充
	final void showSounds(SoundResult result) {
		listView.onRefreshComplete();
		// pageNo above 1 means a page already arrived, so an empty result marks the end of the
		// list; local lists stay at page 1 and get the empty text.
		if (result.getList() == null || result.getList().size() == 0) {
			if (pageNo > 1)
				D3Toast.makeText(BaseActivity.ctx, "没有更多了");
			else
				listView.setEmptyText("没有找到相关内容");

			return;
		}

		if (soundAdapter == null) {
			soundAdapter = new SoundAdapter(BaseActivity.ctx);
			for (Sound sound : result.getList()) {
				soundAdapter.add(sound);
			}
			listView.setAdapter(soundAdapter);
			listView.onRefreshComplete();
		} else {
			for (Sound sound : result.getList()) {
				soundAdapter.add(sound);
			}
			soundAdapter.notifyDataSetChanged();
		}
	}

	private void initListeners() {
		listView.setOnRefreshListener(new RegulateRefreshListener(this));
		
		listView.setOnLastItemVisibleListener(new RegulateLoadMoreListener(this));
		
		listView.setOnItemClickListener(new RegulateItemClickListener(this));
	}

}
