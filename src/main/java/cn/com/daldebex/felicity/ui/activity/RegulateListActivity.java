/*
 * Shows a paged list of sounds for one professor id, with a title, both passed in the launching
 * intent. onCreate reads the extras, wires refresh, last-item and item-click listeners built
 * around this activity, then requests the first page. A successful music reply appends its items
 * to the adapter and then advances page, so the next request asks for the following page. A failed
 * reply stops the refresh indicator and shows the empty text.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.adapter.SoundAdapter;
import cn.com.daldebex.felicity.api.MusicApi;
import cn.com.daldebex.felicity.model.Sound;
import cn.com.daldebex.felicity.model.SoundResult;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.widget.BmListView;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

public class RegulateListActivity extends BaseHttpTaskActivity {

	public static final String extra_professorId_id = "extra_professorId_id";
	public static final String extra_title_text = "extra_title_text";

	private int professorId;
	private String title;

	@D3View
	protected D3TitleView titleView;
	@D3View
	protected BmListView listView;
	
	SoundResult result;
	SoundAdapter adapter;
	/**
	 * Next page to request. It starts at 1 and rises only after a successful reply, so a failed
	 * request is retried with the same number.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regulate_list);
		// Defaults to 0 when the extra is absent, and that value is sent as-is in the request.
		professorId = this.getIntent().getIntExtra(extra_professorId_id, 0);
		title = this.getIntent().getStringExtra(extra_title_text);
		initViews();
		loadData();
	}

	private void initViews() {
		titleView.initTitle(TextUtils.isEmpty(title)?getResources().getString(R.string.app_name): title);
		titleView.setTitleBgRes(R.drawable.title_bg_img);
		listView.setOnRefreshListener(new RegulateListRefreshListener(this));
		listView.setOnLastItemVisibleListener(new RegulateListLastItemListener(this));
		listView.setOnItemClickListener(new RegulateListItemClickListener(this));
	}
	
	/**
	 * Replies arrive later through the two onResult overloads, not as a return value.
	 */
	final void loadData() {
		MusicApi.getInstance(getHttpHelper()).getMusicByProfessor(page,professorId);
	}

	@Override
	public void onResult(String url, String data, String msg) {
		super.onResult(url, data, msg);
		if (url.equals("http://www.app-service.example/ServiceAPI/getMusic.action")) {
			listView.onRefreshComplete();
			if (url.equals("http://www.app-service.example/ServiceAPI/getMusic.action"))
				listView.setEmptyText("没有找到相关内容");
		}
	}

	@Override
	public void onResult(String url, Object data, String msg) {
		super.onResult(url, data, msg);
		if (url.equals("http://www.app-service.example/ServiceAPI/getMusic.action")) {
			// The first reply is kept whole, and later replies have their lists appended to it.
			if (result == null) {
				result = (SoundResult) data;
			} else {
				result.getList().addAll(((SoundResult) data).getList());
			}
			showResult((SoundResult) data);
			page++;
		}
	}

	private void showResult(SoundResult result) {
		listView.onRefreshComplete();
		if (result.getList() == null || result.getList().size() == 0) {
			// page still holds the number just requested, because onResult increments it only
			// after showResult returns. An empty page 1 shows the empty text, while an empty page
			// 2 or later shows the no-more toast.
			if (page > 1) {
				D3Toast.makeText(this, "没有更多了");
			} else {
				listView.setEmptyText("没有找到相关内容");
			}
			return;
		} 
		// The adapter is made on the first non-empty page and reused afterwards, so later pages
		// only add items and notify.
		if (adapter == null) {
			adapter = new SoundAdapter(RegulateListActivity.this);
			for (Sound item : result.getList()) {
				adapter.add(item);
			}
			listView.setAdapter(adapter);
			listView.onRefreshComplete();
		} else {
			for (Sound item : result.getList()) {
				adapter.add(item);
			}
			adapter.notifyDataSetChanged();
		}
	}
}
