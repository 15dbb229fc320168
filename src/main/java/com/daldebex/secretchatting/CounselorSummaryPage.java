/*
 * Activity that lists summary records for a user, fetched page by page from a server and shown
 * through OrderSummaryAdapter in a pull-to-refresh list. The sPageType extra picks the mode. Mode
 * 0 takes userid from DaldebexUtil.msg and hides the record button. Mode 1 reads uid from
 * preferences and cid and userid from the intent. Mode 2 reads uid from preferences, takes cid and
 * userid from DaldebexUtil.msg, and shows the record button. Start-up fetches the first page and
 * each pull-down fetches the next. One listener serves both requests: it sends userid and a page
 * counter that it increments on every launch, and it merges the results into the shared data list,
 * which is kept in reversed order.
 */
package com.daldebex.secretchatting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.DaldebexUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.daldebex.gsonbean.Summaries;
import com.daldebex.secretchatting.adapter.OrderSummaryAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CounselorSummaryPage extends Activity implements SinPullToRefreshListView.OnRefreshListener,
		View.OnClickListener {
	private ArrayList<Summaries> data;
	private Button record;
	private SinPullToRefreshListView pull;
	private TextView userPhone;
	private TextView companyName;
	private TextView companyPhone;
	/**
	 * Size of data when the current request started, set in onPreExecute; the same size after
	 * parsing means the page added no records.
	 */
	private int tempDataLength;
	
	private OrderSummaryAdapter adapter;

	private Gson gson = new Gson();

	private String uid;
	private int cid;
	private int userid;

	/**
	 * Next page number to request. It is incremented on launch and decremented again when a
	 * request fails or, in mode 0, returns nothing, so that page is requested again.
	 */
	private int page = 1;

	private static final int SearchRecordForNewOrder = 0;
	private static final int SearchRecordForEvaluate = 1;
	private static final int RefreshMoreRecord = 2;

	private int sPageType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.counselor_secretchatting_summary_page);

		initView();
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

	private void initView() {
		data = new ArrayList<Summaries>();

		record = (Button) findViewById(R.id.record);
		userPhone = (TextView) findViewById(R.id.userPhone);
		companyName = (TextView) findViewById(R.id.companyName);
		companyPhone = (TextView) findViewById(R.id.companyPhone);
		
		pull = (SinPullToRefreshListView) findViewById(R.id.summary);

		sPageType = getIntent().getIntExtra("sPageType", 0);

		DaldebexUtil.log("sPageType:" + sPageType);

		if (sPageType == 0) {

			record.setVisibility(View.GONE);
			userid = DaldebexUtil.msg.getUserid();

			adapter = new OrderSummaryAdapter(this, data, sPageType);
		} else if (sPageType == 1) {
			record.setVisibility(View.GONE);
			uid = PreferencesUtil.getString(this, "uid", "");
			cid = getIntent().getIntExtra("cid", 0);
			userid = getIntent().getIntExtra("userid", 0);

			adapter = new OrderSummaryAdapter(this, data, sPageType, uid, cid,
					userid);
		} else if (sPageType == 2) {
			record.setVisibility(View.VISIBLE);
			uid = PreferencesUtil.getString(this, "uid", "");
			cid = DaldebexUtil.msg.getCid();
			userid = DaldebexUtil.msg.getUserid();

			adapter = new OrderSummaryAdapter(this, data, sPageType, uid, cid,
					userid);
		}

		pull.removeFoot();
		pull.setAdapter(adapter);
		pull.setDividerHeight(5);

		record.setOnClickListener(this);
		pull.setOnRefreshListener(this);

		// The first fetch sends page 1 and leaves page at 2.
		querySummaryOrders.lauchNewHttpTask(SearchRecordForNewOrder,
				"http://203.0.113.10/DaldebexAPI/getMedicalRecord.action", null);
	}

	private AsyncTaskCompleteNewListerner<String> querySummaryOrders = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String paramT) {
			if (asyncTaskId == SearchRecordForNewOrder) {
				boolean failed = false;
				try {
					JSONObject temp = new JSONObject(paramT);

					JSONArray arry = temp.optJSONArray("list");

					// page was already incremented at launch, so 2 here means the first page has
					// arrived; only then are the header fields filled.
					if (page == 2) {
						companyName.setText(temp.optString("company"));
						companyPhone.setText(temp.optString("companyPhone"));
						userPhone.setText(temp.optString("userTel"));
					}

					// If list is missing, optJSONArray returns null; the resulting exception is
					// caught below, which marks the load as failed and so skips the first-use
					// redirect.
					for (int i = 0; i < arry.length(); i++) {
						DaldebexUtil.log(arry.getJSONObject(i).toString());
						Summaries s = gson.fromJson(arry.getJSONObject(i)
								.toString(), Summaries.class);
						DaldebexUtil.log(s.toString());

						data.add(s);
					}

					// In mode 0 an empty page rolls page back and returns before reversing; the
					// finally block still runs.
					if (sPageType == 0) {
						if(tempDataLength == data.size()){
							page -= 1;
							return;
						}
						
						Collections.reverse(data);
						adapter.notifyDataSetChanged();
					} else if (sPageType == 1 || sPageType == 2) {
						// Modes 1 and 2 append an empty Summaries after reversing, a trailing
						// placeholder row that the refresh branch removes before merging.
						Collections.reverse(data);
						data.add(new Summaries());
						adapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					failed = true;
					DaldebexUtil.log(e.toString());
				} finally {
					DaldebexUtil.log("Done posting");
					
					// Runs even after the early return above: in mode 0, a successful first load
					// with no records sends the user straight to the counselor activity and closes
					// this page.
					if (!failed && sPageType == 0 && data.size() == 0) {
						// 当第一次获取不到大计流程时，直接进入大计流程界面
						Intent it = new Intent(CounselorSummaryPage.this,
								SecretChattingCounselorActivity.class);
						startActivity(it);
						DaldebexUtil.showLongToast(CounselorSummaryPage.this,
								"该用户首次使用密谈");
						finish();
					}
					
				}
			} else if (asyncTaskId == RefreshMoreRecord) {
				// Dropping the placeholder and reversing restores arrival order, so new records
				// append after old ones. The second reverse then puts them first, e.g. [b,a]
				// becomes [a,b], then [a,b,c,d], then [d,c,b,a].
				try {
					if (sPageType != 0 && data.size() >= 1) {
						data.remove(data.size() - 1);
					}

					Collections.reverse(data);

					JSONObject temp = new JSONObject(paramT);

					JSONArray arry = temp.optJSONArray("list");

					for (int i = 0; i < arry.length(); i++) {
						DaldebexUtil.log(arry.getJSONObject(i).toString());
						Summaries s = gson.fromJson(arry.getJSONObject(i)
								.toString(), Summaries.class);
						DaldebexUtil.log(s.toString());

						data.add(s);
					}

					Collections.reverse(data);

					// With no new records in mode 0, the two reversals cancel out, so skipping the
					// redraw leaves the list as it was.
					if (sPageType == 0) {
						if (tempDataLength == data.size()) {
							page -= 1;
							return;
						}
						adapter.notifyDataSetChanged();
					} else if (sPageType != 0) {
						data.add(new Summaries());
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					DaldebexUtil.log(e.toString());
				} finally {
					DaldebexUtil.log("Done refresh posting");
					pull.onRefreshComplete();

					// When records arrived, the list jumps to data.size() - 3; for example, with
					// 10 rows it selects position 7.
					if (tempDataLength != data.size()) {
						pull.setSelection(data.size() - 3);
						pull.setSelected(true);
					}
				}
			}
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			DaldebexUtil.log(String.valueOf(e));
			// Any failed request rolls page back so the same page is asked for next time; only a
			// refresh has a pull indicator to stop.
			page -= 1;
			if (asyncTaskId == RefreshMoreRecord) {
				pull.onRefreshComplete();
			}
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			DaldebexUtil.log("Start posting");

			// Snapshot taken before the request goes out and compared with data.size() after
			// parsing.
			tempDataLength = data.size();
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			if (param == null)
				param = new HashMap<String, Object>();

			// The server's uid parameter carries userid, not the uid string read from preferences.
			param.put("uid", userid);
			param.put("page", page);

			page++;

			BaseNetMap.DefMap(param);

			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, CounselorSummaryPage.this);
			dataTask.execute();
		}
	};

	@Override
	public void onRefresh() {
		querySummaryOrders.lauchNewHttpTask(RefreshMoreRecord,
				"http://203.0.113.10/DaldebexAPI/getMedicalRecord.action", null);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClick(View v) {
		// The record button, visible only in mode 2, opens the counselor activity with ordertype 3
		// and keeps this page open.
		Intent r = new Intent(this,SecretChattingCounselorActivity.class);
		r.putExtra("ordertype", 3);
		startActivity(r);
	}

}
