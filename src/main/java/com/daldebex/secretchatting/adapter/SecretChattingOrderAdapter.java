/*
 * Lists consultation orders in one of two modes chosen by identify: 0 shows grabbable orders, and
 * any other value shows orders already received, labelled by status. Clicking grab in the first
 * mode runs an HTTP task carrying the user's uid and the order's cid. Its result either removes
 * the row through the handler or fetches that user's medical records, and whether the list is
 * empty decides which page opens. Before starting an activity, every navigation path writes the
 * cid, userid and picture URL into the shared DaldebexUtil.msg object.
 */
package com.daldebex.secretchatting.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.net.AsyncImgLoader;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.BadgeView;
import cn.com.solmetra.android.util.DaldebexUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.util.Tools;

import com.daldebex.gsonbean.OrderItem;
import com.daldebex.httpget.HttpClient;
import com.daldebex.secretchatting.CounselorSummaryPage;
import com.daldebex.secretchatting.SecretChattingCounselorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecretChattingOrderAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private ArrayList<OrderItem> data = new ArrayList<OrderItem>();
	private LayoutInflater mInflater;
	private AsyncImgLoader asyncImageLoader;
	private Context context;
	private int identify;
	/**
	 * Row index of the last grab that succeeded, read later by handler case 2. Because it is
	 * static, it is shared by every adapter instance.
	 */
	public static int postion;
	/**
	 * Row view whose grab button was last clicked, so handler case 1 can change that button.
	 */
	private View temp;
	private String uid = null;
	private Dialog dialog;
	/**
	 * The handler is built with no Looper argument, so it uses the Looper of the thread that
	 * constructs the adapter. Message what 1 marks a grab as lost, and what 2 carries the
	 * medical-record JSON.
	 */
	private Handler MyHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Button btn = (Button) temp.findViewById(R.id.get_order);
				btn.setEnabled(false);
				btn.setText("已被抢");
				btn.setBackgroundResource(R.drawable.get_missed_order);
				// arg1 holds the clicked position. Removing that row shifts the later rows up by
				// one, and notifyDataSetChanged redraws the list.
				data.remove(msg.arg1);
				notifyDataSetChanged();
				DaldebexUtil.showShortToast(context, "订单已被抢");
				break;
			case 2:
				Intent intent;
				String path ;
				DaldebexUtil.log("选择性跳转："+msg.obj.toString());
				try {
					JSONObject obj  = new JSONObject(msg.obj.toString()) ;
					// A missing "list" is treated as an empty array, so that case opens the chat
					// activity.
					JSONArray arry = obj.optJSONArray("list") != null ? obj.optJSONArray("list") : new JSONArray() ;
					DaldebexUtil.log("list的长度："+arry.length());
					// If the user already has records, the summary page opens with sPageType 0,
					// and otherwise the counselor chat opens directly.
					if (arry.length() > 0) {
						intent = new Intent(context, CounselorSummaryPage.class);
						path = "http://203.0.113.1/" +data.get(postion).getPicpath();
						DaldebexUtil.log("path..........:"+path);
						DaldebexUtil.msg.setCid(data.get(postion).getCid());
						DaldebexUtil.msg.setUserid(data.get(postion).getUserid());
						DaldebexUtil.msg.setUserPic(path);
						intent.putExtra("sPageType", 0) ;
						context.startActivity(intent);
					} else {
						intent = new Intent(context, SecretChattingCounselorActivity.class);
						path = "http://203.0.113.1/" +data.get(postion).getPicpath();
						DaldebexUtil.msg.setCid(data.get(postion).getCid());
						DaldebexUtil.msg.setUserid(data.get(postion).getUserid());
						DaldebexUtil.msg.setUserPic(path);
						context.startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Task callbacks for grabbing an order. The asyncTaskId passed to lauchNewHttpTask is the row
	 * position, and onTaskComplete receives that same value back as position.
	 */
	private AsyncTaskCompleteNewListerner<String> get_order = new AsyncTaskCompleteNewListerner<String>() {
		@Override
		public void onTaskComplete(int position, Map<String, Object> param, String paramT) {
			try {
				JSONObject root = new JSONObject(paramT);

				// result 2 means the grab failed. The server's errMsg is shown and the row is
				// removed through handler message 1.
				if (root.optInt("result") == 2) {
					DaldebexUtil.showShortToast(context, root.optString("errMsg"));
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = position;
					MyHandler.sendMessage(msg);
				} else {
					// The position is stored for handler case 2 before page 1 of the medical
					// records is requested for this order's userid.
					postion = position;
					HttpClient.doGet("http://203.0.113.1/" +"DaldebexAPI/getMedicalRecord.action?uid="+data.get(position).getUserid()+"&page=1", MyHandler, 2);

				}

			} catch (Exception e) {
				DaldebexUtil.log(e.toString());
			}finally{
				// The wait dialog shown in onPreExecute is cancelled whether parsing succeeds,
				// fails or throws.
				dialog.cancel();
			}

		}

		@Override
		public void onPreExecute(int asyncTaskId, String url, Map<String, Object> param){
			dialog.show();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {

		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {
			// A null param map is replaced by a new map, and then the uid saved at click time and
			// the cid of row asyncTaskId are added.
			if (param == null)
				param = new HashMap<String, Object>();
			param.put("uid", uid);
			param.put("cid", data.get(asyncTaskId).getCid());
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url, asyncTaskId, context);
			dataTask.execute();
		}
	};

	public SecretChattingOrderAdapter(Context context, LayoutInflater mInflater, ArrayList<OrderItem> data,
			int identify) {
		this.context = context;
		this.mInflater = mInflater;
		this.data = data;
		this.identify = identify;
		asyncImageLoader = new AsyncImgLoader(context);
		// A single wait dialog is shared by all grab requests from this adapter.
		dialog = Tools.getWaitDialog(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return (identify == 0) ? getMissedOrdersView(position, convertView, parent) : getReceivedOrdersView(position,
				convertView, parent);
	}

	private View getMissedOrdersView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each click listener
		// captures the position of the current row.
		convertView = mInflater.inflate(R.layout.secret_chatting_order_listview_item, null);
		convertView.setPadding(0, 10, 0, 10);
		final View v = convertView;
		Button btn = (Button) convertView.findViewById(R.id.get_order);
		setDataToControl(convertView, position, true);
		btn.setBackgroundResource(R.drawable.secret_chatting_get_order_button);
		// The badge is attached to the grab button without any text set on it.
		BadgeView badgeView = new BadgeView(context);
		badgeView.setTargetView(btn);
		Color color = new Color();
		int col = color.parseColor("#ffffff");
		btn.setTextColor(col);

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The clicked row and the current uid are recorded here, before the request
				// starts, because the handler and lauchNewHttpTask read them later.
				temp = v;
				uid = PreferencesUtil.getString(context, "uid", null);
				get_order.lauchNewHttpTask(position,
						"http://203.0.113.1/" + "app_secretChat_acceptChatRecord.jsp", null);
			}

		});
		return convertView;
	}

	private View getReceivedOrdersView(final int position, View convertView, ViewGroup parent) {
		convertView = mInflater.inflate(R.layout.secret_chatting_missed_order_listview_item, null);
		DaldebexUtil.log("orderType:" + data.get(position).getStatus());
		DaldebexUtil.log("cid:" + data.get(position).getCid());
		// When isShowDeliver is set, the divider is shown 10 pixels tall with a 20-pixel top
		// margin.
		if (data.get(position).isShowDeliver()) {
			View deliver = convertView.findViewById(R.id.deliver);
			deliver.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10);
			lp.topMargin = 20;
			deliver.setLayoutParams(lp);
		}
		Button btn = (Button) convertView.findViewById(R.id.get_order);
		setDataToControl(convertView, position, false);
		// Status 3 and status 4 get the grey finished-style background. Status 2 gets the active
		// button with white text, and other statuses keep the layout's defaults.
		if (data.get(position).getStatus() == 3) {
			btn.setText("已完结");
			btn.setBackgroundResource(R.drawable.get_missed_order);
		} else if (data.get(position).getStatus() == 2) {
			btn.setBackgroundResource(R.drawable.secret_chatting_get_order_button);
			Color color = new Color();
			int col = color.parseColor("#ffffff");
			btn.setTextColor(col);
			// A replycount of 5, for example, labels the button as new messages and shows a badge
			// reading "5".
			if(data.get(position).getReplycount() > 0){
				btn.setText("新消息");
				BadgeView badgeView = new BadgeView(context);
				badgeView.setTargetView(btn);
				badgeView.setText(String.valueOf(data.get(position).getReplycount()));
			}else{
				btn.setText("查看");
			}
		}
		if (data.get(position).getStatus() == 4 ) {
			btn.setText("未总结");
			btn.setBackgroundResource(R.drawable.get_missed_order);
		}

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String path;
				Intent intent;
				// Status 4 opens the summary page with sPageType 2. Every other status opens the
				// counselor chat and passes the status as the ordertype extra.
				if (data.get(position).getStatus() != 4) {
					path = "http://203.0.113.1/" +data.get(position).getPicpath();
					intent = new Intent(context, SecretChattingCounselorActivity.class);
					intent.putExtra("ordertype", data.get(position).getStatus());
					DaldebexUtil.msg.setCid(data.get(position).getCid());
					DaldebexUtil.msg.setUserid(data.get(position).getUserid());
					DaldebexUtil.msg.setUserPic(path);
					context.startActivity(intent);
				} else {
					intent  = new Intent(context, CounselorSummaryPage.class);
					path = "http://203.0.113.1/" +data.get(position).getPicpath();
					intent.putExtra("sPageType", 2);
					DaldebexUtil.msg.setCid(data.get(position).getCid());
					DaldebexUtil.msg.setUserid(data.get(position).getUserid());
					DaldebexUtil.msg.setUserPic(path);
					context.startActivity(intent);
				}
			}

		});
		convertView.setPadding(0, 10, 0, 5);
		return convertView;
	}

	private void setDataToControl(View view, int position, boolean whichView) {
		// whichView is true for grabbable rows, which show getSecond in wait_time. Received rows
		// show the score for status 3 and getWaittime otherwise.
		if (Integer.valueOf(data.get(position).getStatus()) == 3) { // 咨询师结单后
			ImageView time_score = (ImageView) view.findViewById(R.id.time_socre);
			TextView username = (TextView) view.findViewById(R.id.user_name);
			TextView waittime = (TextView) view.findViewById(R.id.wait_time);
			TextView type = (TextView) view.findViewById(R.id.type);
			username.setText(data.get(position).getUsername());
			if (whichView) {
				waittime.setText(data.get(position).getSecond());
				try {
					if (time_score == null) {
						DaldebexUtil.log("time_score is null");
					}
					// Status-3 rows in grab mode get the wait_times icon, and an exception here is
					// only logged.
					time_score.setBackgroundResource(R.drawable.wait_times);
				} catch (Exception e) {
					DaldebexUtil.log("SCOA257:" + e.toString());
				}
			} else {
					// Finished received orders swap the icon to score and show the numeric score
					// as text.
					time_score.setBackgroundResource(R.drawable.score);
					waittime.setText(data.get(position).getScore() + "");
			}
			type.setText(data.get(position).getType());
			ImageView user_pic = (ImageView) view.findViewById(R.id.user_pic);
		    asyncImageLoader.loadBitmap("http://203.0.113.1/" +data.get(position).getPicpath(), user_pic);
		} else {
			TextView username = (TextView) view.findViewById(R.id.user_name);
			TextView waittime = (TextView) view.findViewById(R.id.wait_time);
			TextView type = (TextView) view.findViewById(R.id.type);
			username.setText(data.get(position).getUsername());
			if (whichView) {
				waittime.setText(data.get(position).getSecond());
			} else {
				waittime.setText(data.get(position).getWaittime());
			}

			type.setText(data.get(position).getType());
			ImageView user_pic = (ImageView) view.findViewById(R.id.user_pic);

			asyncImageLoader.loadBitmap("http://203.0.113.1/" +data.get(position).getPicpath(), user_pic);
			
		}
	}

	/**
	 * Item clicks only log, because all actions are attached to each row's button.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DaldebexUtil.log("Item");
	}
}
