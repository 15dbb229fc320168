/*
 * Search screen that lists sounds in pages, with the text watcher and the list listeners built
 * around it in initViews. onCreate itself sends no request. Music replies are handled here: a
 * failure stops the refresh and shows the empty text, and a success advances page and appends
 * items to an adapter created on first use.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.adapter.SoundAdapter;
import cn.com.daldebex.felicity.model.Sound;
import cn.com.daldebex.felicity.model.SoundResult;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.widget.BmListView;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

public class RegulateSearchActivity extends BaseHttpTaskActivity {

	@D3View
	protected BmListView listView;
	@D3View
	protected D3TitleView titleView;
	@D3View
	protected EditText etSearchText;
	
	SoundAdapter adapter;
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regulate_search);
		initViews();
	}

	private void initViews() {
		listView.setEmptyText("心灵e站");
		titleView.initTitle("搜索");
		titleView.setTitleBgRes(R.drawable.title_bg_img);
		listView.setOnRefreshListener(new SearchRefreshListener(this));
		listView.setOnLastItemVisibleListener(new SearchLoadMoreListener(this));
		listView.setOnItemClickListener(new SearchItemClickListener(this));
		etSearchText.addTextChangedListener(new SearchTextWatcher(this));
	}
	
	@Override
	public void onResult(String url, String data, String msg) {
		super.onResult(url, data, msg);
		if (url.equals("http://www.app-service.example/ServiceAPI/getMusic.action")) {
			listView.onRefreshComplete();
			listView.setEmptyText("没有找到相关内容");
		}
	}

	@Override
	public void onResult(String url, Object data, String msg) {
		super.onResult(url, data, msg);
		if (url.equals("http://www.app-service.example/ServiceAPI/getMusic.action")) {
			// page is advanced before the items are shown, so it already names the following page
			// while showResult runs.
			page++;
			showResult((SoundResult) data);
		}
	}

	private void showResult(SoundResult result) {
		listView.onRefreshComplete();
		// An empty page sets the empty text and also shows the no-more toast, whichever page it
		// was.
		if (result.getList().size() == 0) {
			listView.setEmptyText("没有找到相关内容");
			D3Toast.makeText(this, "没有更多了");
			return;
		}
		if (adapter == null) {
			adapter = new SoundAdapter(RegulateSearchActivity.this);
			for (Sound item : result.getList()) {
				adapter.add(item);
			}
			listView.setAdapter(adapter);
		} else {
			for (Sound item : result.getList()) {
				adapter.add(item);
			}
			adapter.notifyDataSetChanged();
		}
	}
}
