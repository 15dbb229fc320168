/*
 * Activity where a client gives a star rating with an optional comment and posts both to a server.
 * The rating bar stores the whole-star score in a field. The submit button refuses to send while
 * that score is zero; otherwise it launches the anonymous HTTP listener and closes the page at
 * once. The listener builds the request from the score, the text and the cid extra read at
 * start-up, and shows a success toast when the response's result field is 1.
 */
package com.daldebex.secretchatting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.DaldebexUtil;
import cn.com.solmetra.android.util.SinException;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientEvaluatePage extends Activity implements View.OnClickListener,RatingBar.OnRatingBarChangeListener{

	private EditText context;
	private Button sure;
	private RatingBar bar; 

	
	public int selectButton = 5;
	
	public int score = 0;
	private int cid = 0;
	/**
	 * Task id passed to lauchNewHttpTask and echoed to the callbacks; only this id makes the
	 * listener add the evaluation fields.
	 */
	private static int POST_EVALUATE_DATA = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.client_secretchatting_evaluate_page);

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

	private void initView(){
		// cid falls back to 0 when the launching intent carries no such extra, and is sent
		// unchanged.
		cid = getIntent().getIntExtra("cid", 0);
		sure = (Button)findViewById(R.id.sure);
		context = (EditText)findViewById(R.id.context);
		bar=(RatingBar)findViewById(R.id.evaluation);

		sure.setOnClickListener(this);
		bar.setOnRatingBarChangeListener(this);
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		
		DaldebexUtil.log("分数:"+(int)rating);
		// Truncation keeps whole stars only: 3.5 becomes 3, and any rating below 1 becomes 0,
		// which onClick treats as not yet rated.
		score = (int)rating;
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.sure:
			if(score==0){
				DaldebexUtil.showShortToast(ClientEvaluatePage.this, "请评分");
			}else{
				evaluate.lauchNewHttpTask(POST_EVALUATE_DATA,
						"http://203.0.113.10/app_secretChat_userAppraise.jsp", null);
				finish();
			}
			break;
		}
	}

	private AsyncTaskCompleteNewListerner<String> evaluate = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String paramT) {
			try {
				JSONObject data = new JSONObject(paramT);
				// optInt yields 0 when result is missing or not numeric, so only an explicit 1
				// shows the toast; any other value is silently ignored.
				int result = data.optInt("result");
				if(result==1){
					DaldebexUtil.showShortToast(ClientEvaluatePage.this, "提交评分成功!");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			
			// Callers may pass null, so a fresh map is created before the evaluation fields are
			// added.
			if(param==null)
				param = new HashMap<String, Object>();
			
			// Score and text are read now, at launch time, not when the rating or text last
			// changed.
			if(asyncTaskId==POST_EVALUATE_DATA){
				param.put("score", score);
				param.put("content", context.getText().toString());
				param.put("cid", cid);
			}
			
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param,url,
					asyncTaskId, ClientEvaluatePage.this);
			dataTask.execute();			
		}
	};
}
