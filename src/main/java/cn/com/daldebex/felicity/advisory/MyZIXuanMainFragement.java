/*
 * Consultation screen with a bottom bar of four tabs. On create it reads the stored uid and
 * requests an assistant phone number (task 2001). The phone icon then posts a consult record (task
 * 2002) and dials that number. One button fetches a professor (task 2003) and, on success, opens
 * MyZixuanNewFragement for that professor. A single anonymous listener both launches every HTTP
 * task, adding per-task parameters, and handles the replies by task id, showing a dialog before
 * each request and closing it afterwards.
 */
package cn.com.daldebex.felicity.advisory;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.EmotionalTraining.MyEmotionalTrainingMainActivi;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.confide.MyTiziFragment;
import cn.com.daldebex.felicity.camera.DiscoverCaptureFragment;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyZIXuanMainFragement extends BaseActivity implements
		View.OnTouchListener, View.OnClickListener {
	private TextView myzixuanmain_myzixuan;
	private View addhead;
	private LinearLayout headerContainer;
	private LinearLayout xiangshang_ly;
	private LinearLayout faxian_ly;
	private LinearLayout qingshu_ly;
	private LinearLayout gaibian_ly;
	private ImageView xiangshang;
	private ImageView faxian;
	private ImageView qingshu;
	private ImageView gaibian;
	private TextView xiangshang_tx;
	private TextView faxian_tx;
	private TextView qingshu_tx;
	private TextView gaibian_tx;
	private ImageView zifeibohao_iv;
	private TextView zifeijieshao_tx;
	private BaseActivity superActivity;
	private TextView tijiaowenan_tx;
	private TextView allzhuangjia_tx;
	private TextView chazhao_tx;
	private View mCenterView;
	private EditText search_professor;
	/**
	 * Set to 1 and saved under the preference key "biaojidonghua" when the second tab is clicked.
	 */
	private int biaojidonghua;
	private LinearLayout shezi_ly;
	private TextView shezi_tx;
	private LayoutInflater mInflater;
	/**
	 * Read from preferences in inintDate with a null default. If the key is absent, null is put
	 * into every request's parameters.
	 */
	private String uid;
	/**
	 * Filled only by a successful task 2001 reply. Until then it is null, and the phone icon
	 * refuses to dial.
	 */
	private String number;
	private int professorId;
	private String professorName;

	/**
	 * Acts as both launcher and callback: lauchNewHttpTask builds the parameters and starts the
	 * task, and it passes this listener to the task so the pre-execute, result and error hooks
	 * below run for it.
	 */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String result) {
			// A null or empty reply, a non-1 result code and a parse exception each end in the
			// same failure toast. The dialog is closed after all of them.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					if (json != null) {

						// Only a result field equal to 1 counts as success. A missing field reads
						// as 0 through optInt and takes the failure branch.
						if (json.optInt("result") == 1) {
							Log.i("ssss","ssss");
							if (asyncTaskId == 2001) {//获取助理电话号码
								Log.i("ssss","ssss");
								// optString gives "" when "tel" is absent. The phone icon treats
								// that the same as no number.
								number = json.optString("tel");
							}
							// The screen is opened only after the reply arrives, with the
							// professor id as "userId", the name as "userNickName" and "from" set
							// to 2. A successful 2002 reply matches no branch, so only the dialog
							// closes.
							if (asyncTaskId == 2003) {
								Log.i("ssss","ssss");
								professorId = json.optInt("professorId");
								professorName = json.optString("professorName");
								Intent intent = new Intent(
										MyZIXuanMainFragement.this,
										MyZixuanNewFragement.class);

								Bundle bundle = new Bundle();
								Log.i("professorId...", professorId
										+ professorName);
								bundle.putInt("userId", professorId);
								bundle.putString("userNickName", professorName);

								bundle.putInt("from", 2);
								intent.putExtras(bundle);

								startActivity(intent);
							}
						} else {
							Toast.makeText(MyZIXuanMainFragement.this, "获取失败！", Toast.LENGTH_LONG).show();
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(MyZIXuanMainFragement.this, "获取失败！", Toast.LENGTH_LONG).show();
				}
			} else {

				Toast.makeText(MyZIXuanMainFragement.this, "获取失败！",
						Toast.LENGTH_LONG).show();
			}
			// Pairs with showDialog in onPreExecute, so every request that completes dismisses its
			// own dialog.
			closeDialog();

		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			// Failures raised by the network layer show their own message instead of the generic
			// toast, and still close the dialog.
			Toast.makeText(MyZIXuanMainFragement.this, e.getMessage(),
					Toast.LENGTH_LONG).show();
			closeDialog();
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			// Every caller in this class passes null, so a fresh map is built each time.
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			if (asyncTaskId == 2001) {
				param.put("uid", uid);
			}
			// Task 2002 always posts professorId 47 and the same fixed text as both content and
			// title.
			if (asyncTaskId == 2002) {
				param.put("uid", uid);
				param.put("professorId", 47);
				param.put("content", "电话咨询");
				param.put("consultTitle", "电话咨询");
			}
			if (asyncTaskId == 2003) {
				param.put("uid", uid);
			}
			// Per-task entries are put first, then the map goes through BaseNetMap.DefMap before
			// the task is built.
			BaseNetMap.DefMap(param);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, MyZIXuanMainFragement.this);
			dataTask.execute();
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The layout must be set before InintView, whose findViewById calls depend on it.
		setContentView(R.layout.myzixuanmian);
		mInflater = LayoutInflater.from(this);
		// Keeps the keyboard closed on entry even though the search field is on screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		InintView();
		inintDate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {

		} catch (Exception e) {

		}

	}

	private void InintView() {
		myzixuanmain_myzixuan = (TextView) findViewById(R.id.myzixuanmain_myzixuan);
		myzixuanmain_myzixuan.setOnClickListener(this);
		zifeibohao_iv = (ImageView) findViewById(R.id.zifeibohao_iv);
		zifeibohao_iv.setOnClickListener(this);
		zifeijieshao_tx = (TextView) findViewById(R.id.zifeijieshao_tx);

		// The tab bar layout is added into the addviewsss container before its views are looked
		// up. The later findViewById calls for the four tabs only find them because the inflated
		// view is already attached.
		addhead = mInflater.inflate(R.layout.main, null);
		headerContainer = (LinearLayout) findViewById(R.id.addviewsss);
		headerContainer.addView(addhead);
		xiangshang_ly = (LinearLayout) findViewById(R.id.main_xianshang_ly);
		faxian_ly = (LinearLayout) findViewById(R.id.main_faxian_ly);
		qingshu_ly = (LinearLayout) findViewById(R.id.main_qingshu_ly);
		gaibian_ly = (LinearLayout) findViewById(R.id.main_gaibian_ly);
		xiangshang = (ImageView) findViewById(R.id.main_xianshang);
		faxian = (ImageView) findViewById(R.id.main_faxian);
		qingshu = (ImageView) findViewById(R.id.main_qingshu);
		gaibian = (ImageView) findViewById(R.id.main_gaibian);
		xiangshang_tx = (TextView) findViewById(R.id.main_xianshang_textView1);
		faxian_tx = (TextView) findViewById(R.id.main_faxian_textView2);
		qingshu_tx = (TextView) findViewById(R.id.main_qingshu_textView2);
		gaibian_tx = (TextView) findViewById(R.id.main_gaibian_textView2);
		tijiaowenan_tx = (TextView) findViewById(R.id.tijiaowenan);
		allzhuangjia_tx = (TextView) findViewById(R.id.allzhuangjia);
		chazhao_tx = (TextView) findViewById(R.id.chazhao);
		search_professor = (EditText) findViewById(R.id.search_professor);
		xiangshang_ly.setOnClickListener(this);
		faxian_ly.setOnClickListener(this);
		qingshu_ly.setOnClickListener(this);
		gaibian_ly.setOnClickListener(this);
		tijiaowenan_tx.setOnClickListener(this);
		allzhuangjia_tx.setOnClickListener(this);
		chazhao_tx.setOnClickListener(this);
	}

	private void inintDate() {

		uid = PreferencesUtil.getString(this, "uid", null);

		// Fetches the phone number as soon as the screen opens, so it is usually ready by the time
		// the phone icon is tapped.
		asyncTaskCompleteListerner.lauchNewHttpTask(
				2001, "http://203.0.113.10/app_get_zy_tel.jsp", null);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Hides whatever fragment currently sits in content_container and adds the new one there. The
	 * transaction goes on the back stack, so Back removes the added fragment and shows the hidden
	 * one again.
	 */
	private void switchFragment(Fragment fragment) {
		// 当前的fragment显示的内容

		Fragment f = getSupportFragmentManager().findFragmentById(
				R.id.content_container);

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.hide(f);
		ft.add(R.id.content_container, fragment);

		ft.addToBackStack(null);
		ft.commit();

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// Each tab case gives its own icon the highlighted drawable and the others their grey
		// ones. It also colours its label 0xff00a6b6 and the rest 0xff9d9d9d.
		case R.id.main_xianshang_ly:
			Log.i("tiao", "跳转");

			xiangshang.setBackgroundResource(R.drawable.zhuyelv);
			faxian.setBackgroundResource(R.drawable.xiangjihui);
			qingshu.setBackgroundResource(R.drawable.qingxutiaojihui);
			gaibian.setBackgroundResource(R.drawable.huzhuhui);
			xiangshang_tx.setTextColor(0xff00a6b6);
			faxian_tx.setTextColor(0xff9d9d9d);
			qingshu_tx.setTextColor(0xff9d9d9d);
			gaibian_tx.setTextColor(0xff9d9d9d);
			// The first tab opens nothing. Finishing returns to whichever screen started this one.
			finish();
			break;
		case R.id.main_faxian_ly:
			// Before opening the capture screen, the value 1 is saved so that another screen can
			// read it under the same key.
			biaojidonghua = 1;
			PreferencesUtil
					.setInt(this, "biaojidonghua", biaojidonghua);
			xiangshang.setBackgroundResource(R.drawable.zhuyehui);
			faxian.setBackgroundResource(R.drawable.xiangjilv);
			qingshu.setBackgroundResource(R.drawable.qingxutiaojihui);
			gaibian.setBackgroundResource(R.drawable.huzhuhui);
			xiangshang_tx.setTextColor(0xff9d9d9d);
			faxian_tx.setTextColor(0xff00a6b6);
			qingshu_tx.setTextColor(0xff9d9d9d);
			gaibian_tx.setTextColor(0xff9d9d9d);

			 intent = new Intent(this,
					DiscoverCaptureFragment.class);
			startActivity(intent);
			// Each tab that opens another screen also finishes this one, so Back from there skips
			// this screen.
			finish();
			break;
		case R.id.main_gaibian_ly:
			xiangshang.setBackgroundResource(R.drawable.zhuyehui);
			faxian.setBackgroundResource(R.drawable.xiangjihui);
			qingshu.setBackgroundResource(R.drawable.qingxutiaojihui);
			gaibian.setBackgroundResource(R.drawable.huzhulv);
			xiangshang_tx.setTextColor(0xff9d9d9d);
			faxian_tx.setTextColor(0xff9d9d9d);
			qingshu_tx.setTextColor(0xff9d9d9d);
			gaibian_tx.setTextColor(0xff00a6b6);

			 intent = new Intent(this,
									MyTiziFragment.class);

			
			startActivity(intent);
			
			
			
			finish();
			break;
		case R.id.main_qingshu_ly:
			xiangshang.setBackgroundResource(R.drawable.zhuyehui);
			faxian.setBackgroundResource(R.drawable.xiangjihui);
			qingshu.setBackgroundResource(R.drawable.qingxutiaojilv);
			gaibian.setBackgroundResource(R.drawable.huzhuhui);
			xiangshang_tx.setTextColor(0xff9d9d9d);
			faxian_tx.setTextColor(0xff9d9d9d);
			qingshu_tx.setTextColor(0xff00a6b6);
			gaibian_tx.setTextColor(0xff9d9d9d);
			 intent = new Intent(this,
					MyEmotionalTrainingMainActivi.class);
			startActivity(intent);
			finish();
			break;

		// This button and the two list buttons leave this screen on the back stack.
		case R.id.myzixuanmain_myzixuan:
			intent = new Intent(this, MyZixuanFragement.class);

			startActivity(intent);
			break;
		case R.id.tijiaowenan:

			// Only starts task 2003. Navigation happens later, in the result callback, once the
			// professor id and name are known.
			asyncTaskCompleteListerner.lauchNewHttpTask(
					2003, "http://203.0.113.10/app_get_t_professor.jsp", null);
			break;
		case R.id.allzhuangjia:

			intent = new Intent(this, HomeMyAdvisoryList.class);

			startActivity(intent);
			break;
		case R.id.chazhao:
			// The typed text goes to the list screen as "kw", and the field is then cleared. The
			// allzhuangjia button opens the same list without that extra.
			intent = new Intent(this, HomeMyAdvisoryList.class);
			intent.putExtra("kw", search_professor.getText().toString());
			startActivity(intent);
			search_professor.setText("");
			break;
		case R.id.zifeibohao_iv:
			// Stops here while no number has arrived, whether task 2001 is still running or
			// failed.
			if (TextUtils.isEmpty(number)) {
				Toast.makeText(this, "获取失败！", Toast.LENGTH_LONG).show();
				break;
			}

			// The consult record is posted asynchronously, and the call starts at once without
			// waiting for that reply. ACTION_CALL dials directly, which Android allows only with
			// the CALL_PHONE permission.
			asyncTaskCompleteListerner.lauchNewHttpTask(
					2002, "http://203.0.113.10/app_set_consult.jsp", null);

			 intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + number));

			startActivity(intent);

			break;

		default:
			break;
		}

	}

}
