/*
 * Runs a multiple-choice questionnaire as an activity. It downloads an exam paper by the id passed
 * in the intent, shows one question at a time as a radio group, keeps one answer per question, and
 * posts the joined answer ids to the server. Request 2001 loads the paper and draws the first
 * question. Each checked option moves on to the next question, or on the last question builds the
 * answer string and fires request 2002, whose response is handed to the result activity in a
 * bundle. The network listener, the check listener and the next button all share the question
 * index js, the flag xiaobiaoshifu and two parallel answer lists.
 */
package cn.com.daldebex.felicity.ProfessionalTest;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.ProfessionalTest.Vo.MyResultVo;
import cn.com.daldebex.felicity.ProfessionalTest.Vo.MySuggestVo;
import cn.com.daldebex.felicity.ProfessionalTest.Vo.MyWenJunAnswerVo;
import cn.com.daldebex.felicity.ProfessionalTest.Vo.MyWenJunVo;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyXinLiCePingTiMuFragement extends BaseActivity implements
		OnTouchListener, OnClickListener {
	private Button kaishiceshi_next;
	private LinearLayout kaishiceshi_timuview;
	private TextView kaishiceshi_biaoti, kaishiceshi_renshu,
			kaishiceshi_jingdugengxing;
	private View mCenterView;
	private ProgressBar kaishiceshi_progressBar;// 进度条
	private BaseActivity superActivity;
	/**
	 * Questions of the loaded paper, filled by the 2001 response and read by index js when a
	 * question is drawn.
	 */
	private List<MyWenJunVo> myWenJunVos = new ArrayList<MyWenJunVo>();
	/**
	 * Zero-based index of the question on screen; it only moves forward, one step per answered
	 * question.
	 */
	private int js = 0;
	private LayoutInflater mInflater;
	/**
	 * One-based number printed before the question text; it goes up once per render, so at print
	 * time it equals js + 1.
	 */
	private int i = 1;
	private String answerIds = "";
	private RadioGroup rdg;
	private String uid;
	private int ids;// 测评的id;
	private String questionids = "";
	/**
	 * Comma-separated answer ids sent with request 2002, rebuilt from selectedAnswerIds just
	 * before submitting.
	 */
	private String answerids = "";
	private String biaoti;// 题目;
	private String duern;// 多少人参加了测试;
	private List<MyResultVo> myResultVos = new ArrayList<MyResultVo>();// 结果;
	private List<MySuggestVo> mySuggestVos = new ArrayList<MySuggestVo>();// 建议，意见;
	/**
	 * Parallel lists: entry k of answeredQuestionIds is a question index and entry k of
	 * selectedAnswerIds is the answer id chosen for it, kept in the order questions were first
	 * answered.
	 */
	private List<Integer> selectedAnswerIds = new ArrayList<Integer>();
	private List<Integer> answeredQuestionIds = new ArrayList<Integer>();
	/**
	 * Progress percent per question, 100 / s; e.g. 4 questions give 25, so question 3 (js = 2)
	 * shows round(25 * 3) = 75.
	 */
	private float biaoshifu;
	/**
	 * Set to 1 when the checked option belongs to the current question and reset to 0 when moving
	 * on; the next button only advances or submits while it is 1.
	 */
	private int xiaobiaoshifu;
	private int s;// 共有多长题
	private int m = 0;
	private int marginTop;// 单选按钮之间的间隔
	private int marginboten;// 按钮文字距离底部的距离
	/**
	 * Overwritten by the 2001 response's taskId, which optInt turns into 0 when absent; 0 is then
	 * left out of the result bundle.
	 */
	private int taskId =-1;//任务id；

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ceping_main_kaishiseshi);
		this.mInflater = LayoutInflater.from(this);
		Bundle b = new Bundle();
		b = getIntent().getExtras();
		// The paper id stays 0 when the intent carries no ids extra.
		if (b != null && b.containsKey("ids")) {
			ids = b.getInt("ids");
		}
		// The request starts before the views are looked up; the 2001 callback writes to the title
		// and count views, so InintView must have run by the time the response is delivered.
		inintDate();
		InintView();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@SuppressWarnings("unused")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// With the list nulled, the delayed render posted from the check listener sees null
			// and skips drawing after the activity is gone.
			myWenJunVos = null;
			myResultVos = null;
			mySuggestVos = null;
			selectedAnswerIds = null;
			answeredQuestionIds = null;
			System.gc();
		} catch (Exception e) {

		}
		Log.e("MyXinLiCePingTiMuFragement...", "onDestroy");
	}

	private void InintView() {
		kaishiceshi_next = (Button) this.findViewById(R.id.kaishiceshi_next);
		kaishiceshi_next.setOnClickListener(this);
		kaishiceshi_timuview = (LinearLayout) this
				.findViewById(R.id.kaishiceshi_timuview);
		kaishiceshi_biaoti = (TextView) this
				.findViewById(R.id.kaishiceshi_biaoti);
		kaishiceshi_renshu = (TextView) this
				.findViewById(R.id.kaishiceshi_renshu);
		kaishiceshi_jingdugengxing = (TextView) this
				.findViewById(R.id.kaishiceshi_jingdugengxing);
		kaishiceshi_progressBar = (ProgressBar) this
				.findViewById(R.id.kaishiceshi_progressBar);
	}

	private void inintDate() {
		// uid is null if it was never stored, and it goes into the request params as it is.
		uid = PreferencesUtil.getString(this, "uid", null);
		asyncTaskCompleteListerner.lauchNewHttpTask(
				2001,
				"http://203.0.113.10/app_get_sence_exam.jsp",
				null);
	}

	/**
	 * Hides the fragment now in content_container and adds the given one on top; because the
	 * transaction is on the back stack, Back reverses it and shows the hidden fragment again.
	 */
	private void switchFragment(Fragment fragment) {
		Fragment f = getSupportFragmentManager().findFragmentById(
				R.id.content_container);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.hide(f);
		ft.add(R.id.content_container, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	// 问卷调查view初始化
	private void InintWenJunView() {
		// Rebuilds the whole question area for myWenJunVos[js]; it is called once per question,
		// after js has moved.
		kaishiceshi_timuview.removeAllViews();
		// Progress and the a/b counter both describe question js + 1 of s.
		this.kaishiceshi_progressBar.setProgress(Math.round(biaoshifu * (js + 1)));
		int a = js + 1;
		int b = s;
		this.kaishiceshi_jingdugengxing.setText(a + "/" + b);
		int marginValue = getResources().getDimensionPixelOffset(
				R.dimen.interest_cbx_margin);
		// 获取画线图片
		Drawable line = getResources().getDrawable(R.drawable.line);

		// 设置参数
		int paddingValue = getResources().getDimensionPixelOffset(
				R.dimen.interest_txt_padding);
		int txtSize = getResources()
				.getDimensionPixelSize(R.dimen.textSize_12);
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
				R.dimen.question_option_marginTop1);// 间隔
		marginboten = getResources().getDimensionPixelOffset(
				R.dimen.question_option_marginbutn);
		lp.setMargins(0, marginValue, 0, marginValue);
		txtLp.setMargins(0, marginValue, 0, marginValue);
		txtLps.setMargins(0, marginValue, 0, marginValue);
		txtLp.gravity = Gravity.CENTER_HORIZONTAL;
		LinearLayout questionView = (LinearLayout) mInflater.inflate(
				R.layout.question, null);
		TextView textwenti = (TextView) questionView
				.findViewById(R.id.cmcctextView1);
		rdg = (RadioGroup) questionView.findViewById(R.id.question_group);
		TextView typeTxt = new TextView(this);
		typeTxt.setCompoundDrawablesWithIntrinsicBounds(line, null, line, null);
		typeTxt.setTextSize(txtSize);
		typeTxt.setCompoundDrawablePadding(paddingValue);
		// With an empty question list get(0) throws; inside the 2001 callback that lands in the
		// catch and shows the failure toast.
		textwenti.setText(i + "、" +myWenJunVos.get(js).getQuestionDes());
		// On the last question the label becomes "submit answers", since pressing the button then
		// sends request 2002.
		if(js==s-1){
			kaishiceshi_next.setText("提交答案");
		}
		i++;
		int j = 0;
		ImageView imageView = new ImageView(this);
		imageView.setImageDrawable(this.getResources().getDrawable(
				R.drawable.questionwendiding));
		kaishiceshi_timuview.addView(questionView);
		// Each option is tagged with its answer object and stamped with the question index js; the
		// check listener compares that stamp with js to tell whether the tap belongs to the
		// question on screen.
		for (MyWenJunAnswerVo minWenjunjl : myWenJunVos.get(js).getAnswer()) {
			RadioButton questionItem1 = (RadioButton) mInflater.inflate(
					R.layout.questions_answer, null);
			RadioButton questionItem = (RadioButton) mInflater.inflate(
					R.layout.question_answer1, null);
			
			// 最后一个选项使用单独的布局
			if (j == myWenJunVos.get(js).getAnswer().size() - 1) {
				questionItem1.setText(minWenjunjl.getAnswerDes());
				questionItem1.setTag(minWenjunjl);
				questionItem1.setOnCheckedChangeListener(onChangeListener);
				rdg.addView(questionItem1);
				minWenjunjl.setAnsequestionId(js);
				 // The RadioGroup assigns its own LayoutParams in addView, so they are fetched
				 // afterwards and widened to full width, with the option spacing as top margin.
				 RadioGroup.LayoutParams lp2 = (RadioGroup.LayoutParams) questionItem1.getLayoutParams();
				 lp2.width=RadioGroup.LayoutParams.MATCH_PARENT;
				 lp2.topMargin=marginTop;
			} else {
				questionItem.setText(minWenjunjl.getAnswerDes());
				questionItem.setTag(minWenjunjl);
				minWenjunjl.setAnsequestionId(js);
				questionItem.setOnCheckedChangeListener(onChangeListener);
				rdg.addView(questionItem);
				 RadioGroup.LayoutParams lp1 = (RadioGroup.LayoutParams) questionItem.getLayoutParams();
				 lp1.width=RadioGroup.LayoutParams.MATCH_PARENT;
				 lp1.topMargin=marginTop;
			}
			Log.i("j++", "j++" + j);
			j++;
			m++;
		}
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning false leaves the touch unconsumed, so normal handling goes on.
		return false;
	}

	/**
	 * One listener serves both requests, told apart by id: 2001 loads the paper and 2002 submits
	 * the answers.
	 */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String result) {
			if (!TextUtils.isEmpty(result) ) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					// Any result other than 1 falls through to closing the dialog with no message.
					if (json != null && json.optInt("result") == 1) {
						
						if (asyncTaskId == 2001) {
							
							 taskId = json.optInt("taskId");//任务ids。
							 biaoti = "" + json.optString("exampaperName");
							 duern = json.optInt("jionUserNum")+"   个人测试过";
							kaishiceshi_biaoti.setText(""
									+ json.optString("exampaperName"));
							kaishiceshi_renshu.setText(json
									.optInt("jionUserNum") + "   个人测试过");
							String WenJunList = json.optString("question");
							List<MyWenJunVo> temp = gson.fromJson(WenJunList,
									new TypeToken<List<MyWenJunVo>>() {
									}.getType());
							myWenJunVos.addAll(temp);
							s = myWenJunVos.size();
							// With s = 0 this is infinite, and the render call then fails on
							// get(0).
							biaoshifu = 100f/s;
							InintWenJunView();
							Log.i("temp", "temp" + temp.size());

						}
						if (asyncTaskId == 2002) {
							String suggestlist = json.optString("suggest");
							String resultlist = json.optString("s_result");
							List<MyResultVo> temp = gson.fromJson(resultlist,
									new TypeToken<List<MyResultVo>>() {
									}.getType());
							List<MySuggestVo> temp1 = gson.fromJson(
									suggestlist,
									new TypeToken<List<MySuggestVo>>() {
									}.getType());
							myResultVos.addAll(temp);
							mySuggestVos.addAll(temp1);
							Bundle bundle = new Bundle();
							// Each bundle list holds a single element, the whole result or
							// suggestion list, under one key.
							ArrayList list = new ArrayList();
							list.add(myResultVos);
							ArrayList list1 = new ArrayList();
							list1.add(mySuggestVos);
							if(taskId!=0){
								bundle.putInt("taskId", taskId);
							}
							bundle.putString("biaoti", biaoti);
							bundle.putString("duern", duern);
							bundle.putParcelableArrayList("resultlist", list);
							bundle.putParcelableArrayList("suggestlist", list1);
							Intent intent = new Intent(MyXinLiCePingTiMuFragement.this,
									MyXinLiCePingResultFragement.class);
							intent.putExtras(bundle);
							startActivity(intent);
							// Finishing takes the questionnaire off the stack, so Back from the
							// results does not return to it.
							finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(MyXinLiCePingTiMuFragement.this, "获取失败！", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(MyXinLiCePingTiMuFragement.this, "获取失败！", Toast.LENGTH_LONG).show();
			}
			// Runs after success, failure and caught exceptions alike, pairing with showDialog in
			// onPreExecute.
			closeDialog();

		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			Toast.makeText(MyXinLiCePingTiMuFragement.this, e.getMessage(), Toast.LENGTH_LONG).show();
			closeDialog();
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			// Callers pass null, so a fresh map is built; both requests get uid and exampaperId.
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			if (asyncTaskId == 2001) {
				param.put("uid", uid);
				param.put("exampaperId", ids);
			}
			if (asyncTaskId == 2002) {
				param.put("uid", uid);
				param.put("exampaperId", ids);
				param.put("answerIds", answerids);//多个答案id通过（，）隔开 。
			}
			BaseNetMap.DefMap(param);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, MyXinLiCePingTiMuFragement.this);
			dataTask.execute();

		}
	};

	private CompoundButton.OnCheckedChangeListener onChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (buttonView.getTag() != null) {
				MyWenJunAnswerVo answerVo = (MyWenJunAnswerVo) buttonView.getTag();
				if (buttonView instanceof RadioButton) {
					if (isChecked) {
						// 1 only when the option was drawn for the question now on screen; options
						// of an earlier group still fire when they change.
						xiaobiaoshifu = answerVo.getAnsequestionId() == js ? 1 : 0;
						// First answer for this question: it is appended to both lists so their
						// indexes stay aligned.
						if (!answeredQuestionIds.contains(answerVo.getAnsequestionId())) {
							selectedAnswerIds.add(answerVo.getAnswerId());
							answeredQuestionIds.add(answerVo.getAnsequestionId());
							if (xiaobiaoshifu == 1) {
								if (js < s - 1) {
									xiaobiaoshifu = 0;
									js++;
									// The next question is drawn 500 ms later, so the checked
									// state stays visible briefly; the null check skips it if
									// onDestroy already ran.
									new Handler().postDelayed(new Runnable() {
										public void run() {
											if (myWenJunVos == null) return;
											InintWenJunView();
										}
									}, 500);
								} else {
									Log.i("ids1" + selectedAnswerIds.size(), "ids2"
											+ answeredQuestionIds.size());
									if (selectedAnswerIds == null
											|| selectedAnswerIds.size() == 0) {
										Toast.makeText(
												MyXinLiCePingTiMuFragement.this,
												"请回答问题！", Toast.LENGTH_LONG).show();
										return;
									}
									// Example: selected ids 12, 7, 30 give ",12,7,30", and
									// substring(1) drops the leading comma to give "12,7,30".
									for (Integer integer : selectedAnswerIds) {
										answerids = answerids + "," + integer;
									}
									answerids = answerids.substring(1);
									asyncTaskCompleteListerner.lauchNewHttpTask(
											2002,
											"http://203.0.113.10/app_set_sence_exam_answer.jsp",
											null);
									Log.i("questionids" + questionids,
											"answerIds" + answerids);
								}
							} else {
								Toast.makeText(MyXinLiCePingTiMuFragement.this,
										"请回答问题！", Toast.LENGTH_LONG).show();
							}
						} else {
							// Already answered: its slot in answeredQuestionIds gives the entry of
							// selectedAnswerIds to overwrite, so a question never holds two
							// answers.
							int idsize = answeredQuestionIds
									.indexOf(answerVo.getAnsequestionId());
							if (idsize < selectedAnswerIds.size()) {
								if (selectedAnswerIds.get(idsize).intValue() != answerVo
										.getAnswerId()) {
									selectedAnswerIds.remove(idsize);
									selectedAnswerIds.add(idsize, answerVo.getAnswerId());
									if (xiaobiaoshifu == 1) {
										if (js < s - 1) {
											xiaobiaoshifu = 0;
											js++;
											// A changed answer to the current question moves on at
											// once, without the delay used for first answers.
											InintWenJunView();
										} else {
											Log.i("ids1" + selectedAnswerIds.size(),
													"ids2" + answeredQuestionIds.size());
											if (selectedAnswerIds == null
													|| selectedAnswerIds.size() == 0) {
												Toast.makeText(
														MyXinLiCePingTiMuFragement.this,
														"请回答问题！", Toast.LENGTH_LONG).show();
												return;
											} else {
												// Cleared first so a repeated submit does not append
												// to the string from an earlier one.
												answerids = "";
												for (Integer integer : selectedAnswerIds) {
													answerids = answerids + ","
															+ integer;
												}
												answerids = answerids
														.substring(1);
												asyncTaskCompleteListerner
														.lauchNewHttpTask(
																2002,
																"http://203.0.113.10/app_set_sence_exam_answer.jsp",
																null);
												Log.i("questionids"
														+ questionids,
														"answerIds" + answerids);
											}
										}
									} else if (answerVo.getAnsequestionId() == js) {
										Toast.makeText(
												MyXinLiCePingTiMuFragement.this,
												"请回答问题！", Toast.LENGTH_LONG).show();
									}
								}
							}
							Log.i("sssscc" + answerIds, "dasdasas"
									+ questionids);
						}
					}
				}
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kaishiceshi_next:
			// Only advances or submits when the current question has a selection; after an
			// automatic advance the flag is 0, so pressing before answering the new question shows
			// the please-answer toast.
			if (xiaobiaoshifu == 1) {
				if (js < s - 1) {
					xiaobiaoshifu = 0;
					js++;
					InintWenJunView();
				} else {
					Log.i("ids1" + selectedAnswerIds.size(), "ids2" + answeredQuestionIds.size());
					if (selectedAnswerIds == null || selectedAnswerIds.size() == 0) {
						Toast.makeText(MyXinLiCePingTiMuFragement.this, "请回答问题！", Toast.LENGTH_LONG).show();
						return;
					}
					// On the last question the flag stays 1 after answering, so each press
					// rebuilds answerids from scratch and sends 2002 again.
					answerids = "";
					for (Integer integer : selectedAnswerIds) {
						answerids = answerids + "," + integer;
					}
					answerids = answerids.substring(1);
					asyncTaskCompleteListerner.lauchNewHttpTask(2002,
							"http://203.0.113.10/app_set_sence_exam_answer.jsp",
							null);
					Log.i("questionids" + questionids, "answerIds" + answerids);
				}

			} else {
				Toast.makeText(MyXinLiCePingTiMuFragement.this, "请回答问题！", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

	}

}
