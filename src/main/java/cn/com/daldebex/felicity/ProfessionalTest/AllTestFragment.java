/*
 * Shows test categories as a list with two categories per row, fetched from the server. When the
 * view is created, init builds an empty list and adapter, reads the stored uid, and starts a
 * request through the listener, whose lauchNewHttpTask adds uid and paging parameters. The
 * listener shows the host activity's dialog before the request and closes it after completion or
 * an error. On a result of 1 it pairs consecutive JSON entries into row items and notifies the
 * adapter. The host activity must be a TestCateActivity, since the callbacks cast it to that type.
 */
package cn.com.daldebex.felicity.ProfessionalTest;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.daldebex.felicity.ProfessionalTest.Adapter.MyHeartTestLeadPageAdapter;
import cn.com.daldebex.felicity.ProfessionalTest.Adapter.MyHeartTestLeadPageItemClass;
import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllTestFragment extends Fragment {
	private ListView listview;
	private MyHeartTestLeadPageAdapter adapter;
	/**
	 * The request ID passed with the task; lauchNewHttpTask checks for it to attach the uid and
	 * paging parameters.
	 */
	private static final int GETLISTITEM = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_all_test, null);
		init(view);
		return view;
	}

	/**
	 * The adapter shares this list by reference; the listener appends to it and then notifies the
	 * adapter.
	 */
	private ArrayList<MyHeartTestLeadPageItemClass> data;
	private String uid;

	private void init(View view) {
		data = new ArrayList<MyHeartTestLeadPageItemClass>();
		adapter = new MyHeartTestLeadPageAdapter(getActivity(), data);
		listview = ((ListView) view.findViewById(R.id.list));
		listview.setAdapter(adapter);

		// Null if no uid was stored; the value is put into the request as it is.
		uid = PreferencesUtil.getString(getActivity(), "uid", null);
		// Null parameters let lauchNewHttpTask create the map.
		getListItem.lauchNewHttpTask(GETLISTITEM, "http://203.0.113.10/app_get_senceexampapertypes.jsp", null);

	}

	private AsyncTaskCompleteNewListerner<String> getListItem = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId,
				Map<String, Object> param, String result) {
			// A null or empty response adds nothing to the list.
			if (TextUtils.isEmpty(result)) {
				return;
			}

			try {
				JSONObject mJsonObject = new JSONObject(result);
				// Only a result of 1 counts as success; any other value leaves the list unchanged,
				// and the finally block still closes the dialog.
				if (mJsonObject.optInt("result") == 1) {
					JSONArray array = mJsonObject
							.optJSONArray("senceExamPaperType");
					// Items fill in pairs: even indices fill the left half and odd indices fill
					// the right half, then the item is added. With 3 entries, entries 0 and 1 form
					// one row and entry 2 is added alone.
					MyHeartTestLeadPageItemClass item = new MyHeartTestLeadPageItemClass();
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.optJSONObject(i);
						if (i % 2 == 0) {
							item.setType1Id(json.optString("examPaperTypeId"));
							item.setImagePath1(json.optString("picPath"));
							item.setTitle1(json.optString("typeName"));
							//若为奇数
							if(i==array.length()-1){
								item.setTitle2(null);
								data.add(item);
							}
						} else {
							item.setType2Id(json.optString("examPaperTypeId"));
							item.setImagePath2(json.optString("picPath"));
							item.setTitle2(json.optString("typeName"));
							
							data.add(item);
							// A new item after each add keeps the next pair from overwriting the
							// row already in data.
							item = new MyHeartTestLeadPageItemClass();
						}
					}
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				// Any parse failure is logged and reported with a toast before the finally block
				// closes the dialog.
				Log.e("AllTestFragment", "Failed to parse category list", e);
				Toast.makeText(getActivity(), "获取失败！", Toast.LENGTH_LONG).show();
			} finally {
				((TestCateActivity)getActivity()).closeDialog();
			}
		}

		// Opens the host's dialog; it is closed in onTaskComplete's finally block or in
		// onOAException.
		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			((TestCateActivity)getActivity()).showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			((TestCateActivity)getActivity()).closeDialog();
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			// A null map is replaced with a new one so parameters can be added.
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			if (asyncTaskId == GETLISTITEM) {
				param.put("uid", uid);
				// Fixed paging values, fromNum 0 and perPageNum 10; this class requests no later
				// page.
				param.put("fromNum", 0);
				param.put("perPageNum", 10);
			}
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, getActivity());
			dataTask.execute();
		}
	};

}
