/*
 * Runs a multi-question psychological test in three stages: an intro screen, then questions shown
 * one at a time with single-choice options, then a score request whose result opens
 * EvaluateResultActivity. Questions arrive from the server in pages; requestPage tracks the next
 * page and later pages are appended to questionResult, so the loaded list can be shorter than
 * getCount(). questionIndex and that list drive moveToQuestion, which rebuilds the option buttons
 * and sets the previous, next and finish buttons. The finish button saves the chosen answer and
 * keeps its record id, and only the save response carrying that id leads to the score request.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.api.EvaluateApi;
import cn.com.daldebex.felicity.model.EvaluateInfo;
import cn.com.daldebex.felicity.model.EvaluateQuestionOption;
import cn.com.daldebex.felicity.model.EvaluateQuestionResult;
import cn.com.daldebex.felicity.model.EvaluateScore;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;

import java.util.ArrayList;
import java.util.List;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.dialogs.TipsDialog;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

public class EvaluatingActivity extends BaseHttpTaskActivity {

	public static String extra_evaluate_info = "extra_evaluate_info";

	@D3View
	protected D3TitleView titleView;
	@D3View
	protected TextView testName;
	@D3View
	protected TextView testInfo;
	@D3View(click = "onClick")
	protected TextView btnOk;

	@D3View(click = "onClick")
	protected TextView btnPre;
	@D3View(click = "onClick")
	protected TextView btnNext;
	@D3View(click = "onClick")
	protected TextView btnGetScore;

	@D3View
	protected SeekBar seekBar;
	@D3View
	protected TextView question;
	@D3View
	protected TextView questionOrder;
	@D3View
	protected TextView questionNum;
	@D3View
	protected RadioGroup radioGroup;

	@D3View
	protected LinearLayout optionBtnsLayout;
	@D3View
	protected LinearLayout evaluateingLayout;
	/**
	 * Buttons for the current question's options, rebuilt on every display; each tag holds that
	 * option's id, which submitAnswer casts back to int.
	 */
	List<RadioButton> optionButtons;

	EvaluateQuestionResult questionResult;
	/**
	 * 当前问题序号
	 */
	int questionIndex = 0;
	private int requestPage = 1;

	private EvaluateInfo evaluateInfo;
	/**
	 * Set on every move and cleared only when the next button ends up hidden.
	 */
	boolean navigating = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluating);
		evaluateInfo = (EvaluateInfo) getIntent().getSerializableExtra(
				extra_evaluate_info);
		titleView.initTitle("心理测评");
		titleView.setTitleBgRes(R.drawable.title_bg_img);
		titleView.setTitleImgClick(new EvaluatingTitleListener(this));

		// Without a serialized EvaluateInfo, the same extra key is read as a plain string for the
		// title; requestQuestions then returns early because evaluateInfo is null.
		if (evaluateInfo != null) {
			testInfo.setText(TextUtils.isEmpty(evaluateInfo.getDescription()) ? "暂无描述"
					: evaluateInfo.getDescription());
			testName.setText(TextUtils.isEmpty(evaluateInfo.getTitle()) ? "心理测评"
					: evaluateInfo.getTitle());
		} else {
			testName.setText(TextUtils.isEmpty(getIntent().getStringExtra(
					extra_evaluate_info)) ? "心理测评" : getIntent()
					.getStringExtra(extra_evaluate_info));
		}
		radioGroup.setOnCheckedChangeListener(new EvaluatingCheckedListener(
				this));
	}

	@Override
	public void onResult(String url, String result, String extra) {
		super.onResult(url, result, extra);
		// Failures to load questions or save answers are ignored here; only a failed result
		// request shows a retry toast.
		if (url.equals("http://www.app-server.example/AppAPINew/getMentalTestQuestion.action")) {

		} else if (url.equals("http://www.app-server.example/AppAPINew/saveOptionsRecord.action")) {
		} else if (url.equals("http://www.app-server.example/AppAPINew/getMentalTestResult.action"))
			D3Toast.makeText(this.getApplicationContext(), "获取测评结果失败，请重试");
	}

	@Override
	public void onResult(String url, Object result, String extra) {
		super.onResult(url, result, extra);

		if (url.equals("http://www.app-server.example/AppAPINew/getMentalTestQuestion.action")) {
			// The page counter advances with each delivered page; the first page is shown
			// directly, and later pages are appended before moving forward into them.
			requestPage++;
			if (questionResult == null) {
				questionResult = (EvaluateQuestionResult) result;
				showQuestion();
			} else {
				questionResult.getList().addAll(
						((EvaluateQuestionResult) result).getList());
				moveToQuestion(true);
			}

		} else if (url.equals("http://www.app-server.example/AppAPINew/saveOptionsRecord.action")) {
			// Only the save sent by the finish button triggers the result request. Any other save
			// advances to the next question.
			if(extra.equals(savedRecordId))
					EvaluateApi
					.getInstance(getHttpHelperWithLoading()).getMentalTestResult(
							questionResult.getScaleRecordID());
			else
				moveToQuestion(true);
		} else if (url.equals("http://www.app-server.example/AppAPINew/getMentalTestResult.action")) {
			// The score and test info go to the result screen, and this activity finishes so it is
			// removed from the back stack.
			startActivity(new Intent(EvaluatingActivity.this,
					EvaluateResultActivity.class).putExtra(
					EvaluateResultActivity.extra_evaluate_result,
					(EvaluateScore) result).putExtra(
					EvaluateResultActivity.extra_evaluate_info, evaluateInfo));
			finish();
		}
	}

	private void showQuestion() {
		// Hides the intro and shows the first question; with only one question the finish button
		// appears at once, otherwise the previous and finish buttons stay hidden until
		// moveToQuestion changes them.
		testInfo.setVisibility(View.GONE);
		btnOk.setVisibility(View.GONE);
		evaluateingLayout.setVisibility(View.VISIBLE);
		optionBtnsLayout.setVisibility(View.VISIBLE);

		//只有一道题的测评需要"完成"进行测评结果的获取
		if (questionResult.getCount() == 1) {
			btnPre.setVisibility(View.GONE);

			btnGetScore.setVisibility(View.VISIBLE);
		} else {
			btnPre.setVisibility(View.GONE);
			btnGetScore.setVisibility(View.GONE);
		}
		question.setText((questionIndex + 1) + "、"
				+ questionResult.getList().get(questionIndex).getQuestion());
		// The seek bar spans the full question count, not just the loaded pages; for example,
		// question 3 of 20 gives max 20 and progress 3.
		seekBar.setMax(questionResult.getCount());
		questionNum.setText(questionResult.getCount() + "");
		seekBar.setProgress(questionIndex + 1);
		questionOrder.setText((questionIndex + 1) + "");

		optionButtons = new ArrayList<RadioButton>();
		radioGroup.removeAllViews();
		for (EvaluateQuestionOption option : questionResult.getList()
				.get(questionIndex).getOptionsList()) {
			RadioButton optionBtn = createOptionButton();
			optionBtn.setText(option.getOptions());
			optionBtn.setTag(option.getOptionsID());
			optionButtons.add(optionBtn);

			radioGroup.addView(optionBtn);
		}
	}

	private void moveToQuestion(boolean isNext) {
		navigating = true;
		if (isNext) {
			// Moving forward stops at the last question; moving back decrements without a check,
			// and the previous button is hidden at index 0 in both display paths.
			if (questionIndex < questionResult.getCount() - 1)
				questionIndex++;
		} else {
			questionIndex--;
		}

		// If the target index is already loaded, the question is drawn and the buttons are set for
		// last, first or middle position; otherwise the next page is fetched.
		if (questionResult.getList().size() > questionIndex) {
			//到最后一道题时
			if (questionIndex + 1 == questionResult.getCount()) {
				btnPre.setVisibility(View.VISIBLE);
				btnNext.setVisibility(View.GONE);
				btnGetScore.setVisibility(View.VISIBLE);
			} else if (questionIndex == 0) {
				btnPre.setVisibility(View.GONE);
				btnGetScore.setVisibility(View.GONE);
			} else {
				btnPre.setVisibility(View.VISIBLE);
				btnGetScore.setVisibility(View.GONE);
			}
			question.setText((questionIndex + 1) + "、"
					+ questionResult.getList().get(questionIndex).getQuestion());
			seekBar.setProgress(questionIndex + 1);
			questionOrder.setText((questionIndex + 1) + "");

			radioGroup.removeAllViews();
			optionButtons = new ArrayList<RadioButton>();

			// Checked state is restored from the options' isChecked flags, so a revisited question
			// shows its earlier choice.
			boolean isAnswered = false;
			for (EvaluateQuestionOption option : questionResult.getList()
					.get(questionIndex).getOptionsList()) {
				RadioButton optionBtn = createOptionButton();
				optionBtn.setText(option.getOptions());
				optionBtn.setTag(option.getOptionsID());
				optionButtons.add(optionBtn);
				radioGroup.addView(optionBtn);
				if (option.isChecked()) {
					optionBtn.setChecked(option.isChecked());
					isAnswered = true;
				}
			}

			// Next appears only for an answered question that is not the last; otherwise it stays
			// hidden and navigating is cleared.
			if (isAnswered && questionIndex + 1 != questionResult.getCount())
				btnNext.setVisibility(View.VISIBLE);
			else {
				btnNext.setVisibility(View.GONE);
				navigating = false;
			}
		} else { //去服务器取下一页
			// The index is stepped back before fetching so the append in onResult can advance it
			// again: with 20 questions and 10 loaded, moving on from index 9 gives 10, goes back
			// to 9, requests the next page, and on arrival moveToQuestion(true) lands on 10.
			if (questionResult.getCount() > questionIndex) {
				questionIndex--;
				requestQuestions();
			}
		}
	}

	private void requestQuestions() {
		// Returns without a request when there is no test info, since the scale id comes from it.
		if (evaluateInfo == null)
			return;
		EvaluateApi.getInstance(getHttpHelperWithLoading()).getMentalTestQuestions(
				evaluateInfo.getScaleID(), requestPage);
	}
	/**
	 * Record id of the save sent by the finish button; onResult compares each save response's
	 * extra with it.
	 */
	private String savedRecordId;
	final String submitAnswer() {
		int qID = 0;
		String recordId = null;
		// Scans every button and keeps the tag of the last checked one; qID stays 0 when nothing
		// is selected.
		for (int i = 0; i < optionButtons.size(); i++) {
			if (optionButtons.get(i).isChecked())
				qID = (int) optionButtons.get(i).getTag();
		}
		// With no choice, only a toast is shown and null is returned, so no save is sent.
		if (qID == 0) {
			D3Toast.makeText(this.getApplicationContext(), "请选择一个答案哦亲！");
		}  else {
			// Sent without the loading indicator; the returned id is what onResult later matches
			// against a save response's extra.
			recordId = EvaluateApi.getInstance(getHttpHelper()).saveOptionsRecord(
					questionResult.getScaleRecordID(),
					questionResult.getList().get(questionIndex)
							.getQuestionID(), qID);
		}
		return recordId;
	}

	@SuppressLint("InflateParams")
	private RadioButton createOptionButton() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		RadioButton optionBtn = (RadioButton) inflater.inflate(
				R.layout.view_radiobtn, null);
		return optionBtn;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnOk:
			requestQuestions();
			break;
		case R.id.btnGetScore:
			// The returned id is kept so the matching save response requests the score instead of
			// moving to the next question.
			savedRecordId = submitAnswer();
			break;
		case R.id.btnPre:
			moveToQuestion(false);
			break;
		case R.id.btnNext:
			moveToQuestion(true);
			break;
		}
	}

	final void confirmExit() {
		// Only the first question's options are checked to decide whether anything has been
		// answered.
		boolean isAnswered = false;
		if (questionResult != null) {
			for (EvaluateQuestionOption option : questionResult.getList()
					.get(0).getOptionsList()) {
				if (option.isChecked()) {
					isAnswered = true;
					break;
				}
			}
		}
		// If the first question has a choice, a confirmation dialog handled by
		// EvaluatingExitDialogListener is shown; otherwise the screen closes at once.
		if (isAnswered)
			//点击返回的时候，如果做了答案，提示是否退出
			new TipsDialog(
					EvaluatingActivity.this,
					"题目还没做完，确定交卷走人了吗？会挂科的喔~！",
					new EvaluatingExitDialogListener(
							this));
		else
			finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back, so the activity leaves only through confirmExit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		// Back goes only through confirmExit; other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
