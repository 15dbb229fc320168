/*
 * Shows a daily question fetched from the server, builds one radio button or check box per answer,
 * and keeps the chosen answer ids in answerIds as a comma-separated string. At the same time,
 * callBack polls the static field SConstants.fenxiqingxunjieguo every 100 ms for an analysis
 * result. A successful result is parsed into analyzeVo and enables the submit button, and a failed
 * one shows an error dialog. Submitting posts the answers, then opens DiscoverResultFragment with
 * analyzeVo and finishes. If no result appears within about 60 seconds, it returns to the capture
 * screen.
 */
package cn.com.daldebex.felicity.discover;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.SConstants;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.discover.entity.AnalyzeVo;
import cn.com.daldebex.felicity.discover.entity.AnswerVo;
import cn.com.daldebex.felicity.discover.entity.QuestionVo;
import cn.com.daldebex.felicity.index.listener.SkipFragmentListener;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DiscoverSubmitFragment extends BaseActivity implements OnClickListener {
	
	private static final String TAG = "DiscoverSubmitFragment";

	/**基础对象**/
	private LayoutInflater mInflater;
	private View mCenterView;
	private BaseActivity superActivity;
    private SkipFragmentListener skipFragment;
	
	private Button submit_btn;	
	private RadioGroup radioGroup;	
	private TextView questionDesTxt;	
	/**
	 * Pixel top margin, applied only to check box options.
	 */
	private int marginTop;	
	private QuestionVo questionVo;
	
	private String uid;	
	private Button ceshi;
	private ProgressDialog dialog;
	/**
	 * Selected answer ids as sent to the server; an empty string blocks submission in onClick.
	 */
	private String answerIds ="";
	private List<Integer> ids = new ArrayList<Integer>();
	/**
	 * Ids of the currently checked check boxes, in the order they were checked.
	 */
	private List<Integer> duoxuananser = new ArrayList<Integer>();
	private AnalyzeVo analyzeVo;
	private Gson gson = new Gson();
	/**
	 * Last analysis result parsed by callBack; showErrorAlert reads errMsg from it, so it must be
	 * set first.
	 */
	private JSONObject json;
	private Handler checkHandler = new Handler();
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_submit_fragment);
		mInflater = LayoutInflater.from(this);
		
		// initView must run first: it disables submit and starts polling before the question
		// request goes out.
		initView();
		initData();
	}
	
	/**
	 * Custom dialog placed at a fixed pixel position and size; confirm returns to the capture
	 * screen, while cancel only closes it and leaves submit disabled.
	 */
	private void showErrorAlert() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The layout is set after show() so it replaces the content AlertDialog installs when
		// shown.
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面,discover_dialog_back.xml文件中定义了view内容
		WindowManager.LayoutParams  lp = window.getAttributes();
		window.setContentView(R.layout.discover_dialog_back);
		// With top-left gravity, lp.x and lp.y become pixel offsets from the window's top-left
		// corner.
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		lp.x=50;
		lp.y=400;
		lp.width=400;
		lp.height=500;
		window.setAttributes(lp);
		TextView discover_dialog_tx = (TextView) window.findViewById(R.id.discover_dialog_tx);
		discover_dialog_tx.setText(this.json.optString("errMsg"));
		// 为确认按钮添加事件,返回拍照页面
		Button index_quding = (Button) window.findViewById(R.id.discover_index_quding);
		index_quding.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				goToIndex();
				dlg.dismiss();
			}
		});
		Button index_quxiao = (Button) window.findViewById(R.id.discover_index_quxiao);
		// 关闭alert对话框架
		index_quxiao.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}
	
	private void initView() {

		ceshi=(Button)findViewById(R.id.button1); 
		ceshi.setOnClickListener(this);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		radioGroup = (RadioGroup) findViewById(R.id.question_group);
		questionDesTxt = (TextView) findViewById(R.id.question_des_txt);	
		dialog = new ProgressDialog(this);
		// Submit stays disabled until callBack receives a successful analysis result.
		submit_btn.setEnabled(false);
		dialog.setTitle("提示");
		dialog.setCancelable(false);
		dialog.setMessage("提交数据中");
		submit_btn.setOnClickListener(this);
		// First poll runs 100 ms after the view is set up.
		checkHandler.postDelayed(callBack, 100);
	}
	
	private void initData() {
		marginTop = this.getResources().getDimensionPixelOffset(R.dimen.question_option_marginTop);
		//用户信息
		uid = PreferencesUtil.getString(this,"uid",null);
		// Task id 2000 marks the question request so onTaskComplete and lauchNewHttpTask can
		// recognise it.
		asyncTaskCompleteNewListerner.lauchNewHttpTask(2000, "http://203.0.113.10/app_get_daily_question.jsp", null);
	}
	
	/**初始化问题**/
	private void initQuestion(){
		// With no question or no answers, the current options are left unchanged.
		if(questionVo==null||questionVo.getAnswer()==null)return;
		questionDesTxt.setText(questionVo.getQuestionDes());
		
		// Clearing first keeps a repeated load from duplicating the options.
		radioGroup.removeAllViews();
		
		// Answer type 1 is single choice, so radio buttons let the group allow one selection; any
		// other type gets check boxes.
		if(questionVo.getAnswerType()==1){
			for(AnswerVo answer:questionVo.getAnswer()){
				RadioButton questionItem = (RadioButton) mInflater.inflate(R.layout.discover_question_radio, null);
				questionItem.setText(answer.getAnswerDes());
				// The tag carries the AnswerVo that onChangeListener reads the id from.
				questionItem.setTag(answer);
				questionItem.setOnCheckedChangeListener(onChangeListener);
				radioGroup.addView(questionItem);
				// Layout params exist only after addView, and they are RadioGroup.LayoutParams
				// because the parent is the RadioGroup.
				LayoutParams lp=(LayoutParams) questionItem.getLayoutParams();
				lp.width=LayoutParams.FILL_PARENT;
			}
		}else{
			for(AnswerVo answer:questionVo.getAnswer()){
				CheckBox questionItem = (CheckBox) mInflater.inflate(R.layout.interest_checkbox, null);
				questionItem.setText(answer.getAnswerDes());
				questionItem.setTag(answer);
				questionItem.setOnCheckedChangeListener(onChangeListener);
				radioGroup.addView(questionItem);
				LayoutParams lp=(LayoutParams) questionItem.getLayoutParams();
				lp.width=LayoutParams.FILL_PARENT;
				lp.topMargin=marginTop;
			}
		}
		
		
	}
	
	/**
	 * Both launches and handles the two requests; the task id tells them apart: 2000 for fetching
	 * the question, R.id.submit_btn for submitting answers.
	 */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteNewListerner = new AsyncTaskCompleteNewListerner<String>(){
		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {
			// An empty response skips parsing, but the dialog is still closed below.
			if(!TextUtils.isEmpty(result)){
				try{
					JSONObject json=new JSONObject(result);
					Gson gson=new Gson();
					// result 1 means success; any other value shows the server's errMsg.
					if(json!=null&&json.optInt("result")==1){
						
						//根据id判断调用的是哪个接口
						if(asyncTaskId==2000){
							questionVo = gson.fromJson(json.toString(),new TypeToken<QuestionVo>(){}.getType());
							initQuestion();
						}
						
						// analyzeVo comes from the polled analysis, not from this response;
						// finishing keeps Back from returning here.
						if(asyncTaskId==R.id.submit_btn){
							Intent intent = new Intent(DiscoverSubmitFragment.this,DiscoverResultFragment.class);					
							Bundle bundle = new Bundle();
							bundle.putSerializable("analyzeVo",analyzeVo);
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						}
					}else{
						Toast.makeText(DiscoverSubmitFragment.this, json.optString("errMsg"), Toast.LENGTH_LONG).show();
					}
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(DiscoverSubmitFragment.this, "获取失败", Toast.LENGTH_LONG).show();
				}
			}
			// Runs on every completion path, including parse failures.
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url, Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			closeDialog();
		}

		@Override
		@SuppressLint("NewApi")
		public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {
			// A null map is replaced so the puts below work.
			if(param==null)param=new HashMap<String, Object>();

			if(asyncTaskId==2000){
				param.put("uid", uid);
			}
			
			if(asyncTaskId==R.id.submit_btn){
				param.put("uid", uid);
				// questionVo is non-null here because onClick checks it before launching.
				param.put("questionId",questionVo.getQuestionId());
				param.put("answerIds", answerIds);
			}
			BaseNetMap.DefMap(param);
			HttpDataNewTask newTask=new HttpDataNewTask(this, param, url, asyncTaskId,DiscoverSubmitFragment.this);
			// On API 12 and above the task runs on the thread pool executor instead of plain
			// execute().
			if (Build.VERSION.SDK_INT > 11) {
			    newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
			    newTask.execute();
			}
		}
	};
	
	/**
	 * time1 adds up the poll delays in milliseconds.
	 */
	private int time;
	private int time1;
	/**轮询分析结果,超过60秒则返回拍照页面**/
	private Runnable callBack = new Runnable() {
		@Override
		public void run() {
			// A non-empty value in the shared static field is the analysis result.
			if (!TextUtils.isEmpty(SConstants.fenxiqingxunjieguo)) {
				Log.d(TAG, "" + SConstants.fenxiqingxunjieguo);
				checkHandler.removeCallbacks(this);
				String jieguo = SConstants.fenxiqingxunjieguo;
				// Clearing the field means each result is consumed only once.
				SConstants.fenxiqingxunjieguo = null;
				
				try {
					json = new JSONObject(jieguo);
					// A successful result enables submit; any other result shows the error dialog.
					if (json != null&& json.optInt("result") == 1) {
						analyzeVo = gson.fromJson(jieguo, AnalyzeVo.class);
						submit_btn.setEnabled(true);
					}else{
						showErrorAlert();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(DiscoverSubmitFragment.this, "很抱歉请重新拍照再分析", Toast.LENGTH_SHORT).show();
					goToIndex();
				}
			}else{
				// Each empty check adds 100 ms; after 601 empty checks time1 is 60100, which
				// exceeds 60000 and ends polling.
				time = 100;
				time1 = time+time1;
				if(time1>60000){
					Toast.makeText(DiscoverSubmitFragment.this, "请求超时", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(DiscoverSubmitFragment.this, DiscoverCaptureFragment.class);
					startActivity(intent);
					finish();
				}else{
					checkHandler.postDelayed(callBack, time);
				}
				
			}
		}
	};

	/**选项改变**/
	private OnCheckedChangeListener onChangeListener = new OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(buttonView.getTag()==null)return;
			AnswerVo answerVo=(AnswerVo) buttonView.getTag();
			if(buttonView instanceof RadioButton){
				if(isChecked)answerIds=""+answerVo.getAnswerId();
			}
			if(buttonView instanceof CheckBox){
				if (isChecked) {
					duoxuananser.add(answerVo.getAnswerId());
				} else {
					Log.i("duoxuananser.size()" + duoxuananser.size(),
							"answerVo.getId()" + answerVo.getAnswerId());
					// Drops the unchecked id from the list.
					for (int i = 0; i < duoxuananser.size(); i++) {
						int selectedId = duoxuananser.get(i);
						if (selectedId == answerVo.getAnswerId()){
							duoxuananser.remove(i);
						}
					}
				}
				// Rebuilt from the list, e.g. [3, 7] gives "3,7"; an empty list gives "", which
				// blocks submit.
				answerIds = "";
				for (int i = 0; i < duoxuananser.size(); i++) {
					if (i == 0) {
						answerIds= ""+ duoxuananser.get(i);
					} else {
						answerIds= answerIds + "," + duoxuananser.get(i);
					}
				}
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.submit_btn:
			// Submission needs a loaded question and at least one chosen answer.
			if(questionVo==null||TextUtils.isEmpty(answerIds)){
				Toast.makeText(DiscoverSubmitFragment.this,"请选择答案", Toast.LENGTH_SHORT).show();
			}else{
				// The button id doubles as the task id so the callbacks recognise a submission.
				asyncTaskCompleteNewListerner.lauchNewHttpTask(view.getId(), "http://203.0.113.10/app_set_daily_question_ans.jsp", null);
			}
			break;
		case R.id.history_curve_img:
			Intent intent = new Intent(DiscoverSubmitFragment.this, DiscoverHisCurveImgFragment.class);
			startActivity(intent);
			finish();
			break;
		// Only logs the checked ids: [3, 7] builds ",3,7", and the leading comma is stripped to
		// give "3,7".
		case R.id.button1:
			Log.i("gg", "jj" +duoxuananser.size());
			String testIds = "";
			for (Integer id: duoxuananser) {
				testIds=testIds+","+id;
			}
			if(testIds.length()>0)testIds=testIds.substring(1);
			Log.d(TAG, "sad" + testIds);
			break;
		default:
			break;
		}

	}

	/**
	 * Returns to the capture screen and finishes this one.
	 */
	private void goToIndex(){
		Intent intent = new Intent(this,DiscoverCaptureFragment.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Removes any pending poll so callBack does not run after the activity is destroyed.
		checkHandler.removeCallbacks(callBack);
		super.onDestroy();
	}
	
}
