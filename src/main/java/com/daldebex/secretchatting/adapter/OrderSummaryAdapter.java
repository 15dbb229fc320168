/*
 * Lists consultation summary records and, in edit mode, turns the last row into a form for a new
 * summary. When sPageType is 0 or the row is not last, getView fills read-only text from the
 * Summaries item. The editable last row instead shows empty fields, today's date and the stored
 * nickname, and keeps its EditTexts in adapter fields. Tapping the row's button goes through
 * onClick. In view mode it opens SecretChattingCounselorActivity and finishes. Otherwise it posts
 * the four field texts with cid, userid and uid through saveSummary, which finishes the activity
 * on result 1 and shows a toast on any other result. Both paths cast the context to Activity, so
 * the adapter must be built with one.
 */
package com.daldebex.secretchatting.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.DaldebexUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.util.Tools;

import com.daldebex.gsonbean.Summaries;
import com.daldebex.secretchatting.CounselorSummaryPage;
import com.daldebex.secretchatting.SecretChattingCounselorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSummaryAdapter extends BaseAdapter implements View.OnFocusChangeListener,View.OnClickListener {
	/**
	 * EditTexts of the editable row, captured when getView binds it. saveSummary reads them, so
	 * that row must have been shown before a submit.
	 */
	private EditText userDatas = null,userHelps = null, cAnalyses  = null, cAnswers = null;
	private Context context;
	private ArrayList<Summaries> data;
	private int sPageType;
	private String uid;
	private int cid,userid;
	/**
	 * This constructor leaves uid null and cid and userid at 0, which saveSummary would send as
	 * they are.
	 */
	public OrderSummaryAdapter(Context context, ArrayList<Summaries> data, int sPageType) {
		super();
		this.context = context;
		this.data = data;
		this.sPageType = sPageType;
	}

	/**
	 * 
	 * @param context
	 * @param data
	 * @param sPageType 为0时只显示，非0时最后一项可编辑提交
	 * @param uid
	 * @param cid
	 * @param userid
	 */
	public OrderSummaryAdapter(CounselorSummaryPage context,
			ArrayList<Summaries> data, int sPageType, String uid, int cid, int userid) {
		super();
		this.context = context;
		this.data = data;
		this.sPageType = sPageType;
		// uid is sent as "cuid" and userid as "uid".
		this.uid = uid;
		this.cid = cid;
		this.userid = userid;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Rows read data by position directly, so no item object or id is provided.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view gets a holder, and the choice between read-only and editable layout is made
		// per position.
		if (null == convertView) {
			DaldebexUtil.log("创建新的布局");
			convertView = LayoutInflater.from(context).inflate(
					R.layout.counselor_secretchatting_summary_item, null);
			orderSummaryViewHolder holder = new orderSummaryViewHolder(convertView);
			// Example: with sPageType 1 and three items, positions 0 and 1 are read-only and
			// position 2 is the form. With sPageType 0 every row is read-only.
			if ((sPageType == 0) || position != data.size() - 1) {
				holder.cAnalyse.setVisibility(View.GONE);
				holder.cAnswer.setVisibility(View.GONE);
				holder.userData.setVisibility(View.GONE);
				holder.userHelp.setVisibility(View.GONE);
				holder.userDataText.setVisibility(View.VISIBLE);
				holder.userHelpText.setVisibility(View.VISIBLE);
				holder.cAnalyseText.setVisibility(View.VISIBLE);
				holder.cAnswerText.setVisibility(View.VISIBLE);
				holder.userDataText.setText(data.get(position).getBackground());
				holder.userHelpText.setText(data.get(position).getQuestion());
				holder.cAnalyseText.setText(data.get(position).getAnalysis());
				holder.cAnswerText.setText(data.get(position).getSolution());
				holder.counselorName.setText("咨询师："+data.get(position).getConsulter());
				// Shows the item's visit number from getTime and its date from getDate.
				holder.count_time.setText("第"+data.get(position).getTime()+"次咨询时间："+data.get(position).getDate());
				// In view mode the last row still shows the button, with a different label, and
				// the same onClick handles it.
				if (position == data.size() - 1) {
					holder.commit.setVisibility(View.VISIBLE);
					holder.commit.setText("确定");
					holder.commit.setOnClickListener(this);
				}else{
					holder.commit.setVisibility(View.GONE);
				}
			} else {
				// Builds a second holder over the same view; the button is looked up again, as the
				// holder constructor already did.
				holder = new orderSummaryViewHolder(convertView);
				holder.commit = (Button) convertView.findViewById(R.id.sure);
				// Kept so saveSummary can read the user's input at submit time.
				userDatas = holder.userData;
				userHelps = holder.userHelp;
				cAnalyses = holder.cAnalyse;
				cAnswers = holder.cAnswer;
				holder.count_time
						.setText("本次咨询时间：" + Tools.getCurrentTimeWithoutHMS());
				holder.cAnalyse.setVisibility(View.VISIBLE);
				holder.cAnswer.setVisibility(View.VISIBLE);
				holder.userData.setVisibility(View.VISIBLE);
				holder.userHelp.setVisibility(View.VISIBLE);
				holder.userDataText.setVisibility(View.GONE);
				holder.userHelpText.setVisibility(View.GONE);
				holder.cAnalyseText.setVisibility(View.GONE);
				holder.cAnswerText.setVisibility(View.GONE);
				holder.counselorName.setVisibility(View.VISIBLE);
				// The counselor name for a new summary comes from the stored nickname, or is empty
				// if none is stored.
				holder.counselorName.setText("咨询师："+PreferencesUtil.getString(context, "nickName", ""));
				
				holder.commit.setText("提交");
				holder.commit.setOnClickListener(this);
				holder.commit.setVisibility(View.VISIBLE);
			}
			// The tag lets a recycled view skip the findViewById calls.
			convertView.setTag(holder);
		} else {
			// A recycled view may have been built for the other layout, so each branch below sets
			// every visibility again.
			orderSummaryViewHolder holder = (orderSummaryViewHolder) convertView.getTag();
			DaldebexUtil.log("重用旧的布局");
			if ((sPageType == 0) || position != data.size() - 1) {
				// Hidden first and shown again below only for the last row.
				holder.commit.setVisibility(View.GONE);
				holder.cAnalyse.setVisibility(View.GONE);
				holder.cAnswer.setVisibility(View.GONE);
				holder.userData.setVisibility(View.GONE);
				holder.userHelp.setVisibility(View.GONE);
				holder.userDataText.setVisibility(View.VISIBLE);
				holder.userHelpText.setVisibility(View.VISIBLE);
				holder.cAnalyseText.setVisibility(View.VISIBLE);
				holder.cAnswerText.setVisibility(View.VISIBLE);
				holder.userDataText.setText(data.get(position).getBackground());
				holder.userHelpText.setText(data.get(position).getQuestion());
				holder.cAnalyseText.setText(data.get(position).getAnalysis());
				holder.cAnswerText.setText(data.get(position).getSolution());
				holder.counselorName.setText("咨询师："+data.get(position).getConsulter());
				holder.count_time.setText("第"+data.get(position).getTime()+"次咨询时间："+data.get(position).getDate());
				if (position == data.size() - 1) {
					holder.commit.setVisibility(View.VISIBLE);
					holder.commit.setText("确定");
					holder.commit.setOnClickListener(this);
				}else{
					holder.commit.setVisibility(View.GONE);
				}
			} else {
				// The new holder is not stored as the tag, so the tag keeps the holder the view
				// was created with.
				holder = new orderSummaryViewHolder(convertView);
				holder.commit = (Button) convertView.findViewById(R.id.sure);
				userDatas = holder.userData;
				userHelps = holder.userHelp;
				cAnalyses = holder.cAnalyse;
				cAnswers = holder.cAnswer;
				holder.count_time
						.setText("本次咨询时间：" + Tools.getCurrentTimeWithoutHMS());
				holder.cAnalyse.setVisibility(View.VISIBLE);
				holder.cAnswer.setVisibility(View.VISIBLE);
				holder.userData.setVisibility(View.VISIBLE);
				holder.userHelp.setVisibility(View.VISIBLE);
				holder.userDataText.setVisibility(View.GONE);
				holder.userHelpText.setVisibility(View.GONE);
				holder.cAnalyseText.setVisibility(View.GONE);
				holder.cAnswerText.setVisibility(View.GONE);
				holder.counselorName.setText("咨询师："+PreferencesUtil.getString(context, "nickName", ""));
				holder.commit.setText("提交");
				holder.commit.setOnClickListener(this);
				holder.commit.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Caches both read-only and editable views of one row so getView can switch between them by
	 * visibility.
	 */
	class orderSummaryViewHolder {
		public TextView count_time;
		public TextView cAnswerText;
		public TextView userDataText;
		public TextView userHelpText;
		public TextView cAnalyseText;
		public TextView counselorName;
		public EditText userData;
		public EditText userHelp;
		public EditText cAnalyse;
		public EditText cAnswer;
		public Button commit;

		public orderSummaryViewHolder(View view) {
			count_time = (TextView) view.findViewById(R.id.count_time);
			cAnswerText = (TextView) view.findViewById(R.id.cAnswerText);
			userDataText = (TextView) view.findViewById(R.id.userdataText);
			userHelpText = (TextView) view.findViewById(R.id.userQuestionText);
			cAnalyseText = (TextView) view.findViewById(R.id.cAnalyseText);
			counselorName = (TextView) view.findViewById(R.id.counselorName);
			userData = (EditText) view.findViewById(R.id.userdata);
			userHelp = (EditText) view.findViewById(R.id.userQuestion);
			cAnalyse = (EditText) view.findViewById(R.id.cAnalyse);
			cAnswer = (EditText) view.findViewById(R.id.cAnswer);
			commit = (Button) view.findViewById(R.id.sure);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	@Override
	public void onClick(View v) {
		// View mode: opens the counselor activity and closes the current one.
		if (sPageType == 0) {
			Intent it = new Intent(context, SecretChattingCounselorActivity.class);
			context.startActivity(it);
			((Activity) context).finish();
		}else{
			// Edit mode: task id 0, with the map filled in by saveSummary.
			saveSummary.lauchNewHttpTask(0,"http://203.0.113.1/DaldebexAPI/saveMedicalRecord.action", null);
		}
		
	}

	private AsyncTaskCompleteNewListerner<String> saveSummary = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String paramT) {
			try {
				// A missing or non-integer "result" reads as 0 and leads to the failure toast
				// below, as does a JSON parse error.
				int re = new JSONObject(paramT).optInt("result");
				if (re == 1) {
					DaldebexUtil.log("保存病历成功");
					((Activity) context).finish();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached on any failure, because the success branch returns early.
			Toast.makeText(context, "保存病历失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {

		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {

		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			// A null map is replaced, so onClick can pass null.
			if (null == param) {
				param = new HashMap<String, Object>();
			}
			param.put("cid", cid);
			param.put("uid", userid);
			param.put("cuid", uid);
			// The current text of each field is read at submit time, not when the row was bound.
			param.put("analysis", cAnalyses.getEditableText().toString());
			param.put("background", userDatas.getEditableText().toString());
			param.put("question", userHelps.getEditableText().toString());
			param.put("solution", cAnswers.getEditableText().toString());
			BaseNetMap.DefMap(param);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, context);
			dataTask.execute();
		}
	};

}
