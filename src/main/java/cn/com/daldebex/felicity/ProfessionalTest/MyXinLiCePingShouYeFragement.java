/*
 * Shows the intro page of one assessment paper. onCreate reads the paper id from the "number"
 * extra, requests the paper with the stored uid and binds the widgets. The reply fills the title,
 * participant count, description and picture, and parses the "question" array into myWenJunVos.
 * The start button passes the same id to MyXinLiCePingTiMuFragement under "ids" and closes this
 * screen; a non-success reply also closes it.
 */
package cn.com.daldebex.felicity.ProfessionalTest;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyXinLiCePingShouYeFragement extends BaseActivity implements View.OnTouchListener, View.OnClickListener
{

	private LayoutInflater mInflater;

	private BaseActivity superActivity;

	private View mCenterView;

	private Button shouye_start_bt; // 进入按钮

	private ImageView shouye_pic;

	private TextView shouye_biaoti;

	private TextView shouye_ceshiren;

	private TextView shouye_content;
	private List<MyWenJunVo> myWenJunVos = new ArrayList<MyWenJunVo>();

	private int ids;

	private String uid;

	private Button shouye_goback_bt;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ceping_main_ceping);

		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		// Without a "number" extra, ids stays 0, and 0 is the id that gets requested.
		if (bundle != null && bundle.containsKey("number"))
		{
			ids = bundle.getInt("number");

		}
		Log.i("path", "pith" + ids);
		// The request needs uid and ids, and both are set by this point. InintView, which binds
		// the widgets the reply fills, runs right after.
		inintDate();
		InintView();
	}
	@Override
	public void onPause()
	{
		super.onPause();
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{
			myWenJunVos=null;
			// Clears the memory cache of the shared image loader, the same loader that displays
			// the paper picture.
			BaseApplication.imageLoader.clearMemoryCache();
			System.gc();
		}
		catch (Exception e)
		{
		}
		Log.e("MyXinLiCePingShouYeFragement...", "onDestroy");
	}

	private void InintView()
	{
		shouye_biaoti = (TextView)findViewById(R.id.shouye_biaoti);
		shouye_ceshiren = (TextView)findViewById(R.id.shouye_ceshiren);
		shouye_content = (TextView)findViewById(R.id.shouye_content);
		shouye_pic = (ImageView)findViewById(R.id.shouye_pic);
		shouye_start_bt = (Button)findViewById(R.id.shouye_start_bt);
		shouye_start_bt.setOnClickListener(this);
		shouye_goback_bt  = (Button)findViewById(R.id.ceping_gobackssss);
		shouye_goback_bt.setOnClickListener(this);
	}

	private void inintDate()
	{
		this.uid = PreferencesUtil.getString(this, "uid", null);
		this.asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.10/app_get_sence_exam.jsp", null);
	}


	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return false;
	}
	private void switchFragment(Fragment fragment)
	{
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_container);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(f);
		ft.add(R.id.content_container, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.shouye_start_bt:
				Bundle bundle = new Bundle();		
				// The id is forwarded under "ids", not under the "number" key this screen received
				// it by.
				bundle.putInt("ids", ids);
				Intent intent = new Intent(MyXinLiCePingShouYeFragement.this, MyXinLiCePingTiMuFragement.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				break;
			case R.id.ceping_gobackssss:
				finish();
				break;
		}
	}


	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>()
	{
		
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result)
		{
			if (!TextUtils.isEmpty(result))
			{
				try
				{
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					// A reply counts as success only when its "result" field equals 1.
					if (json != null && json.optInt("result") == 1)
					{
						switch (asyncTaskId)
						{
							case 2001:
								shouye_biaoti.setText("" + json.optString("exampaperName"));
								shouye_ceshiren.setText("" + json.optInt("jionUserNum") + "   个人测试过");
								shouye_content.setText("" + json.optString("paperDes"));
								// The picture address is the server root followed by the reply's
								// picPath.
								BaseApplication.imageLoader.displayImage("http://203.0.113.10/" + json.optString("picPath") , shouye_pic);	
								String WenJunList = json.optString("question");
								// The question list arrives as a JSON string and Gson converts it.
								// If "question" is missing, optString yields an empty string and
								// fromJson returns null. addAll then throws, and the catch below
								// shows the failure toast after the labels above have already been
								// filled.
								List<MyWenJunVo> temp = gson.fromJson(WenJunList,new TypeToken<List<MyWenJunVo>>(){}.getType());
								myWenJunVos.addAll(temp);			
								Log.i("temp", "temp" + temp.size());
								break;
	
						}
					}
					else
					{
						Toast.makeText(MyXinLiCePingShouYeFragement.this, json.optString("errMsg"), Toast.LENGTH_LONG).show();
						// A non-success reply hides the picture and the start button and closes
						// the screen, so a paper that failed to load cannot be started.
						shouye_pic.setVisibility(View.GONE);
						shouye_start_bt.setVisibility(View.GONE);
						finish();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Toast.makeText(MyXinLiCePingShouYeFragement.this, "获取失败！", Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(MyXinLiCePingShouYeFragement.this, "获取失败！", Toast.LENGTH_LONG).show();
			}
			closeDialog();
		}

		public void onPreExecute(int asyncTaskId, String url, Map<String, Object> param)
		{
			showDialog();
		}

		public void onOAException(int asyncTaskId, SinException e)
		{
			Toast.makeText(MyXinLiCePingShouYeFragement.this, e.getMessage(), Toast.LENGTH_LONG).show();
			closeDialog();
		}

		// Builds the parameters by task id, passes them to BaseNetMap.DefMap, and starts an
		// HttpDataNewTask that calls back into this listener. For 2001 it sends uid and ids (as
		// exampaperId).
		public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param)
		{
			if (param == null)
				param = new HashMap<String, Object>();
			switch (asyncTaskId)
			{
				case 2001:
					param.put("uid", uid);
					param.put("exampaperId", ids);
					break;
			}
			BaseNetMap.DefMap(param);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url, asyncTaskId, MyXinLiCePingShouYeFragement.this);
			dataTask.execute();
		}
	};
}
