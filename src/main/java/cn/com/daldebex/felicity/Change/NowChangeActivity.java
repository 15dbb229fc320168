/*
 * Shows one task as seven daily pictures and sends a single request, always under task id 2001.
 * The request goes to one of three server endpoints, chosen by which ids arrived in the launching
 * intent. The shared listener adds uid and those ids to the request. On success it fills the
 * title, the progress text, seven pictures and seven order numbers from the returned task list,
 * keeping the paper fields for later taps. Tapping one of the seven clickable pictures opens
 * TodayChangeActivity for that day's entry, unless the launching extras marked today as finished.
 * The back button and the link both return to MyChangMainActivity.
 */
package cn.com.daldebex.felicity.Change;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.Change.Vo.MyNewChangeVo;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人中心
 * 任务列表
 */
public class NowChangeActivity extends BaseActivity implements
		View.OnTouchListener,View.OnClickListener {

	/**
	 * -1 means no system task id came in the extras. The value picks the endpoint in inintDate and
	 * is sent as taskExamPaperId whenever it is not -1.
	 */
	private int ids = -1;// 系统任务ID 我们想要进行的任务
	/**
	 * Set only from the "todayfinsh" extra, and compared with 1 in every picture case of onClick.
	 */
	private int todayFinished = -1;
	private int finishTasksNum = 0;// 当前任务下已经完成的天数
	/**
	 * Consulted for the endpoint only when ids is -1, where any value >= 0 picks the
	 * personal-status endpoint. lauchNewHttpTask sends it only when it is > 0, so a value of 0
	 * picks that endpoint without sending the id.
	 */
	private int UserTaskExampaperId = -1;//个人任务ID  在没有系统任务ID的情况下调用
	private LayoutInflater mInflater;
	private BaseActivity superActivity;
	private String uid;

	private TextView nowchange_title, nowchang_introdecr,change_mainnew_mychange;
	/**
	 * Filled from a successful response and forwarded as extras by every picture tap. Until a
	 * response arrives they are null, and joinUserNum is 0.
	 */
	private String picPath, paperName, paperDes;
	private int joinUserNum;
	
	/**
	 * The first seven show a finished day's "after" picture; the second seven are the tappable
	 * ones, showing the "before" picture and hidden once that day is finished.
	 */
	private ImageView nowchang_pic1, nowchang_pic2, nowchang_pic3, nowchang_pic4,
			nowchang_pic5, nowchang_pic6, nowchang_pic7;
	private ImageView nowchang_pic11, nowchang_pic22, nowchang_pic33, nowchang_pic44,
	nowchang_pic55, nowchang_pic66, nowchang_pic77;
	/**
	 * textView3 holds the prompt naming the next day; xuhao1 to xuhao7 show the order index of
	 * entries 0 to 6.
	 */
	private TextView textView3,xuhao1,xuhao2,xuhao3,xuhao4,xuhao5,xuhao6,xuhao7;
	private Button newchange_goback;
	
	
	/**
	 * Grows by addAll on each successful 2001 response without being cleared first, while the
	 * display and the taps only read indices 0 to 6.
	 */
	private List<MyNewChangeVo> myNewChangeVos=new ArrayList<MyNewChangeVo>();
	private MyNewChangeVo myNewChangeVo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.changge_nowchange);
	
		Bundle b = new Bundle();
		Bundle bundle = this.getIntent().getExtras();
		// Bundle.getInt returns 0 for an absent key, so when "number" is present but the other
		// keys are not, those three fields become 0 rather than keeping their defaults. When
		// "number" is absent all four keep their defaults.
		if (bundle != null && bundle.containsKey("number")) {
			ids = bundle.getInt("number");// 取得系统任务ID
			todayFinished=bundle.getInt("todayfinsh");//今天是否完成
			finishTasksNum=bundle.getInt("finishTasksNum");//个人任务下已经完成的任务天数
			UserTaskExampaperId=bundle.getInt("UserTaskExampaperId");//获取个人任务ID
			Log.i("UserTaskExampaperId", "todayfinshss"+ids);
		}

		// Views are bound before the request is launched, because the listener's callbacks write
		// into these fields.
		InintView();// 初始化控件
		inintDate();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses and resumes the Umeng analytics session together with the activity.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Only the back button, the link text and the seven tappable pictures get click listeners, all
	 * handled by onClick.
	 */
	private void InintView() {
		
		newchange_goback=(Button)findViewById(R.id.newchange_goback);
		newchange_goback.setOnClickListener(this);
		
		nowchange_title = (TextView) findViewById(R.id.nowchange_title);
		nowchang_introdecr = (TextView) findViewById(R.id.nowchang_introdecr);
		change_mainnew_mychange=(TextView) findViewById(R.id.change_mainnew_mychange);
		change_mainnew_mychange.setOnClickListener(this);
		
		nowchang_pic1 = (ImageView) findViewById(R.id.nowchang_pic1);
		nowchang_pic11 = (ImageView) findViewById(R.id.nowchang_pic11);
		nowchang_pic11.setOnClickListener(this);
		nowchang_pic2 = (ImageView) findViewById(R.id.nowchang_pic2);
		nowchang_pic22 = (ImageView) findViewById(R.id.nowchang_pic22);
		nowchang_pic22.setOnClickListener(this);
		nowchang_pic3 = (ImageView) findViewById(R.id.nowchang_pic3);
		nowchang_pic33 = (ImageView) findViewById(R.id.nowchang_pic33);
		nowchang_pic33.setOnClickListener(this);
		nowchang_pic4 = (ImageView) findViewById(R.id.nowchang_pic4);
		nowchang_pic44 = (ImageView) findViewById(R.id.nowchang_pic44);
		nowchang_pic44.setOnClickListener(this);
		nowchang_pic5 = (ImageView) findViewById(R.id.nowchang_pic5);
		nowchang_pic55 = (ImageView) findViewById(R.id.nowchang_pic55);
		nowchang_pic55.setOnClickListener(this);
		nowchang_pic6 = (ImageView) findViewById(R.id.nowchang_pic6);
		nowchang_pic66 = (ImageView) findViewById(R.id.nowchang_pic66);
		nowchang_pic66.setOnClickListener(this);
		nowchang_pic7 = (ImageView) findViewById(R.id.nowchang_pic7);
		nowchang_pic77 = (ImageView) findViewById(R.id.nowchang_pic77);
		nowchang_pic77.setOnClickListener(this);
		
		textView3=(TextView)findViewById(R.id.textView3);
		
		xuhao1=(TextView)findViewById(R.id.xuhao1);
		xuhao2=(TextView)findViewById(R.id.xuhao2);
		xuhao3=(TextView)findViewById(R.id.xuhao3);
		xuhao4=(TextView)findViewById(R.id.xuhao4);
		xuhao5=(TextView)findViewById(R.id.xuhao5);
		xuhao6=(TextView)findViewById(R.id.xuhao6);
		xuhao7=(TextView)findViewById(R.id.xuhao7);
		
	}

	/**
	 * Examples: with no extras, ids and UserTaskExampaperId stay -1 and the system task list
	 * endpoint is used. With ids -1 and UserTaskExampaperId 8, the personal-status endpoint is
	 * used. Any ids other than -1 goes to the set endpoint. All three use task id 2001, so one
	 * branch of onTaskComplete handles them alike.
	 */
	private void inintDate() {
		// Read here, then added to every 2001 request; it is null when no uid was stored.
		uid = PreferencesUtil.getString(this, "uid", null);
		if (ids == -1) {
			Log.i("asyncTaskCompleteListerner", "asyncTaskCompleteListerner"+UserTaskExampaperId);
			if(UserTaskExampaperId>=0){
			asyncTaskCompleteListerner.lauchNewHttpTask(2001,"http://203.0.113.10/app_get_user_taskexampaper_status.jsp",null);//个人任务
			}else{
				Log.i("asyncTaskCompleteListerner", "asyncTaskCompleteListerner2"+UserTaskExampaperId);
				asyncTaskCompleteListerner.lauchNewHttpTask(2001,"http://203.0.113.10/app_get_user_taskexampapertask.jsp", null);//系统任务
			}
		}else
		{
			Log.i("asyncTaskCompleteListerner", "asyncTaskCompleteListerner3"+UserTaskExampaperId);
			asyncTaskCompleteListerner.lauchNewHttpTask(2001,
					"http://203.0.113.10/app_set_user_taskexampaper.jsp", null);
			
			}

	}

	/**
	 * lauchNewHttpTask builds the parameters and starts the task; onPreExecute opens the progress
	 * dialog, and onTaskComplete or onOAException closes it.
	 */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int taskId, Map<String, Object> param,
				String result) {
			// An empty result only shows a toast; the dialog is still closed and the activity
			// stays open.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Gson gson = new Gson();
					int finishedDays=0;
					// Only result 1 counts as success. Any other value, including a missing field
					// (optInt gives 0), shows errMsg and finishes the activity.
					if (jsonObject != null
							&& jsonObject.optInt("result") == 1) {

						if (taskId == 2001) {
							
							paperDes=jsonObject.optString("paperDes");//任务描述
							paperName=jsonObject.optString("paperName");//任务名字
							nowchange_title.setText(paperName);
							picPath=jsonObject.optString("picPath");//图片
							joinUserNum=jsonObject.optInt("joinUserNum");
							
							int questionTaskId=jsonObject.optInt("taskId");//题目id
							int num=jsonObject.optInt("questionId");//问题id
							int anyertype=jsonObject.optInt("answerType");//答案类型
							String questionDes=jsonObject.optString("questionDes");//问题描述
							
							// "task" holds a JSON array parsed by Gson into MyNewChangeVo objects.
							// When it is missing or empty, nothing below runs and the views keep
							// their layout content.
							if (!TextUtils.isEmpty(jsonObject
									.optString("task"))) {
								String WenJunList = jsonObject
										.optString("task");
								List<MyNewChangeVo> WenjunMapList = gson
										.fromJson(
												WenJunList,
												new TypeToken<List<MyNewChangeVo>>() {
												}.getType());
								myNewChangeVos.addAll(WenjunMapList);
								
								
								
								// Entries 0 to 6 are read by fixed index. With fewer than seven,
								// get throws, the catch below logs it, and only the views set
								// before that point are changed.
								if (myNewChangeVos.get(0).getIsFinished()==1) {
									finishedDays++;
									nowchang_pic11.setVisibility(View.GONE);
									BaseApplication.imageLoader.displayImage(
											"http://203.0.113.10/"
													+ myNewChangeVos.get(0).getTaskAftPicPath(),
											nowchang_pic1);
								}
								if (myNewChangeVos.get(1).getIsFinished()==1) {
									finishedDays++;
									nowchang_pic22.setVisibility(View.GONE);
									BaseApplication.imageLoader.displayImage(
											"http://203.0.113.10/"
													+ myNewChangeVos.get(1).getTaskAftPicPath(),
											nowchang_pic2);
								}
								if (myNewChangeVos.get(2).getIsFinished()==1) {
									finishedDays++;
									nowchang_pic33.setVisibility(View.GONE);
									BaseApplication.imageLoader.displayImage(
											"http://203.0.113.10/"
													+ myNewChangeVos.get(2).getTaskAftPicPath(),
											nowchang_pic3);
								}
								if (myNewChangeVos.get(3).getIsFinished()==1) {
									finishedDays++;
									nowchang_pic44.setVisibility(View.GONE);
									BaseApplication.imageLoader.displayImage(
											"http://203.0.113.10/"
													+ myNewChangeVos.get(3).getTaskAftPicPath(),
											nowchang_pic4);
								}
								if (myNewChangeVos.get(4).getIsFinished()==1) {
									finishedDays++;
									nowchang_pic55.setVisibility(View.GONE);
									BaseApplication.imageLoader.displayImage(
											"http://203.0.113.10/"
													+ myNewChangeVos.get(4).getTaskAftPicPath(),
											nowchang_pic5);
								}
								if (myNewChangeVos.get(5).getIsFinished()==1) {
									finishedDays++;
									nowchang_pic66.setVisibility(View.GONE);
									BaseApplication.imageLoader.displayImage(
											"http://203.0.113.10/"
													+ myNewChangeVos.get(5).getTaskAftPicPath(),
											nowchang_pic6);
								}
								if (myNewChangeVos.get(6).getIsFinished()==1) {
									finishedDays++;
									nowchang_pic77.setVisibility(View.GONE);
									BaseApplication.imageLoader.displayImage(
											"http://203.0.113.10/"
													+ myNewChangeVos.get(6).getTaskAftPicPath(),
											nowchang_pic7);
								}
								
								// finishedDays counts only the first seven entries, but the total is
								// the full list size. For example, 7 entries with 3 finished gives
								// 4 days left and "今天，请你掀开4号".
								int remainingDays=WenjunMapList.size()-finishedDays;// 剩余天数
	
								
								// finishedDays counts finished entries, not a position. "finishedDays+1"
								// names the next day only when the finished days are the leading
								// ones.
								nowchang_introdecr.setText("你已经完成本任务的"+finishedDays+"天任务,还有"+remainingDays+"天,请加油！");
								
								textView3.setText("今天，请你掀开"+(finishedDays+1)+"号");
								// All seven "before" pictures are loaded, including those hidden
								// above for finished days. Each URL is the server base followed by
								// the entry's relative path.
								BaseApplication.imageLoader.displayImage(
										"http://203.0.113.10/"
												+ myNewChangeVos.get(0).getTaskPrePicPath(),
										nowchang_pic11);
								BaseApplication.imageLoader.displayImage(
										"http://203.0.113.10/"
												+ myNewChangeVos.get(1).getTaskPrePicPath(),
										nowchang_pic22);
								BaseApplication.imageLoader.displayImage(
										"http://203.0.113.10/"
												+ myNewChangeVos.get(2).getTaskPrePicPath(),
										nowchang_pic33);
								BaseApplication.imageLoader.displayImage(
										"http://203.0.113.10/"
												+ myNewChangeVos.get(3).getTaskPrePicPath(),
										nowchang_pic44);
								
								BaseApplication.imageLoader.displayImage(
										"http://203.0.113.10/"
												+ myNewChangeVos.get(4).getTaskPrePicPath(),
										nowchang_pic55);
								BaseApplication.imageLoader.displayImage(
										"http://203.0.113.10/"
												+ myNewChangeVos.get(5).getTaskPrePicPath(),
										nowchang_pic66);
								BaseApplication.imageLoader.displayImage(
										"http://203.0.113.10/"
												+ myNewChangeVos.get(6).getTaskPrePicPath(),
										nowchang_pic77);
								
								
								// The index is turned into a string first, since an int passed to
								// setText would be taken as a string resource id.
								xuhao1.setText(myNewChangeVos.get(0).getTaskOrderIndex()+"");
								xuhao2.setText(myNewChangeVos.get(1).getTaskOrderIndex()+"");
								xuhao3.setText(myNewChangeVos.get(2).getTaskOrderIndex()+"");
								xuhao4.setText(myNewChangeVos.get(3).getTaskOrderIndex()+"");
								xuhao5.setText(myNewChangeVos.get(4).getTaskOrderIndex()+"");
								xuhao6.setText(myNewChangeVos.get(5).getTaskOrderIndex()+"");
								xuhao7.setText(myNewChangeVos.get(6).getTaskOrderIndex()+"");
								
								}
							}

					} else {
						Toast.makeText(NowChangeActivity.this,
								jsonObject.optString("errMsg"),Toast.LENGTH_LONG).show();
						NowChangeActivity.this.finish();

					}

				} catch (Exception e) {
					// Parse and index failures are only logged, and execution still reaches
					// closeDialog.
					e.printStackTrace();
				}

			} else {
				
				Toast.makeText(NowChangeActivity.this,
						"获取失败！",Toast.LENGTH_LONG).show();
			}
			// Reached on every path, including after finish() was called for a failed result.
			closeDialog();

		}

		@Override
		public void onPreExecute(int taskId, String url,
				Map<String, Object> param) {
			// Paired with closeDialog in onTaskComplete and onOAException.
			showDialog();

		}

		@Override
		public void onOAException(int taskId, SinException e) {
			// Shows the network exception message and closes the dialog, but keeps the activity
			// open.
			Toast.makeText(NowChangeActivity.this,
					e.getMessage(),Toast.LENGTH_LONG).show();
			closeDialog();

		}

		@Override
		public void lauchNewHttpTask(int taskId, String url,
				Map<String, Object> param) {
			// Lets callers such as inintDate pass null and still have uid and the ids added.
			if (param == null) {
				param = new HashMap<String, Object>();

			}
			if (taskId == 2001) {
				param.put("uid", uid);
				// The two ids are checked independently, so both can be sent. For example, ids 5
				// with UserTaskExampaperId 12 sends taskExamPaperId 5 and userTaskExampaperId 12.
				if (UserTaskExampaperId>0) {//个人任务ID
					param.put("userTaskExampaperId", UserTaskExampaperId);
					
				}				
				if (ids!=-1) {//系统任务ID
					param.put("taskExamPaperId", ids);
					
				}

			}

			BaseNetMap.DefMap(param);
			// Here this is the listener itself, so the task reports back to onTaskComplete with
			// the same taskId.
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					taskId, NowChangeActivity.this);
			dataTask.execute();

		}

	};
	
	/**
	 * Returning false leaves any touch it receives to normal handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	/**
	 * Hides whatever fragment is in content_container and adds the new one. The back stack entry
	 * makes Back undo both the hide and the add.
	 */
	private void switchFragment(Fragment fragment) {
		
		Fragment f = getSupportFragmentManager().findFragmentById(
				R.id.content_container);
		
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.hide(f);
		ft.add(R.id.content_container, fragment);

		// 添加到后台堆栈
		ft.addToBackStack(null);

		ft.commit();
	}

	@Override
	public void onDestroy() {
		// Through the static ctx, tells MyChangMainActivity to switch to frame 2 before this
		// activity is torn down; skipped when ctx is null.
		if (MyChangMainActivity.ctx != null) {
			MyChangMainActivity.ctx.changFram(2);
		}
		super.onDestroy();
		try {
			// After super.onDestroy, the list is dropped and the image loader's memory cache is
			// cleared; any exception here is ignored.
			myNewChangeVos=null;
			BaseApplication.imageLoader.clearMemoryCache();
			System.gc();
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		Bundle b = new Bundle();
		switch (v.getId()) {
		// The back button and the link behave the same: open MyChangMainActivity and finish this
		// one.
		case R.id.newchange_goback:
			Intent intent=new Intent(this, MyChangMainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.change_mainnew_mychange:
			Intent intent1=new Intent(this, MyChangMainActivity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.nowchang_pic11:
			// Each picture case first checks that the list is longer than its index. Before any
			// response the list is empty, so taps do nothing. With three entries, pic11 to pic33
			// respond and pic44 to pic77 do not.
			if (myNewChangeVos.size() <= 0) break;
			// todayFinished comes from the "todayfinsh" extra and is never updated after onCreate.
			// A value of 1 blocks every day's picture, not only the current one.
			if(todayFinished!=1){
				Intent intent11=new Intent(this, TodayChangeActivity.class);
				// Passes the chosen entry's task id under "number", with the paper fields kept
				// from the response.
				b.putInt("number", myNewChangeVos.get(0).getTaskId());//设置题目ID
				b.putString("paperDes", paperDes);
				b.putString("paperName", paperName);
				b.putString("picPath", picPath);
				b.putInt("joinUserNum", joinUserNum);
				intent11.putExtras(b);
				startActivity(intent11);
			}else
			{
				Toast.makeText(this, "今天任务已经完成",Toast.LENGTH_LONG).show();
		}
		break;
		// Same steps as the first picture, for entry 1.
		case R.id.nowchang_pic22:
			if (myNewChangeVos.size() <= 1) break;
			if(todayFinished!=1){
				Intent intent11=new Intent(this, TodayChangeActivity.class);
				b.putInt("number", myNewChangeVos.get(1).getTaskId());//设置题目ID
				b.putString("paperDes", paperDes);
				Log.i("paperDes"+paperDes, "paperName"+paperName);
				b.putString("paperName", paperName);
				b.putString("picPath", picPath);
				b.putInt("joinUserNum", joinUserNum);
				intent11.putExtras(b);
				startActivity(intent11);
			}else
			{
				Toast.makeText(this, "今天任务已经完成",Toast.LENGTH_LONG).show();
		}
		break;
		// Same steps for entry 2.
		case R.id.nowchang_pic33:
			if (myNewChangeVos.size() <= 2) break;
			if(todayFinished!=1){
				Intent intent11=new Intent(this, TodayChangeActivity.class);
				b.putInt("number", myNewChangeVos.get(2).getTaskId());//设置题目ID
				b.putString("paperDes", paperDes);
				b.putString("paperName", paperName);
				b.putString("picPath", picPath);
				b.putInt("joinUserNum", joinUserNum);
				intent11.putExtras(b);
				startActivity(intent11);
			}else
			{
				Toast.makeText(this, "今天任务已经完成",Toast.LENGTH_LONG).show();
		}
		break;
		// Same steps for entry 3.
		case R.id.nowchang_pic44:
			if (myNewChangeVos.size() <= 3) break;
			if(todayFinished!=1){
				Intent intent11=new Intent(this, TodayChangeActivity.class);
				b.putInt("number", myNewChangeVos.get(3).getTaskId());//设置题目ID
				b.putString("paperDes", paperDes);
				b.putString("paperName", paperName);
				b.putString("picPath", picPath);
				b.putInt("joinUserNum", joinUserNum);
				intent11.putExtras(b);
				startActivity(intent11);
			}else
			{
				Toast.makeText(this, "今天任务已经完成",Toast.LENGTH_LONG).show();
			}
		break;
		// Same steps for entry 4.
		case R.id.nowchang_pic55:
			if (myNewChangeVos.size() <= 4) break;
			if(todayFinished!=1){
				Intent intent11=new Intent(this, TodayChangeActivity.class);
				b.putInt("number", myNewChangeVos.get(4).getTaskId());//设置题目ID
				b.putString("paperDes", paperDes);
				b.putString("paperName", paperName);
				b.putString("picPath", picPath);
				b.putInt("joinUserNum", joinUserNum);
				intent11.putExtras(b);
				startActivity(intent11);
			}else
			{
				Toast.makeText(this, "今天任务已经完成",Toast.LENGTH_LONG).show();
		}
		break;
		// Same steps for entry 5.
		case R.id.nowchang_pic66:
			if (myNewChangeVos.size() <= 5) break;
			if(todayFinished!=1){
				Intent intent11=new Intent(this, TodayChangeActivity.class);
				b.putInt("number", myNewChangeVos.get(5).getTaskId());//设置题目ID
				b.putString("paperDes", paperDes);
				b.putString("paperName", paperName);
				b.putString("picPath", picPath);
				b.putInt("joinUserNum", joinUserNum);
				intent11.putExtras(b);
				startActivity(intent11);
			}else
			{
				Toast.makeText(this, "今天任务已经完成",Toast.LENGTH_LONG).show();
		}
		break;
		// Last case, for entry 6, which is reached only when the list has at least seven entries.
		case R.id.nowchang_pic77:
			if (myNewChangeVos.size() <= 6) break;
			if(todayFinished!=1){
				Intent intent11=new Intent(this, TodayChangeActivity.class);
				b.putInt("number", myNewChangeVos.get(6).getTaskId());//设置题目ID
				b.putString("paperDes", paperDes);
				b.putString("paperName", paperName);
				b.putString("picPath", picPath);
				b.putInt("joinUserNum", joinUserNum);
				Log.i("todayfinshss!=1---------paperDes---"+paperDes, "joinUserNum---"+joinUserNum);
				intent11.putExtras(b);
				startActivity(intent11);
			}else
			{
				Toast.makeText(this, "今天任务已经完成",Toast.LENGTH_LONG).show();
		}
		break;
		}
	}

}
