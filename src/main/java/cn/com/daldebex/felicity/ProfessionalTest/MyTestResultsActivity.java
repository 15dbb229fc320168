/*
 * Shows the result of a finished test and the comments on that test. onCreate reads the title, the
 * "duern" text, targetId, avg and the result and suggestion lists from the Intent extras, and
 * InintData renders them. Each onResume then reloads page 1 of the comments. All network calls go
 * through the one anonymous listener and are keyed by task id. 2001 submits a chosen suggested
 * paper and moves on to NowChangeActivity. 2002 loads a comment page and then chains 2003 for the
 * average rating. The listener's lauchNewHttpTask builds each request's parameters from the shared
 * fields uid, ids, page and targetId, so those must be set before a task is launched.
 */
package cn.com.daldebex.felicity.ProfessionalTest;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.Change.NowChangeActivity;
import cn.com.daldebex.felicity.ProfessionalTest.Adapter.MyWenJunAdapter;
import cn.com.daldebex.felicity.ProfessionalTest.Vo.MyResultVo;
import cn.com.daldebex.felicity.ProfessionalTest.Vo.MySuggestVo;
import cn.com.daldebex.felicity.ProfessionalTest.Vo.TestMethodComment;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.comment.CommentActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.Dialogs;

import cn.com.daldebex.felicity.request.json.JsonUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.platformtools.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyTestResultsActivity extends BaseActivity implements OnTouchListener, OnClickListener {

	private Button result_goto_gaibian, ceping_gobackss;
	private TextView result_biaoti, result_duren, result_result, result_zhuanjia;
	private LayoutInflater mInflater;
	private MyWenJunAdapter myWenJunAdapter;
	private Dialog dialog;
	private ListView listViewsb;
	private LinearLayout sbcmcc;
	private View mCenterView;
	private BaseActivity superActivity;
	/**
	 * Starts empty and is replaced from the extras; InintData iterates it, so it must not be null
	 * when InintData runs.
	 */
	private List<MyResultVo> myResultVos = new ArrayList<MyResultVo>();
	private List<MySuggestVo> mySuggestVos = new ArrayList<MySuggestVo>();

	private float avg;
	private String biaoti;
	private String duren;
	private String uid;
	private int ids;
	private int taskid = -1;
	private int targetId;
	/**
	 * Set from the "userScore" field of each comment response and handed to CommentActivity as the
	 * "avg" extra.
	 */
	private int userScore;

	/**
	 * Page number sent with the next comment request; getComments(true) resets it to 1 and each
	 * successful 2002 response increments it.
	 */
	private int page = 1;
	/**
	 * Total comment count from the "size" field of the last comment response, shown in commentNum.
	 */
	private int comNum;

	private List<TestMethodComment> comments = new ArrayList<TestMethodComment>();

	private TextView commentNum;

	private LinearLayout commentLayout;

	private RatingBar aveRating;

	private TextView goComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ceping_main_jieguo);

		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		// Both keys must be present or nothing is read, and the fields keep their defaults: null
		// strings, empty lists and targetId 0.
		if (null != bundle && bundle.containsKey("biaoti") && bundle.containsKey("duern")) {
			biaoti = bundle.getString("biaoti");
			duren = bundle.getString("duern");
			targetId = bundle.getInt("targetId");
			avg = bundle.getFloat("avg");

			// Each list extra is expected to hold a single element that is itself the whole list,
			// so element 0 is cast to the list type.
			ArrayList lists = bundle.getParcelableArrayList("resultlist");
			myResultVos = (List<MyResultVo>) lists.get(0);
			ArrayList lists1 = bundle.getParcelableArrayList("suggestlist");
			mySuggestVos = (List<MySuggestVo>) lists1.get(0);
		}

		// InintView must run first because InintData writes into the views it looks up.
		InintView();
		InintData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume clears the rendered comments and requests page 1 again, so the list is
		// rebuilt after returning from CommentActivity.
		getComments(true);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			myResultVos = null;
			mySuggestVos = null;
			myWenJunAdapter = null;
			System.gc();
		} catch (Exception e) {

		}
	}

	/**
	 * 提交选中的问卷，成功后进入改变页面
	 */
	private void inintDatew() {
		// Task 2001 gets its uid and taskExamPaperId from lauchNewHttpTask, so ids must already
		// hold the chosen paper, as the dialog's item click sets it.
		asyncTaskCompleteListerner.lauchNewHttpTask(2001,
				"http://203.0.113.10/app_set_user_taskexampaper.jsp", null);

	}

	private void InintView() {
		result_goto_gaibian = (Button) findViewById(R.id.result_goto_gaibian);
		result_goto_gaibian.setOnClickListener(this);
		sbcmcc = (LinearLayout) findViewById(R.id.sbcmcc);
		ceping_gobackss = (Button) findViewById(R.id.ceping_gobackss);
		ceping_gobackss.setOnClickListener(this);
		result_biaoti = (TextView) findViewById(R.id.result_biaoti);
		result_duren = (TextView) findViewById(R.id.result_duren);
		result_result = (TextView) findViewById(R.id.result_result);
		result_zhuanjia = (TextView) findViewById(R.id.result_zhuanjia);

		aveRating = (RatingBar) findViewById(R.id.aveRating);
		commentLayout = (LinearLayout) findViewById(R.id.comments);
		commentNum = (TextView) findViewById(R.id.commentNum);
		goComment = (TextView) findViewById(R.id.goComment);

		goComment.setOnClickListener(this);
	}

	private void InintData() {
		result_biaoti.setText(biaoti);
		result_duren.setText(duren);
		StringBuffer sb = new StringBuffer();
		// Descriptions are joined with no separator, and "" + turns a null description into the
		// text "null".
		for (int i = 0; i < myResultVos.size(); i++) {
			sb.append("" + myResultVos.get(i).getDes());

		}
		Log.i("sb", "sb" + sb);
		SpannableString sp = new SpannableString("测试结果:  " + sb);
		// The span covers offsets 0 to 5, so only the label before the two spaces is coloured.
		sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7f00")), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		result_result.setText(sp);

		StringBuffer sb1 = new StringBuffer();
		// The suggestion block appears only for a non-empty list, and the button that opens the
		// choice dialog appears if any suggestion has a non-empty paper name.
		if (mySuggestVos.size() != 0) {
			sbcmcc.setVisibility(View.VISIBLE);
			for (int i = 0; i < mySuggestVos.size(); i++) {
				String name = mySuggestVos.get(i).getTaskExampaperName();
				if (!TextUtils.isEmpty(name)) {
					result_goto_gaibian.setVisibility(View.VISIBLE);
				}
				Log.i("mySuggestVos.get(i).getDes()", "" + mySuggestVos.get(i).getDes());
				sb1.append("" + mySuggestVos.get(i).getDes());
			}
			Log.i("sb", "sb" + sb1);
			System.out.println("length--->>>" + sb1.length());
			// For example, one suggestion whose description is "" gives length 0, and both the
			// block and the text are hidden; a null description becomes "null" with length 4 and
			// is shown.
			if (sb1.length() == 1 || sb1.length() == 0) {
				sbcmcc.setVisibility(View.GONE);
				result_zhuanjia.setVisibility(View.GONE);
			} else {
				SpannableString sp1 = new SpannableString("专家建议:  " + sb1);
				sp1.setSpan(new ForegroundColorSpan(Color.parseColor("#EFA05A")), 0, 5,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				result_zhuanjia.setText(sp1);
			}
		}

		// Read with null as the default, so a missing uid is sent as null in every request.
		uid = PreferencesUtil.getString(this, "uid", null);
	}

	/**
	 * With is1st true it restarts at page 1 and clears the rendered rows; otherwise the next page
	 * is appended to the existing rows.
	 */
	private void getComments(boolean is1st) {
		if (is1st) {
			page = 1;
			commentLayout.removeAllViews();
		}
		asyncTaskCompleteListerner.lauchNewHttpTask(2002, "http://203.0.113.10/DaldebexAPI/getCommentList.action", null);
	}

	private void getAvgRating() {
		asyncTaskCompleteListerner.lauchNewHttpTask(2003, "http://203.0.113.10/DaldebexAPI/getAvg.action", null);
	}

	/**
	 * Appends one row per comment of the latest page without clearing the layout; clearing is done
	 * only by getComments(true).
	 */
	private void initCommentData() {
		commentNum.setText(comNum + "");
		if (comments.size() != 0) {

			for (TestMethodComment comment : comments) {
				LinearLayout commentView = commentView(comment);
				commentLayout.addView(commentView);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	/**
	 * Hides whatever fragment is in content_container and adds the new one on the back stack, so a
	 * fragment must already be in that container.
	 */
	private void switchFragment(Fragment fragment) {

		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_container);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(f);
		ft.add(R.id.content_container, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	private void shows() {
		View view = LayoutInflater.from(this).inflate(R.layout.xuuanzheshijun, null);

		dialog = new Dialogs(this, R.style.MyDialogStyle);
		listViewsb = (ListView) view.findViewById(R.id.listViewsb);
		// Walks backwards so each removal leaves the unvisited lower indexes unchanged; it drops
		// suggestions with empty paper names from the shared list, so adapter positions match list
		// indexes.
		for (int i = mySuggestVos.size() - 1; i >= 0; i--) {
			if (TextUtils.isEmpty(mySuggestVos.get(i).getTaskExampaperName())) {
				mySuggestVos.remove(i);
			}
		}
		Log.i("mySuggestVos", "mySuggestVos" + mySuggestVos.size());
		myWenJunAdapter = new MyWenJunAdapter(mySuggestVos, this);
		listViewsb.setAdapter(myWenJunAdapter);
		listViewsb.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				dialog.dismiss();
				// position indexes the filtered list; lauchNewHttpTask sends the id read here for
				// task 2001.
				ids = mySuggestVos.get(position).getTaskExampaperId();
				inintDatew();
			}
		});

		dialog.setContentView(view);
		dialog.show();
	}

	// 网络接受数据处理
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {

			// A response counts as success only if it is non-empty, parses as JSON and has
			// "result" equal to 1; otherwise a toast shows errMsg or a fixed failure text.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					if (null != json && json.optInt("result") == 1) {
						if (asyncTaskId == 2001) {
							closeDialog();
							Bundle bundle = new Bundle();
							Intent intent = new Intent(MyTestResultsActivity.this, NowChangeActivity.class);
							bundle.putInt("number", ids);
							intent.putExtras(bundle);
							startActivity(intent);
							// Finishing removes this screen, so going back from NowChangeActivity
							// does not return here.
							finish();
						} else if (asyncTaskId == 2002) {
							// Incremented on success, so a later call with is1st false asks for
							// the following page.
							page++;
							comNum = json.optInt("size");
							userScore = json.optInt("userScore");
							// This page's comments replace the field; rows are added only when the
							// parsed list is not null.
							comments = JsonUtil.fromJsonList(json.optString("list"), TestMethodComment.class);
							if (null != comments) {
								initCommentData();
							}
							// The average rating is requested only after a comment page succeeds,
							// which chains task 2003 onto 2002.
							getAvgRating();
							closeDialog();
						} else if (asyncTaskId == 2003) {
							// The average is read as a double and narrowed to float for the
							// RatingBar.
							aveRating.setRating((float) json.optDouble("avg"));
							closeDialog();
						}
					} else {
						Toast.makeText(MyTestResultsActivity.this, json.optString("errMsg"), Toast.LENGTH_LONG).show();
						closeDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(MyTestResultsActivity.this, "获取失败！", Toast.LENGTH_LONG).show();
					closeDialog();
				}

			} else {
				Toast.makeText(MyTestResultsActivity.this, "获取失败！", Toast.LENGTH_LONG).show();
				closeDialog();
			}

		}

		@Override
		public void onPreExecute(int asyncTaskId, String url, Map<String, Object> param) {
			// A progress dialog opens before each request; for ids 2001, 2002 and 2003 every
			// completion and error branch closes it.
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			Toast.makeText(MyTestResultsActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
			closeDialog();
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {

			// All callers shown here pass null, so the map is created here and filled according to
			// the task id.
			if (param == null) {
				param = new HashMap<String, Object>();
			}

			if (asyncTaskId == 2001) {
				param.put("uid", uid);
				param.put("taskExamPaperId", ids);
			} else if (asyncTaskId == 2002) {
				param.put("uid", uid);
				param.put("page", page);
				param.put("paperId", targetId);
				// cType 1 is the same constant that onClick passes to CommentActivity.
				param.put("cType", 1);

			} else if (asyncTaskId == 2003) {
				param.put("uid", uid);

				param.put("paperId", targetId);
				param.put("cType", 1);

			}

			BaseNetMap.DefMap(param);
			// The task reports back to this listener and uses the activity as its context.
			HttpDataNewTask execute = new HttpDataNewTask(this, param, url, asyncTaskId, MyTestResultsActivity.this);
			execute.execute();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Going back opens TeststListActivity explicitly and finishes this screen.
		case R.id.ceping_gobackss:
			Intent intent = new Intent(this, TeststListActivity.class);
			startActivity(intent);
			android.util.Log.e("ceping_gobackss---", "MyXinLiCePingMainFragement");
			finish();
			break;

		case R.id.result_goto_gaibian:
			shows();
			break;
		case R.id.goComment:
			Intent commentIntent = new Intent(this, CommentActivity.class);
			commentIntent.putExtra("targetId", targetId);
			commentIntent.putExtra("cType", 1);
			// Sends the user's own score from the last comment response under the key "avg", not
			// the avg field.
			commentIntent.putExtra("avg", userScore);

			startActivity(commentIntent);
			break;
		}
	}

	/**
	 * Builds one comment row from a fresh inflation; the row is not attached until initCommentData
	 * adds it.
	 */
	private LinearLayout commentView(final TestMethodComment comment) {
		final LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.row_comment_test_method,
				null);
		final TextView ratingText = (TextView) view.findViewById(R.id.ratingText);
		final TextView name = (TextView) view.findViewById(R.id.name);
		final TextView date = (TextView) view.findViewById(R.id.date);
		final TextView text = (TextView) view.findViewById(R.id.text);
		final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);

		text.setText(comment.getSummary());
		ratingText.setText(comment.getScore() + "");
		name.setText(comment.getNickName());
		date.setText(comment.getTime());
		ratingBar.setRating(comment.getScore());

		// 点击在全文与四行省略之间切换
		text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the last line is ellipsized, the row expands to full text; otherwise it
				// collapses to four lines ending in an ellipsis. Before layout the line count is 0
				// and a click does nothing.
				if (text.getLineCount() > 0) {
					if (text.getLayout().getEllipsisCount(text.getLineCount() - 1) > 0) {
						text.setEllipsize(null);
						text.setSingleLine(false);
					} else {
						text.setEllipsize(TruncateAt.END);
						text.setMaxLines(4);
					}
				}
			}
		});

		return view;

	}
}
