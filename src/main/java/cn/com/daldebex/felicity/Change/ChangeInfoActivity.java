/*
 * Shows one DailyTask passed in the launching Intent under "task": its name, description, reader
 * count, picture and average rating. There are also buttons to go back, open the comments or start
 * the task. onCreate copies fields from the task, then InintView binds the views and fills them.
 * onClick routes taps to other activities or to a ShowCommentDialog. The anonymous listener builds
 * request 2001's parameters in lauchNewHttpTask, shows a dialog before the request runs and closes
 * it on completion or error.
 */
package cn.com.daldebex.felicity.Change;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.Change.Vo.DailyTask;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.comment.ShowCommentDialog;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangeInfoActivity extends BaseActivity implements View.OnTouchListener,View.OnClickListener{
/**
 * InintView reads the average rating straight from this object, so the Intent must carry "task"
 * for the screen to be built.
 */
private DailyTask dailyTask;

	/**
	 * The task id, copied from dailyTask and passed to NowChangeActivity as "number".
	 */
	private int ids; 
	private String uid ;

	private TextView change_jieshao_biaoti;
	private TextView change_jieshao__ceshiren;
	private TextView change_jieshao__content;
	private ImageView change_jieshao__pic;
	private Button change_jieshao__start_bt;
	private Button fanhuiss;
	
	private String paperName;
	private String paperDes;
	private String picPath;
	private int joinUserNum;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.changge_changejieshao);
		Bundle bundle=new Bundle();
		bundle = getIntent().getExtras();
		// Fields are copied only when the extras hold "task"; otherwise the strings stay null and
		// the counts stay zero.
		if(bundle!=null && bundle.containsKey("task")){
			dailyTask = (DailyTask) bundle.getSerializable("task");
			ids = dailyTask.getId();
			paperDes = dailyTask.getDescription();
			paperName = dailyTask.getName();
			picPath = dailyTask.getPicPath();
			joinUserNum = dailyTask.getJoinUserNum();
		}
		
		// Runs after the fields above are set, because it writes them into the views.
		InintView();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume so the Umeng analytics session follows this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Drops the image loader's in-memory cache when the screen closes; any exception here
			// is swallowed so destruction still completes.
			BaseApplication.imageLoader.clearMemoryCache();
			System.gc();
		} catch (Exception e) {
		}
	}
	private void InintView(){
		
		fanhuiss = (Button) findViewById(R.id.fanhuiss);
		fanhuiss.setOnClickListener(this);
		change_jieshao_biaoti = (TextView) findViewById(R.id.change_jieshao_biaoti);
		change_jieshao__ceshiren = (TextView) findViewById(R.id.change_jieshao__ceshiren);
		change_jieshao__content = (TextView) findViewById(R.id.change_jieshao__content);
		change_jieshao__pic = (ImageView) findViewById(R.id.change_jieshao__pic);
		change_jieshao__start_bt = (Button) findViewById(R.id.change_jieshao__start_bt);
		change_jieshao__start_bt.setOnClickListener(this);
		
		// With string concatenation, a null name or description shows as the text "null" instead
		// of throwing.
		change_jieshao_biaoti.setText(""+ paperName);
		change_jieshao__content.setText("" + paperDes);
		// The reader count is followed by a fixed label.
		change_jieshao__ceshiren.setText(joinUserNum+"人在读");
		// picPath is a relative path joined to the server base address.
		BaseApplication.imageLoader.displayImage("http://203.0.113.10/" + picPath, change_jieshao__pic);
		ratingBar=(RatingBar) findViewById(R.id.ratingBar);
		ratingText=(TextView) findViewById(R.id.ratingText);
		ratingBar.setRating(dailyTask.getAvg());
		ratingText.setText(dailyTask.getAvg()+"");
		showComment=(TextView) findViewById(R.id.showComment);
		commentLayout=(RelativeLayout) findViewById(R.id.commentLayout);
		commentList=(ListView) findViewById(R.id.commentList);
		loading=(ProgressBar) findViewById(R.id.loading);
		showComment.setOnClickListener(this);
	}
	
	
	private RatingBar ratingBar;
	private TextView ratingText;

	private TextView showComment;
	
	
	private void inintDate(){
		// The uid is read from preferences at request time; lauchNewHttpTask puts it into request
		// 2001's parameters.
		uid = PreferencesUtil.getString(ChangeInfoActivity.this, "uid",null);
		asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.10/app_set_user_taskexampapertask.jsp", null);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhuiss:
			// Back starts MyChangMainActivity again and finishes this screen.
			Intent intent = new Intent(ChangeInfoActivity.this,MyChangMainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.showComment://查看评论
			new ShowCommentDialog(dailyTask, getSupportFragmentManager());
			break;
		case R.id.change_jieshao__start_bt:
			Intent intent2 =new Intent(this,NowChangeActivity.class);
			Bundle bundle=new Bundle();
			// Only the task id is passed to NowChangeActivity.
			bundle.putInt("number", ids);
			intent2.putExtras(bundle);
			startActivity(intent2);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Hides the fragment currently in content_container and adds the new one on top. It goes on
	 * the back stack, so Back shows the hidden one again.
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
	

	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			// A null map is replaced with an empty one, so callers may pass null, as inintDate
			// does.
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			// Request 2001 gets a fixed taskExamPaperTaskId of 2 plus the stored uid; other ids
			// send only what the caller passed.
			if (asyncTaskId == 2001) {
				param.put("taskExamPaperTaskId", 2);
				param.put("uid", uid);
			} 
			BaseNetMap.DefMap(param);
			// The task reports back to this same listener with the request id, which links each
			// reply to its request.
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, ChangeInfoActivity.this);
			dataTask.execute();
		}

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String data) {

			// An empty reply shows a failure toast; a non-empty one is parsed as JSON, and parse
			// errors are only printed.
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					Gson gson = new Gson();
					if (jsonObject != null) {
						jsonObject.optInt("result");
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				Toast.makeText(ChangeInfoActivity.this, "获取失败！", Toast.LENGTH_LONG)
						.show();
			}
			// Closes the dialog opened in onPreExecute, whether the reply was empty or not.
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url, Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			// Task errors show their message and also close the progress dialog.
			Toast.makeText(ChangeInfoActivity.this, e.getMessage(),
					Toast.LENGTH_LONG).show();
			closeDialog();
		}

	};

	 private ListView commentList;
	 private RelativeLayout commentLayout;
	 private ProgressBar loading;
	
}
