/*
 * Shows the consultation home screen: it loads a hotline number, then offers a search box, an
 * expert list, a recommended expert, the user's own consultations, a reply screen for one role,
 * and a dial button. Every server call goes through the single asyncTaskCompleteListerner object,
 * keyed by task id: 2001 fetches the phone number, 2002 records a phone consultation, and 2003
 * fetches a recommended professor. lauchNewHttpTask builds the request parameters for each id, and
 * onTaskComplete parses the JSON reply and acts on the same id. The number field is shared state:
 * it is written by the 2001 reply and read by the dial button.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.yhwl.MyRepaleyActivity;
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

/**
 * The activity is its own click and touch listener, so every bound view is handled in onClick by
 * switching on the view id.
 */
public class MyZIXuanMainFragment extends BaseActivity implements
		View.OnTouchListener, View.OnClickListener {
	private LayoutInflater mInflater;
	private View mCenterView;
	private BaseActivity superActivity;
	private int CameraAnimation;
	private TextView myzixuanmain_myzixuan, zifeijieshao_tx,myzixuanmain_reply;
	private ImageView zifeibohao_iv;
	/**
	 * number stays null until the 2001 reply arrives with result 1; uid is read from preferences
	 * in inintDate and may be null if none is stored.
	 */
	private String number,uid;
	private int roleid=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myzixuanmian);
		mInflater = LayoutInflater.from(this);
		// Keeps the soft keyboard closed when the screen opens; it appears only once the user taps
		// the search field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		InintView();
		inintDate();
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
	}

	private EditText search_professor;
	private ImageButton zzczzj_btn, xttjzj_btn;

	private void InintView() {
		myzixuanmain_myzixuan = (TextView) findViewById(R.id.myzixuanmain_myzixuan);// 自选返回
		myzixuanmain_myzixuan.setOnClickListener(this);
		zifeibohao_iv = (ImageView) findViewById(R.id.zifeibohao_iv);// x 自费咨询 拨号
		zifeibohao_iv.setOnClickListener(this);
		zifeijieshao_tx = (TextView) findViewById(R.id.zifeijieshao_tx);

		search_professor = (EditText) findViewById(R.id.search_professor);
		findViewById(R.id.chazhao).setOnClickListener(this);
		zzczzj_btn = (ImageButton) findViewById(R.id.zzczzj_btn);// 在线查找专家 点击
		xttjzj_btn = (ImageButton) findViewById(R.id.xttjzj_btn);// 系统推荐专家
		
		myzixuanmain_reply=(TextView) findViewById(R.id.myzixuanmain_reply);//回复
		myzixuanmain_reply.setOnClickListener(this);

		// Only a stored roleId of 4 shows the reply entry; the default of 0, or any other value,
		// hides it with GONE so it takes no layout space.
		roleid=PreferencesUtil.getInt(this, "roleId", 0);
		if (roleid==4) {
			myzixuanmain_reply.setVisibility(View.VISIBLE);
		}else {
			myzixuanmain_reply.setVisibility(View.GONE);
		}
		
		zzczzj_btn.setOnClickListener(this);
		xttjzj_btn.setOnClickListener(this);
	
	}

	private void inintDate(){
		
		  // uid must be loaded before the request starts, because lauchNewHttpTask copies it into
		  // the parameters for all three task ids.
		  uid=PreferencesUtil.getString(this,"uid", null);
		  asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.10/app_get_zy_tel.jsp", null);
		
		
	}
	
	/**
	 * 触控
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning false leaves the event unconsumed, so normal touch handling still runs.
		return false;
	}

	/**
	 * Hides whatever fragment is in content_container and adds the new one on top; addToBackStack
	 * lets Back undo the transaction and show the hidden fragment again.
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
	
	/**
	 * These fields are filled from the 2003 reply just before the professor screen is opened.
	 */
	private int professorId;
	private String professorName;
	/**
	 * 点击
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myzixuanmain_myzixuan:
			Intent intent = new Intent(this, MyZixuanFragement.class);
			 startActivity(intent);
			break;
		
		case R.id.myzixuanmain_reply:
			Intent i = new Intent(MyZIXuanMainFragment.this, MyRepaleyActivity.class);
			startActivity(i);
            Log.d("MyZIXuanMainFragement", "onReplyClick:start to MyRepaleyActivity");
            break;

		case R.id.chazhao:// 模糊查找
			Intent intent2 = new Intent(this, HomeMyAdvisoryList.class);
			// The typed keyword is sent under "kw" as it stands, so an empty box sends an empty
			// string rather than skipping the search.
			intent2.putExtra("kw", search_professor.getText().toString());
			startActivity(intent2);

			// The box is cleared only after the text has been copied into the intent, so clearing
			// it does not affect the search.
			search_professor.setText("");
			break;
		case R.id.xttjzj_btn:// 系统推荐专家手机版

			asyncTaskCompleteListerner.lauchNewHttpTask(2003, "http://203.0.113.10/app_get_t_professor.jsp", null);
			
			
			break;
		case R.id.zzczzj_btn:// 在线查找专家
			Intent intent3 = new Intent(this, HomeMyAdvisoryList.class);
			startActivity(intent3);
			break;
		case R.id.zifeibohao_iv:// 拨号page
			// If 2001 failed or has not returned yet, number is null, so this shows the failure
			// toast, and neither the 2002 request nor the call is made.
			if (TextUtils.isEmpty(number)) {
				Toast.makeText(this, "获取失败！", Toast.LENGTH_LONG).show();
				break;
			}
			// The call starts right after the 2002 request is launched and does not wait for its
			// reply; the reply only closes the dialog, or shows the failure toast if result is not
			// 1.
			asyncTaskCompleteListerner.lauchNewHttpTask(2002, "http://203.0.113.10/app_set_consult.jsp", null);
			Intent phone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
			startActivity(phone);

			break;

		default:
			break;
		}
	}
	/**
	 * One listener serves all three requests; asyncTaskId is the only way its callbacks tell them
	 * apart.
	 */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,String result) {
			
			// An empty or null body is treated as a failure, the same as a reply whose result is
			// not 1.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					if (null != json && json.optInt("result") == 1) {
						Log.i("ssss", "ssss");
						// For 2001, a reply without "tel" leaves number as an empty string, so the
						// dial button still refuses to call.
						if (asyncTaskId == 2001) {
							Log.i("ssss", "ssss");
							number = json.optString("tel");

						}
						
						// For 2003, the screen opens straight from the reply; missing fields
						// arrive as 0 or as empty strings because they are read with optInt and
						// optString.
						if (asyncTaskId == 2003) {
							Log.i("ssss", "ssss");
							 professorId=json.optInt("professorId");
						     professorName=json.optString("professorName");
						     String userPicPath=json.optString("userPicPath");
						     String des=json.optString("des");
						     
						     Intent intent=new Intent(MyZIXuanMainFragment.this,MyZixuanNewFragement.class);
						     Bundle bundle =new Bundle();
						     Log.i("professorId...", professorId+professorName);
						     bundle.putInt("userId", professorId);
						     bundle.putString("userNickName", professorName);
						     bundle.putString("userPicPath", userPicPath);
						     bundle.putString("des", des);
						     bundle.putInt("from", 2);
						     intent.putExtras(bundle);
						     startActivity(intent);
						}
						
						
					} else {
						Toast.makeText(MyZIXuanMainFragment.this, "获取失败！", Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(MyZIXuanMainFragment.this, "获取失败！", Toast.LENGTH_LONG).show();
				}

			}else {
				Toast.makeText(MyZIXuanMainFragment.this, "获取失败！", Toast.LENGTH_LONG)
				.show();
			}
			// Runs on every path through this method, so the dialog opened in onPreExecute is
			// always closed.
			closeDialog();
			
		}

		public void onPreExecute(int asyncTaskId, String url, Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			Toast.makeText(MyZIXuanMainFragment.this, e.getMessage(),Toast.LENGTH_LONG).show();
			closeDialog();

		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,Map<String, Object> param) {
			// A null map is replaced with a new one, so callers can pass null, as every call in
			// this class does.
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			if (asyncTaskId == 2001) {
				param.put("uid", uid);
			}
			if (asyncTaskId == 2002) {
				param.put("uid", uid);
				// Task 2002 logs the phone consultation with a constant professorId and the same
				// fixed text as both content and title.
				param.put("professorId", 47);
				param.put("content", "电话咨询");
				param.put("consultTitle", "电话咨询");
			}
			if (asyncTaskId == 2003) {
				param.put("uid", uid);
			}
			
			// The map is passed to BaseNetMap.DefMap after the task-specific keys are added, and
			// that same map then goes to the request.
			BaseNetMap.DefMap(param);
			// The task is given this listener and the same asyncTaskId, which routes its reply
			// back to the matching branch in onTaskComplete.
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, MyZIXuanMainFragment.this);
			dataTask.execute();
		}
	};

}
