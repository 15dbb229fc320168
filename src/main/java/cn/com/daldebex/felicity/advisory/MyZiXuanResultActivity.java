/*
 * Shows a single consultation and collects the user's feedback on it. onCreate binds the views,
 * reads the consultation id from the "ids" intent extra, and fires task 2001 to load the details.
 * The 2001 reply fills in the title, date, question text and expert reply, and its status decides
 * whether the submit and follow-up buttons become usable. The two rating bars and the feedback box
 * feed task 2002. A successful 2002 reply returns the user to the consultation home screen and
 * finishes this activity. Both requests share one listener that branches on the task id.
 */
package cn.com.daldebex.felicity.advisory;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.MyDateUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;
import com.tencent.mm.sdk.platformtools.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyZiXuanResultActivity extends BaseActivity implements
		View.OnClickListener, RatingBar.OnRatingBarChangeListener {
	private String uid;
	/**
	 * score and scores are the two whole-star ratings, where 0 means none given; ids is the
	 * consultation id; status comes from the 2001 reply.
	 */
	private int score, scores,ids,status;
	private RatingBar zixuanresult_ratingbar,zixuanresult_ratingbars;
	private Button zixuanresult_goback, zixuanresult_tijiao,zixuanresult_jixu;;
	private TextView zixuanresult_biaoti, zixuanresult_title, zixuanresult_time,
			zixuanresult_content, zixuanresult_zhuanjiahuifu;
	private EditText zixuanresult_fankui;
	private String sb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myzixuanmain_metianzixuan);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		InintView();
		inintDate();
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
		zixuanresult_goback = (Button) findViewById(R.id.zixuanresult_goback);// 返回
		zixuanresult_goback.setOnClickListener(this);
		zixuanresult_tijiao = (Button) findViewById(R.id.zixuanresult_tijiao);// 提交
		zixuanresult_tijiao.setOnClickListener(this);

		zixuanresult_biaoti = (TextView) findViewById(R.id.zixuanresult_biaoti);// 结果页
																				// 题目
		zixuanresult_title = (TextView) findViewById(R.id.zixuanresult_title);// 题目
																				// 主体
		zixuanresult_time = (TextView) findViewById(R.id.zixuanresult_time);// 时间
		zixuanresult_content = (TextView) findViewById(R.id.zixuanresult_content);// 内容
		zixuanresult_zhuanjiahuifu = (TextView) findViewById(R.id.zixuanresult_zhuanjiahuifu);// 专家回复

		zixuanresult_fankui = (EditText) findViewById(R.id.zixuanresult_fankui);// 用户反馈经验

		zixuanresult_ratingbar = (RatingBar) findViewById(R.id.zixuanresult_ratingbar);// 评分
		zixuanresult_ratingbar.setOnRatingBarChangeListener(this);
		zixuanresult_ratingbars = (RatingBar) findViewById(R.id.zixuanresult_ratingbars);//   专业评分
		zixuanresult_ratingbars.setOnRatingBarChangeListener(this);
		zixuanresult_jixu = (Button) findViewById(R.id.zixuanresult_jixu);// 追问专家 继续咨询
		zixuanresult_jixu.setOnClickListener(this);
		// The launching intent must carry extras; a missing "ids" key gives 0, which is then sent
		// as the consultationId.
		ids=getIntent().getExtras().getInt("ids");
		Log.i("ids", "ids"+ids);
		// This has to come after setOnClickListener, because setting a listener makes a view
		// clickable again. Both buttons stay gray and inert until the 2001 reply enables them.
		zixuanresult_tijiao.setClickable(false);
		zixuanresult_tijiao.setTextColor(Color.LTGRAY);
		zixuanresult_jixu.setClickable(false);
		zixuanresult_jixu.setTextColor(Color.LTGRAY);
	}

	  private void inintDate(){
		  uid=PreferencesUtil.getString(this,"uid", null);
		  // Loads the consultation named by ids; the reply handler decides which buttons become
		  // active.
		  asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.10/app_get_user_consult.jsp", null);
	
	  }
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zixuanresult_goback:// 返回
			finish();
			break;
		case R.id.zixuanresult_jixu:// 继续追问
			 Intent intent = new Intent(MyZiXuanResultActivity.this, HomeMyAdvisoryWrite.class);  
			 intent.putExtra("consultId", ids);
			 startActivity(intent);  
			
			break;
		case R.id.zixuanresult_tijiao:// 提交反馈
			// 判断 反馈经验不为空  星星不为空
		
		
			if (TextUtils.isEmpty(zixuanresult_fankui.getText().toString())) {
				Toast.makeText(this, "反馈意见为空", Toast.LENGTH_LONG).show();
			} else if (score == 0||scores==0) {
				Toast.makeText(this, "请评分", Toast.LENGTH_LONG).show();
			} else {
				// The parameters for 2002 are read inside lauchNewHttpTask, so the current ratings
				// and text at this moment are what get sent.
				asyncTaskCompleteListerner.lauchNewHttpTask(2002, "http://203.0.113.10/app_set_consult_user_feedback.jsp", null);
			}

			break;

		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Both bars share this listener, so the view id decides which field is updated.
		switch (ratingBar.getId()) {
		case R.id.zixuanresult_ratingbar:
			// The cast truncates: 3.5 stars becomes 3, and a half star becomes 0, which the submit
			// check treats as unrated.
			score = (int) rating;
			break;
		case R.id.zixuanresult_ratingbars:
			scores=(int) rating;
			break;
		}
		Log.i("rating", "rating"+rating);
		Log.i("score", "score+scores"+score+scores);

	}

	/**
	 * A single listener handles both the detail load (2001) and the feedback submission (2002).
	 */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,String result) {
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					if (null != json && json.optInt("result") == 1) {
						if (asyncTaskId == 2001) {// 初次 咨询
							  
								// Takes the first ten characters of submitDate. A shorter value
								// throws, and the catch below only prints the trace, so the
								// remaining views and buttons are left unset.
								zixuanresult_biaoti.setText(json.optString("submitDate").substring(0, 10)+"  咨询");
								
								zixuanresult_title.setText(json.optString("consultTitle"));
								status=json.optInt("status");
							  // Non-empty answers are joined with newlines. The separator goes
							  // before each answer after the first, so if Ans1 is empty and Ans2
							  // is "A", the text becomes "\nA".
							  StringBuffer consultContent=new StringBuffer();
								if(!TextUtils.isEmpty(json.optString("consultQuestionAns1"))){
									consultContent.append( json.optString("consultQuestionAns1"));
								}
								if(!TextUtils.isEmpty(json.optString("consultQuestionAns2"))){
									consultContent.append( "\n"+json.optString("consultQuestionAns2"));
								}
								if(!TextUtils.isEmpty(json.optString("consultQuestionAns3"))){
									consultContent.append( "\n"+json.optString("consultQuestionAns3"));
								}
								if(!TextUtils.isEmpty(json.optString("consultQuestionAns4"))){
									consultContent.append("\n"+ json.optString("consultQuestionAns4"));
								}
								if(!TextUtils.isEmpty(json.optString("consultQuestionAns5"))){
									consultContent.append( "\n"+json.optString("consultQuestionAns5"));
								}
								if(!TextUtils.isEmpty(json.optString("otherDes"))){
									consultContent.append( "\n"+json.optString("otherDes"));
								}
								zixuanresult_content.setText(consultContent);
							// The expert reply is built the same way from reply and reply2, and an
							// empty first part likewise leaves a leading newline.
							StringBuffer replyContent=new StringBuffer();
							if(!TextUtils.isEmpty(json.optString("reply"))){
								replyContent.append( json.optString("reply"));
							}	
							if(!TextUtils.isEmpty(json.optString("reply2"))){
								replyContent.append( "\n"+json.optString("reply2"));
							}	
							zixuanresult_zhuanjiahuifu.setText(replyContent);

								// Uses the relative text from differWithNow when it is not null,
								// and otherwise falls back to the formatted submitDate.
								String differStr = MyDateUtil
										.differWithNow(json
												.optString("submitDate"));
								if (null != differStr) {
									zixuanresult_time.setText(differStr);

								} else {
									zixuanresult_time
											.setText(MyDateUtil
													.changeStringToDate2(json
															.optString("submitDate")));
								}
								// Status 3 or 6 enables feedback, while only status 3 also enables
								// follow-up questions. For example, status 6 turns submit white
								// but leaves follow-up gray and inert.
								if(status==3||status==6){
									zixuanresult_tijiao.setTextColor(Color.WHITE);	
									zixuanresult_tijiao.setClickable(true);
								}
								if(status==3){
								zixuanresult_jixu.setTextColor(Color.WHITE);	
								zixuanresult_jixu.setClickable(true);
								}
								
								
						}
						// After a successful submit, the home screen is opened and this activity
						// is finished, so Back does not return to the submitted form.
						if (asyncTaskId == 2002) {
								Toast.makeText(MyZiXuanResultActivity.this, "提交成功", Toast.LENGTH_LONG).show();
								Intent intent = new Intent(MyZiXuanResultActivity.this, MyZIXuanMainFragment.class);  
								startActivity(intent);  
								finish();
							
							
						}
					} else {
						// When result is not 1, the server's errMsg is shown; if that key is
						// absent, the toast is empty.
						Toast.makeText(MyZiXuanResultActivity.this, json.optString("errMsg"),
								Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}else {
				Toast.makeText(MyZiXuanResultActivity.this, "获取失败！", Toast.LENGTH_LONG)
				.show();
			}
			// Closes the dialog from onPreExecute on both the empty and non-empty paths.
			closeDialog();
			
		}

		public void onPreExecute(int asyncTaskId, String url, Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			Toast.makeText(MyZiXuanResultActivity.this, e.getMessage(),Toast.LENGTH_LONG).show();
			closeDialog();

		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,Map<String, Object> param) {
			// A null map is replaced with a new one, so callers can pass null.
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			if (asyncTaskId == 2001) {
				param.put("uid", uid);
				// Both tasks send the consultation id read from the intent in InintView.
				param.put("consultId", ids);
			}
			if (asyncTaskId == 2002) {
				param.put("uid", uid);
				
				param.put("consultId", ids);
				param.put("score", score);
				param.put("professionalScore", scores);
				// The feedback text is read from the box when the request is built, not when the
				// ratings were set.
				param.put("userFeedBack",zixuanresult_fankui.getText().toString() );
			}
			BaseNetMap.DefMap(param);
			// The request carries this listener and its asyncTaskId, which is how the reply
			// reaches the matching branch above.
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, MyZiXuanResultActivity.this);
			dataTask.execute();
		}
	};

}
