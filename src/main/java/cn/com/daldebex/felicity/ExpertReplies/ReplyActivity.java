/*
 * Shows one consultation, passed in through the intent as a MyChooseVo, and lets an expert write a
 * reply, send it, or pass the consultation to another expert. onCreate binds the views in
 * initView, then initDatas fills them from the bundle. The submit button picks a first or second
 * reply from the consultation status, and each submit path hands a task id to the listener's
 * lauchNewHttpTask. That method builds the request fields for that id and starts an
 * HttpDataNewTask, which reports back to the same listener. The toggle flag mIsHideReply and the
 * reply text box are read only when the request is built.
 */
package cn.com.daldebex.felicity.ExpertReplies;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.yhwl.MyChooseZhuangjiaActivity;
import cn.com.daldebex.felicity.yhwl.entity.MyChooseVo;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReplyActivity extends BaseActivity implements OnClickListener {

	private static final String TAG = "ReplyActivity";

	/**
	 * Started only by initData; it is cancelled before a restart and in onDestroy.
	 */
	private GetDataTask mGetDataTask;

	private ImageView mGoBackImg;

	private TextView mQuestionTv;

	private RelativeLayout mAttributeContainer;
	private TextView mAttNameTv;
	private TextView mAttSexTv;
	private TextView mAttMaritalTv;
	private TextView mAttEducationTv;
	private TextView mAttMajorTv;
	private TextView mAttReligionTv;
	private TextView mAttSubmitDateTv;
	private EditText mAttSuggestedEt;

	/**
	 * Flipped by doHideReply. Requests send 1 for hideProfessor (or hideProfessor2) when true and
	 * 2 when false.
	 */
	private boolean mIsHideReply = false;
	private Button expert_zhuangjiao_bt,expert_tijiao_bt;
	/**
	 * Null when the intent carries no bundle or entry, yet onClick and lauchNewHttpTask
	 * dereference it.
	 */
	private MyChooseVo obj;
	private Bundle mObjBundle;

	/**
	 * Date-only pattern, so the accept time sent to the server carries no hour or minute.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_replies);
		Log.d("TAG", "onCreate");
		initView();
		initDatas();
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
	/**
	 * Filled at each submit rather than in onCreate, so a newly stored login is picked up; it is
	 * null when no "uid" preference exists.
	 */
	private String uid;
	/**
	 * 提交专家回复
	 */
	private void submitReply() {
		// uid must be set before the launch because lauchNewHttpTask copies it into the request
		// map.
		uid = PreferencesUtil.getString(ReplyActivity.this, "uid", null);
		// Id 2001 selects the first-reply field names in lauchNewHttpTask; the null map makes the
		// listener create a fresh one.
		asyncTaskCompleteListerner.lauchNewHttpTask(
				2001,
				"http://203.0.113.10/app_set_consult_reply.jsp", null);
	}
	/**
	 * 提交专家二次回复
	 */
	private void submitSecondReply(){
		uid = PreferencesUtil.getString(ReplyActivity.this, "uid", null);
		// Id 2002 selects the same fields with a "2" suffix, for example reply2 and acceptTime2.
		asyncTaskCompleteListerner.lauchNewHttpTask(
				2002,
				"http://203.0.113.10/app_set_consult2_reply.jsp", null);
	}
	/**
	 * One object both launches requests and receives their callbacks, so the launch ids 2001 and
	 * 2002 come back unchanged as asyncTaskId.
	 */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner=new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId,Map<String, Object> param, String result) {
			// A null or empty response counts as a failure; the dialog is closed on every path
			// through this method.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					if (json != null) {
						// Only result 1 closes the screen. Any other value leaves it open with no
						// message, so the expert can retry.
						if(json.optInt("result")==1){
							if(asyncTaskId==2001){
								Toast.makeText(ReplyActivity.this, "提交成功", Toast.LENGTH_LONG).show();
								finish();
							}
							if(asyncTaskId==2002){
								Toast.makeText(ReplyActivity.this, "提交成功", Toast.LENGTH_LONG).show();
								finish();
							}
						}
					
						
					}

				} catch (Exception e) {
					// A response that is not valid JSON shows the same failure toast as an empty
					// one.
					e.printStackTrace();
					Toast.makeText(ReplyActivity.this, "获取失败！", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(ReplyActivity.this, "获取失败！", Toast.LENGTH_LONG).show();
			}
			// Pairs with showDialog in onPreExecute.
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,	Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			// Shows the exception's message and closes the progress dialog opened in onPreExecute.
			Toast.makeText(ReplyActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
			closeDialog();
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			if(param==null){
				// Both submit methods pass null, so this map is always created here for them.
				param = new HashMap<String, Object>();
			}
			if(asyncTaskId==2001){
				param.put("uid", uid);
				param.put("consultId", obj.getConsultId());
				// Both reply kinds send status 3, blank place and method, and a time length of 0.
				// Only the key names differ.
				param.put("status", 3);
				param.put("acceptTime", sdf.format(new Date()));
				param.put("takeServicePlace", "");
				param.put("serviceMethod", "");
				param.put("reply", mAttSuggestedEt.getText().toString());
				param.put("timeLast", 0);
				// The toggle is read at send time, so a change made after typing still applies.
				if (mIsHideReply) {
					param.put("hideProfessor", 1);
				} else {
					param.put("hideProfessor", 2);
				}
			}
			if(asyncTaskId==2002){
				param.put("uid", uid);
				param.put("consultId", obj.getConsultId());
				param.put("status", 3);
				param.put("acceptTime2", sdf.format(new Date()));
				param.put("takeServicePlace2", "");
				param.put("serviceMethod2", "");
				param.put("reply2", mAttSuggestedEt.getText().toString());
				param.put("timeLast2", 0);
				if (mIsHideReply) {
					param.put("hideProfessor2", 1);
				} else {
					param.put("hideProfessor2", 2);
				}
				
			}
			BaseNetMap.DefMap(param);
			// The listener is passed in so the task can call onPreExecute and onTaskComplete. Each
			// tap builds and runs a new task, so repeated taps send repeated requests.
			HttpDataNewTask dataTask = new HttpDataNewTask(this,param, url, asyncTaskId, ReplyActivity.this);
			dataTask.execute();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the local GetDataTask is cancelled here; HttpDataNewTask instances are not tracked.
		if (mGetDataTask != null) {
			mGetDataTask.cancel(true);
			mGetDataTask = null;
		}
	}

	private void initView() {
		mGoBackImg = (ImageView) findViewById(R.id.activity_look_goback);
		mGoBackImg.setOnClickListener(this);

		mQuestionTv = (TextView) findViewById(R.id.activity_look_question_edittext);

		mAttributeContainer = (RelativeLayout) findViewById(R.id.activity_look_unfolded_attribute_relayout);
		mAttNameTv = (TextView) findViewById(R.id.activity_look_attribute_name_tv);
		mAttSexTv = (TextView) findViewById(R.id.activity_look_attribute_sex_tv);
		mAttMaritalTv = (TextView) findViewById(R.id.activity_look_attribute_marital_tv);
		mAttEducationTv = (TextView) findViewById(R.id.activity_look_attribute_education_tv);
		mAttMajorTv = (TextView) findViewById(R.id.activity_look_attribute_major_tv);
		mAttReligionTv = (TextView) findViewById(R.id.activity_look_attribute_religion_tv);
		mAttSubmitDateTv = (TextView) findViewById(R.id.activity_look_attribute_submit_date_tv);
		mAttSuggestedEt = (EditText) findViewById(R.id.activity_look_suggested_et);
		expert_zhuangjiao_bt = (Button) findViewById(R.id.expert_zhuangjiao_bt);
		expert_zhuangjiao_bt.setOnClickListener(this);
		expert_tijiao_bt = (Button) findViewById(R.id.expert_tijiao_bt);
		expert_tijiao_bt.setOnClickListener(this);
	}

	private void initDatas() {
		// Both keys must match the ones the launching screen used, or nothing is shown and obj
		// stays null.
		mObjBundle = getIntent().getBundleExtra("erb.unicomedu.obj.bundle");
		if (mObjBundle != null) {
			obj = (MyChooseVo) mObjBundle.getSerializable("erb.unicomedu.obj");
			if(obj!=null){
				StringBuffer strings = new StringBuffer();
				// A question is added only if both its text and its answer are non-null; with none
				// present the text view is set empty.
				if(obj.getConsultQuestion1()!=null&&obj.getConsultQuestionAns1()!=null){
					strings.append("问题一:  ");
					strings.append(obj.getConsultQuestion1());strings.append("\n");
					strings.append(obj.getConsultQuestionAns1());strings.append("\n");
				}
				if(obj.getConsultQuestion2()!=null&&obj.getConsultQuestionAns2()!=null){
					strings.append("问题二:  ");
					strings.append(obj.getConsultQuestion2());strings.append("\n");
					strings.append(obj.getConsultQuestionAns2());strings.append("\n");
				}
				if(obj.getConsultQuestion3()!=null&&obj.getConsultQuestionAns3()!=null){
					strings.append("问题三:  ");
					strings.append(obj.getConsultQuestion3());strings.append("\n");
					strings.append(obj.getConsultQuestionAns3());strings.append("\n");
				}
				mQuestionTv.setText(strings);
				mAttNameTv.setText(obj.getConsultCNName());
				mAttSexTv.setText(obj.getConsultSexText());
				
				mAttMaritalTv.setText(obj.getConsultMarryStatusText());
				mAttEducationTv.setText(obj.getConsultEducation());
				mAttMajorTv.setText(obj.getConsultProfession());
				mAttReligionTv.setText(obj.getConsultDoctrine());
				// Keeps the first 16 characters. For a "yyyy-MM-dd HH:mm:ss" value that shows
				// minutes and drops seconds; a shorter string throws
				// StringIndexOutOfBoundsException.
				mAttSubmitDateTv.setText(obj.getSubmitDate().substring(0, 16));
			}
		}
	}

	/**
	 * Cancels any running task first, so only the newest one fills the views.
	 */
	private void initData() {
		if (mGetDataTask != null) {
			mGetDataTask.cancel(true);
			mGetDataTask = null;
		}
		mGetDataTask = new GetDataTask();
		mGetDataTask.execute();
	}

	/**
	 * Waits two seconds off the UI thread, then writes fixed text into the views on the UI thread
	 * and closes the dialog.
	 */
	private class GetDataTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				Log.d(TAG, "GetDataTask");
				// cancel(true) interrupts this sleep. A cancelled AsyncTask skips onPostExecute,
				// so the views stay as they were.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			mQuestionTv.setText("问题一：请描述您的问题。 \n孩子不听话，总是对着干！");

			mAttNameTv.setText("张三");
			mAttSexTv.setText("男");
			mAttMaritalTv.setText("已婚");
			mAttEducationTv.setText("大专");
			mAttMajorTv.setText("农民");
			mAttReligionTv.setText("无");
			mAttSubmitDateTv.setText("2014-08-26-11:18:09");
			closeDialog();
		}
	}

	public void doGoBack(View v) {
		Log.d(TAG, "doGoBack");
		finish();
	}

	public void doUnfoldedAttribute(View v) {
		Log.d(TAG, "doUnfoldedAttribute");
		// isShown is true only when the container and all its ancestors are visible. The label and
		// arrow icon change together with the visibility.
		if (mAttributeContainer.isShown()) {
			// 当前是展开详情的，点击后需要折叠
			mAttributeContainer.setVisibility(View.GONE);
			((TextView) findViewById(R.id.activity_look_unfolded_attribute_tv))
					.setText(R.string.label_look_unfolded_attribute);
			((ImageView) findViewById(R.id.activity_look_unfolded_attribute_img))
					.setImageResource(R.drawable.look_03);
		} else {
			mAttributeContainer.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.activity_look_unfolded_attribute_tv))
					.setText(R.string.label_look_hide_attribute);
			((ImageView) findViewById(R.id.activity_look_unfolded_attribute_img))
					.setImageResource(R.drawable.look_4);
		}
	}

	public void doHideReply(View v) {
		Log.d(TAG, "doHideReply");
		// The flag flips before the UI update, so the label and icon always show the value the
		// next request will send.
		mIsHideReply = !mIsHideReply;
		if (mIsHideReply) {
			((TextView) findViewById(R.id.is_hide_reply_tv))
					.setText(R.string.label_yes);
			((ImageView) findViewById(R.id.is_hide_reply_img))
					.setImageResource(R.drawable.reply_yes);
		} else {
			((TextView) findViewById(R.id.is_hide_reply_tv))
					.setText(R.string.label_no);
			((ImageView) findViewById(R.id.is_hide_reply_img))
					.setImageResource(R.drawable.reply_no);
		}
	}

	public void doSubmit(View v) {
		Log.d(TAG, "doSubmit");
		// Starts LookConsultationActivity with no extras and keeps this screen on the back stack.
		Intent intent = new Intent(this, LookConsultationActivity.class);
		startActivity(intent);
	}

	public void doTransferToOther(View v) {
		Log.d(TAG, "doTransferToOther");
	}

	@Override
	public void onClick(View v) {
		// Three ids are handled; any other click is ignored.
		switch (v.getId()) {
		case R.id.activity_look_goback:
			Log.d(TAG, "onClick:go back");
			finish();
			break;
		case R.id.expert_zhuangjiao_bt:{
			//我的抉择转交页面
			Intent intent = new Intent(this, MyChooseZhuangjiaActivity.class);
			// Only the consultation id goes to the transfer screen; this screen stays open behind
			// it.
			intent.putExtra("consultId", obj.getConsultId());
			startActivity(intent);
		}
			break;
		case R.id.expert_tijiao_bt:{
			//提交第一次，二次回复 
			if(Integer.valueOf(obj.getStatus())==1){
				submitReply();
			}else if(Integer.valueOf(obj.getStatus())==4){
				submitSecondReply();
			}
		
		}
			break;
		default:
			break;
		}
	}
}
