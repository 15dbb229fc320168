/*
 * Fetches a questionnaire, builds one radio group per question with a button for each answer,
 * keeps one chosen answer per question, and submits the chosen ids. onCreate finds the views and
 * then calls inindate, which starts request 2000 with the stored uid. Its reply is parsed into
 * questiontype, and addCheckBox builds the views. Each button is tagged with its Answervo, which
 * also gets its question's id, so onChangeListener can keep the two id lists in step. The finish
 * button joins those lists into comma-separated strings and sends them as a request whose id is
 * the button's view id; lauchNewHttpTask uses that id to add the extra fields.
 */
package cn.com.daldebex.felicity.setting;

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
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.platformtools.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QuestionDiaocha extends BaseActivity implements View.OnClickListener {
	private ImageView questione_finish;
	private LinearLayout question_linearlayout;
	/**
	 * Filled from the 2000 reply and read by addCheckBox to build the views.
	 */
	private List<QuestionType> questiontype;
	private LayoutInflater mInflater;
	/**
	 * selectedAnswerIds and answeredQuestionIds are parallel. Index k holds the chosen answer id and its question
	 * id, in the order the questions were first answered.
	 */
	private List<Integer> selectedAnswerIds = new ArrayList<Integer>();
	private List<Integer> answeredQuestionIds = new ArrayList<Integer>();
	private RadioGroup rdg;
	private int marginTop, marginboten;
	private String uid;
	/**
	 * questionids and answerids are built in onClick just before submission; answerIds is only
	 * logged.
	 */
	private String answerIds = "", questionids = "", answerids = "";
	private Button question_submit_btn;
	private String sb;
	/**
	 * Counter for the number in front of each question's text; it starts at 1 and goes up once per
	 * question built.
	 */
	private int questionNumber=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seting_wenjuandiaocha);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			questiontype = null;
			selectedAnswerIds = null;
			answeredQuestionIds = null;
			System.gc();
		} catch (Exception e) {
		}

	}

	private void inindate() {
		// Read with a null default; it is sent as "uid" in both the fetch and the submit requests.
		uid = PreferencesUtil.getString(QuestionDiaocha.this, "uid", null);
		asyncTaskCompleteNewListerner.lauchNewHttpTask(2000/* 异步请求的ID，当有多个异步请求时，可通过ID来区分 */,
				"http://203.0.113.10/app_get_questions.jsp", null /* Map参数 */);
	}

	private void ininte() {
		questione_finish = (ImageView) findViewById(R.id.questione_finish);
		questione_finish.setOnClickListener(this);
		mInflater = LayoutInflater.from(this);
		question_linearlayout = (LinearLayout) findViewById(R.id.question_layout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.questione_finish:
			Log.i("ids1"+ selectedAnswerIds.size(),"ids2"+answeredQuestionIds.size());
			// Nothing is sent if no question was answered; the user gets a prompt and the screen
			// stays open.
			if (selectedAnswerIds == null || selectedAnswerIds.size()==0) {
				Toast.makeText(QuestionDiaocha.this, "请回答问题！", Toast.LENGTH_LONG)
						.show();
				break;
			}
			// Each id gets a leading comma and the first is then cut off: [5, 9] gives ",5,9" and
			// then "5,9". Both strings keep the order of the parallel lists, so the nth answer id
			// goes with the nth question id.
			for (Integer integer : selectedAnswerIds) {
				answerids += "," + integer;
			}
			answerids = answerids.substring(1);
			for (Integer integer : answeredQuestionIds) {
				questionids += "," + integer;
			}
			questionids = questionids.substring(1);
			Log.i("answerIds" + questionids, "answerIds" + answerids);
			// The view id is passed as the task id; lauchNewHttpTask matches it to add uid,
			// questionIds and answerIds.
			asyncTaskCompleteNewListerner.lauchNewHttpTask(v.getId()/* 异步请求的ID，当有多个异步请求时，可通过ID来区分 */,
					"http://203.0.113.10/app_set_questionanswer.jsp", null /* Map参数 */);
			 // The screen closes right after the request starts, without waiting for the reply.
			 finish();
			  
			 
			 
			 break;
		}
		
	}

	private void addCheckBox() {
		// 问题选项
		question_linearlayout.removeAllViews();
		int marginValue = getResources().getDimensionPixelOffset(
				R.dimen.interest_cbx_margin);// cbox margin值
		Drawable line = getResources().getDrawable(R.drawable.line);// 左右的横线line
		int paddingValue = getResources().getDimensionPixelOffset(
				R.dimen.interest_txt_padding);// 横线和文字的padding
		int txtSize = getResources()
				.getDimensionPixelSize(R.dimen.textSize_12);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams txtLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams txtLps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.setMargins(0, marginValue, 0, marginValue);
		txtLp.setMargins(0, marginValue, 0, marginValue);
		txtLps.setMargins(0, marginValue, 0, marginValue);
		txtLp.gravity = Gravity.CENTER_HORIZONTAL;

		// Used as the top margin of every answer button below.
		marginTop = getResources().getDimensionPixelOffset(
				R.dimen.question_option_marginTop1);
		marginboten = getResources().getDimensionPixelOffset(
				R.dimen.question_option_marginbutn);

		RadioGroup.LayoutParams imgParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		imgParams.gravity = Gravity.CENTER_HORIZONTAL;
		for (QuestionType type : questiontype) {
			LinearLayout questionView = (LinearLayout) mInflater.inflate(
					R.layout.question, null);
			TextView textwenti = (TextView) questionView.findViewById(R.id.cmcctextView1);
			// Each question has its own RadioGroup, so checking a button clears the others only
			// within that question.
			rdg = (RadioGroup) questionView.findViewById(R.id.question_group);
			TextView typeTxt = new TextView(this);
			typeTxt.setCompoundDrawablesWithIntrinsicBounds(line, null, line,
					null);
			typeTxt.setTextSize(txtSize);
			typeTxt.setCompoundDrawablePadding(paddingValue);
			// Prefixes the question text with the running number and a separator, e.g. "1、" and
			// then the text.
			textwenti.setText(questionNumber+"、"+type.getQuestionDes());
			questionNumber++;
			int j = 0;

			ImageView imageView = new ImageView(this);
			imageView.setImageDrawable(getResources().getDrawable(
					R.drawable.questionwendiding));
			// The question view is added before its buttons; rdg still points into it, so the
			// buttons appear in the attached view.
			question_linearlayout.addView(questionView);
			// 1、2、3选项

			// 单选框，最后一项使用不同的布局
			for (Answervo answer : type.getAnswer()) {
					// 单选框
					RadioButton questionItem1 = (RadioButton) mInflater
							.inflate(R.layout.questions_answer, null);
					// Two buttons are inflated for each answer but only one is added: the last
					// answer of a question uses the questions_answer layout, the others
					// question_answer1.
					RadioButton questionItem = (RadioButton) mInflater
							.inflate(R.layout.question_answer1, null);
					if (j == type.getAnswer().size() - 1) {
						questionItem1.setText(answer.getAnswerDes());
						questionItem1.setTag(answer);
						// Gives the answer its question's id so the listener can find that
						// question's slot in the parallel lists.
						answer.setAnswerquestion(type.getQuestionId());
						questionItem1.setOnCheckedChangeListener(onChangeListener);
						rdg.addView(questionItem1);
						// addView has set RadioGroup layout params on the button, so they can be
						// cast and changed here.
						RadioGroup.LayoutParams lp2 = (RadioGroup.LayoutParams) questionItem1
								.getLayoutParams();
						lp2.width = RadioGroup.LayoutParams.MATCH_PARENT;
						Log.i("type.getAnswer()", "type.getAnswer()"
								+ type.getAnswer().size());
						lp2.topMargin = marginTop;
					} else {
						questionItem.setText(answer.getAnswerDes());

						questionItem.setTag(answer);
						answer.setAnswerquestion(type.getQuestionId());
						questionItem.setOnCheckedChangeListener(onChangeListener);
						rdg.addView(questionItem);
						// 添加子view
						RadioGroup.LayoutParams lp1 = (RadioGroup.LayoutParams) questionItem
								.getLayoutParams();
						lp1.width = RadioGroup.LayoutParams.MATCH_PARENT;
						lp1.topMargin = marginTop;

					}
					Log.i("j++", "j++" + j);

				j++;
			}
		}
	}

	

	/**
	 * Only checked events act, so the event for the button that is being unchecked is ignored. The
	 * first answer to a question appends to both lists; a later answer replaces the same index.
	 * Example: question 3 answered with 11, then question 7 with 4, gives [11, 4] / [3, 7];
	 * changing question 3 to 12 gives [12, 4].
	 */
	private CompoundButton.OnCheckedChangeListener onChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Buttons without an Answervo tag are skipped; the cast below relies on this.
			if (buttonView.getTag() == null)
				return;
			Answervo answerVo = (Answervo) buttonView.getTag();
			if (buttonView instanceof RadioButton && isChecked) {
				if (!answeredQuestionIds.contains(answerVo.getAnswerquestion())) {// id2不包含id1的数据
					selectedAnswerIds.add(answerVo.getAnswerId());
					answeredQuestionIds.add(answerVo.getAnswerquestion());
				} else {// 包含
					// The question's index in answeredQuestionIds is also its answer's index in
					// selectedAnswerIds.
					int index = answeredQuestionIds
							.indexOf(answerVo.getAnswerquestion());
					if (index < selectedAnswerIds.size()) {
						if (selectedAnswerIds.get(index) != answerVo.getAnswerId()) {
							selectedAnswerIds.remove(index);
							selectedAnswerIds.add(index, answerVo.getAnswerId());
						}
					}
				}
			}
			Log.i("sssscc" + answerIds, "dasdasas"+questionids);
		}
	};
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteNewListerner = new AsyncTaskCompleteNewListerner<String>() {

		public void onTaskComplete(int asyncTaskId,
				Map<String, Object> param, String result) {
			if (!TextUtils.isEmpty(result)) {

				Gson gson = new Gson();
				try {
					JSONObject json = new JSONObject(result);
					// Only result == 1 counts as success; otherwise errMsg from the reply is
					// shown.
					if (json != null && json.optInt("result") == 1) {
						// Only the fetch reply builds views; a successful submit reply does
						// nothing further here.
						if (asyncTaskId == 2000) {
							String interestStr = json.optString("question");
							questiontype = gson.fromJson(interestStr,
									new TypeToken<List<QuestionType>>() {
									}.getType());
							addCheckBox();
						}

					} else {
						Toast.makeText(QuestionDiaocha.this,
								json.optString("errMsg"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(QuestionDiaocha.this, "获取失败！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(QuestionDiaocha.this, "获取失败！",
						Toast.LENGTH_SHORT).show();
			}
			// Runs on every path through the reply, so the dialog opened in onPreExecute is always
			// closed.
			closeDialog();
		}

		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			showDialog();
		}

		public void onOAException(int asyncTaskId, SinException e) {
			// Shows the exception's message and closes the dialog without retrying.
			Toast.makeText(QuestionDiaocha.this, e.getMessage(),
					Toast.LENGTH_LONG).show();
			closeDialog();
		}

		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			// Default fields are added to the map first; the fields for each request id are added
			// after them.
			BaseNetMap.DefMap(param);

			if (asyncTaskId == 2000) {
			
				param.put("uid", uid);
			}
			if(asyncTaskId==R.id.questione_finish){
				
				param.put("uid", uid);
				param.put("questionIds", questionids);
				param.put("answerIds", answerids);
			}
			HttpDataNewTask newTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, QuestionDiaocha.this);
			newTask.execute();
		}
	};
}
