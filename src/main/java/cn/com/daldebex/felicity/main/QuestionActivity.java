/*
 * Loads a questionnaire from the server, shows each question with radio-button answers and submits
 * the chosen answers. onCreate binds the views, reads the stored uid and starts fetch task 2000.
 * The shared listener turns the JSON "question" array into QuestionType objects, and addCheckBox
 * renders them. Each answer button is tagged with its Answervo, so the check listener can keep two
 * parallel id lists, one entry per answered question. Tapping the finish image joins those lists
 * into comma strings and starts a submit task keyed by that view's id; success opens
 * BaseLineActivity. The one listener both builds requests and handles replies, telling them apart
 * by task id.
 */
package cn.com.daldebex.felicity.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.setting.entity.Answervo;
import cn.com.daldebex.felicity.setting.entity.QuestionType;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.DaldebexUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.platformtools.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 问题面板
 * @ClassName: QuestionActivity.java
 * @Description: 初始化问题面板
 *
 */
public class QuestionActivity extends BaseActivity implements View.OnClickListener{
	private RadioGroup rdg;
	
	private ImageView questione_finish;
	private LayoutInflater mInflater;
	
    private  List<QuestionType> questiontype;
  
    private String sb;
    private String uid;
    /**
     * Parallel to answeredQuestionIds: index k holds the chosen answer for the question id at
     * index k. Entries follow the order in which questions were first answered, e.g. answer 7 for
     * question 3 and then answer 12 for question 1 give [3,1] and [7,12].
     */
    private List<Integer>selectedAnswerIds=new ArrayList<Integer>();
    private List<Integer>answeredQuestionIds=new ArrayList<Integer>();
  
    /**
     * questionids and answerids are filled in onClick and read by lauchNewHttpTask when it builds
     * the submit request.
     */
    private String answerIds="",questionids="",answerids="";
    /**
     * Running question number used in the labels; it starts at 1 and rises by one for each
     * rendered question.
     */
    private int i=1;
    private Button question_submit_btn;
    private LinearLayout question_linearlayout;
    
	private int marginTop,marginboten;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
		setContentView(R.layout.question_set);
		// Views and the inflater must exist before the fetch starts, because its reply calls
		// addCheckBox, which uses them.
		ininte();
		inindate();
		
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
	
	private void inindate()
	{
        // The uid defaults to null if none was stored; both requests send it.
        uid=PreferencesUtil.getString(this,  "uid", null);
	   // Task id 2000 marks the fetch; lauchNewHttpTask and onTaskComplete check the same number
	   // to choose their branch.
	   asyncTaskCompleteNewListerner.lauchNewHttpTask(2000, "http://203.0.113.53/app_get_questions.jsp", null);
	}
	private void ininte(){
		questione_finish=(ImageView) findViewById(R.id.questione_finish);
		questione_finish.setOnClickListener(this);
		mInflater = LayoutInflater.from(this);
		 question_linearlayout=(LinearLayout) findViewById(R.id.question_layout);
	}

	
	/**
	 * Reacts only to tagged RadioButtons being checked; unchecks that a RadioGroup makes when the
	 * choice moves are ignored. The first answer to a question appends to both lists. A later
	 * answer replaces the entry at that question's index, so the lists stay aligned: question 3
	 * answered 7 gives [3]/[7], and switching to 8 gives [3]/[8].
	 */
	private CompoundButton.OnCheckedChangeListener onChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if(buttonView.getTag()!=null){
			     Answervo answerVo=(Answervo) buttonView.getTag();
			     if (buttonView instanceof RadioButton && isChecked) { 
			    	if(!answeredQuestionIds.contains(answerVo.getAnswerquestion())){//第一次添加
			    		selectedAnswerIds.add(answerVo.getAnswerId());
			    		answeredQuestionIds.add(answerVo.getAnswerquestion());
			    		
			    	}else{//不是第一次添加
			    		int index=answeredQuestionIds.indexOf(answerVo.getAnswerquestion());//问题ID位置
			    		if(index<selectedAnswerIds.size()&&selectedAnswerIds.get(index)!=answerVo.getAnswerId())
			    		{
			    			// Removing and then re-inserting at the same index swaps the value in
			    			// place and leaves both list sizes unchanged.
			    			selectedAnswerIds.remove(index);
			    		    selectedAnswerIds.add(index, answerVo.getAnswerId());
			    		
			    		}
			    	
			    	}
			    	
			     }
			     
				Log.i("sssscc"+answerIds, "dasdasas"+questionids);
			}

		}
	};



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.questione_finish:
			Log.i("ids1"+selectedAnswerIds.size(), "ids2"+answeredQuestionIds.size());
			if(selectedAnswerIds==null||selectedAnswerIds.size()==0){
				Toast.makeText(this, "请回答问题！", Toast.LENGTH_LONG).show();
			
			}else{
				// Each question holds at most one entry, so a count at least equal to the number
				// of questions means every question is answered. For example, 4 answers out of 5
				// questions shows the "fill in" toast.
				if(questiontype!=null&&selectedAnswerIds.size()>=questiontype.size())
				{
					answerids="";
					questionids="";
					for (Integer integer : selectedAnswerIds) {
						
						 answerids=answerids+","+integer;
					}
					 // Each id is added with a leading comma, and substring(1) drops the first
					 // one: [7,12] becomes ",7,12", then "7,12". The earlier non-empty check keeps
					 // substring safe.
					 answerids=answerids.substring(1);
					 
						for (Integer integer : answeredQuestionIds) {
							 questionids=questionids+","+integer;
						}
						 questionids=questionids.substring(1);
				}
				else
				{
					DaldebexUtil.showShortToast(QuestionActivity.this, "请先填选完答案");
					// This break leaves the switch, so no submit request is sent.
					break;
				}
				
				Log.i("questionids"+questionids, "answerIds"+answerids);
			
				// The view id doubles as the task id, which lets onTaskComplete and
				// lauchNewHttpTask recognise the submit.
				asyncTaskCompleteNewListerner.lauchNewHttpTask(v.getId(), "http://203.0.113.53/app_set_questionanswer.jsp", null);
			}
	
			break;
		
		default:
			break;
		}
		
	}

/**
 * A single object both starts requests (lauchNewHttpTask) and receives their callbacks;
 * onPreExecute shows the progress dialog, and completion or an exception closes it.
 */
private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteNewListerner = new AsyncTaskCompleteNewListerner<String>() {

	@Override
	public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
			String result) {
		// A toast reports an empty body, a "result" other than 1 or a parse exception; closeDialog
		// runs after all of these cases.
		if (!TextUtils.isEmpty(result)) {
			Gson gson = new Gson();
			try {
				JSONObject json = new JSONObject(result);
				if (json != null && json.optInt("result") == 1) {
					if (asyncTaskId == 2000) {
						String interestStr = json.optString("question");
						// The anonymous TypeToken subclass keeps the generic List<QuestionType>
						// type, so Gson builds QuestionType elements.
						questiontype=gson.fromJson(interestStr, new TypeToken<List<QuestionType>>(){}.getType());
						addCheckBox();
					
					}
					if (asyncTaskId == R.id.questione_finish) {
						
						Intent intent=new Intent(QuestionActivity.this, BaseLineActivity.class);
						QuestionActivity.this.startActivity(intent);
						// Finishing here means Back from the next screen does not return to the
						// questionnaire.
						QuestionActivity.this.finish();
					}


				} else {
					Toast.makeText(QuestionActivity.this,"获取失败！", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(QuestionActivity.this,"获取失败！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(QuestionActivity.this,"获取失败！", Toast.LENGTH_SHORT).show();
		}
		closeDialog();
	}

	@Override
	public void onPreExecute(int asyncTaskId, String url,
			Map<String, Object> param) {
		showDialog();
	}

	@Override
	public void onOAException(int asyncTaskId, SinException e) {
		Toast.makeText(QuestionActivity.this, e.getMessage(), Toast.LENGTH_LONG)
				.show();
		closeDialog();
	}

	@Override
	public void lauchNewHttpTask(int asyncTaskId, String url,
			Map<String, Object> param) {
		// A null parameter map is replaced with a new HashMap, so callers may pass null.
		if(param==null){
			param=new HashMap<String, Object>();
		}
		BaseNetMap.DefMap(param);
		if(asyncTaskId==2000){
			param.put("uid", uid);
		}
		if(asyncTaskId==R.id.questione_finish){
			param.put("uid", uid);
			param.put("questionIds",questionids);
			param.put("answerIds", answerids);
			param.put("initQ", 1);
			// The initQ flag is saved locally when the submit request is built, before any server
			// reply arrives.
			PreferencesUtil.setInt1(QuestionActivity.this, "initQ", 1);
			Iterator<Map.Entry<String, Object>> iter = param.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Object> entry = iter.next();
				entry.getKey();
				entry.getValue();
			}
		}
		// The task receives this listener, the parameters, the URL and the task id; execute()
		// starts it.
		HttpDataNewTask newThread = new HttpDataNewTask(this, param, url,
				asyncTaskId, QuestionActivity.this);
		newThread.execute();
	}
};
	/**
	 * Rebuilds the question list from scratch. For each QuestionType it inflates a question block,
	 * numbers its label and fills its RadioGroup with one button per answer. Each Answervo is
	 * stamped with its question id and set as the button's tag, which is what the check listener
	 * reads.
	 */
	private void addCheckBox() {
		question_linearlayout.removeAllViews();

		int marginValue = getResources().getDimensionPixelOffset(
				R.dimen.interest_cbx_margin);

		Drawable line = getResources().getDrawable(R.drawable.line);

		int paddingValue = getResources().getDimensionPixelOffset(
				R.dimen.interest_txt_padding);

		// 设置TextView字体大小属性，获取xml中定义的参数（px类型）
		int txtSize = getResources().getDimensionPixelSize(R.dimen.textSize_12);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams txtLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams txtLps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		marginTop = getResources().getDimensionPixelOffset(
				R.dimen.question_option_marginTop1);
		marginboten= getResources().getDimensionPixelOffset(
				R.dimen.question_option_marginbutn);
		
		lp.setMargins(0, marginValue, 0, marginValue);
		txtLp.setMargins(0, marginValue, 0, marginValue);
		txtLps.setMargins(0, marginValue, 0, marginValue);

		txtLp.gravity = Gravity.CENTER_HORIZONTAL;
	

		for (QuestionType type : questiontype) {
			LinearLayout questionView;
			questionView = (LinearLayout) mInflater.inflate(R.layout.question, null);
			TextView textwenti=(TextView) questionView.findViewById(R.id.cmcctextView1);
			// The field is reassigned for each question, so only the current question's buttons
			// are added to it.
			rdg=(RadioGroup) questionView.findViewById(R.id.question_group);
			TextView typeTxt = new TextView(this);
		
			typeTxt.setCompoundDrawablesWithIntrinsicBounds(line, null, line,
					null);
			typeTxt.setTextSize(txtSize);
			typeTxt.setCompoundDrawablePadding(paddingValue);
			textwenti.setText(i+"、"+type.getQuestionDes());
			i++;
			int j=0;
			ImageView imageView=new ImageView(this);
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.questionwendiding));
			question_linearlayout.addView(questionView);
			for (Answervo answer : type.getAnswer()) {
				RadioButton questionItem1=(RadioButton) mInflater.inflate(R.layout.questions_answer, null);
				RadioButton questionItem=(RadioButton) mInflater.inflate(R.layout.question_answer1, null);
			// Here j counts answers already placed, so the last answer uses the questions_answer
			// layout and the rest use question_answer1. With 4 answers, j==3 picks the fourth.
			if(j==type.getAnswer().size()-1)
			{
				questionItem1.setText(answer.getAnswerDes());
				questionItem1.setTag(answer);
				answer.setAnswerquestion(type.getQuestionId());		
				questionItem1.setOnCheckedChangeListener(onChangeListener);
				rdg.addView(questionItem1);//当前控件所关联的RadioGroup.LayoutParams，调整其属性
				// The layout params are read after addView, because the RadioGroup supplies them
				// when a child inflated without a parent is added.
				RadioGroup.LayoutParams lp1 = (RadioGroup.LayoutParams) questionItem1.getLayoutParams(); 
				lp1.width=RadioGroup.LayoutParams.MATCH_PARENT; 
				
				Log.i("type.getAnswer()", "type.getAnswer()"+type.getAnswer().size());
				lp1.topMargin=marginTop;
			}
			else
			{
				questionItem.setText(answer.getAnswerDes());
				questionItem.setTag(answer);
				answer.setAnswerquestion(type.getQuestionId());
				
				questionItem.setOnCheckedChangeListener(onChangeListener);
				
				rdg.addView(questionItem);
				RadioGroup.LayoutParams lp2 = (RadioGroup.LayoutParams) questionItem.getLayoutParams(); 
				lp2.width=RadioGroup.LayoutParams.MATCH_PARENT; 
				lp2.topMargin=marginTop;
			}
				
				// The j++ inside this log argument is the only place j is incremented; removing
				// the call would break the last-answer check.
				Log.i("j++", "j++"+j++);
			
			}

		}

	}

	
}
