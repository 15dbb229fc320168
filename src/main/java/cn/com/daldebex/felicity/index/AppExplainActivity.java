/*
 * Shows the explanation layout and, each time the activity starts, sends a version-check request
 * (task id 2000) whose reply only sets how long to wait before leaving this screen. The anonymous
 * listener built in initNet both sends that request and receives its callbacks. The success,
 * empty-reply and error callbacks for id 2000 post message 11 or 111 to the handler. The handler
 * waits 1500 ms or 500 ms and then calls openLoad, which starts AppStartActivity and finishes this
 * screen.
 */
package cn.com.daldebex.felicity.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.index.vo.AppInfo;
import cn.com.solmetra.android.net.AsyncTaskCompleteListener;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataTask;
import cn.com.solmetra.android.util.AppUpdateTask;
import cn.com.solmetra.android.util.LogUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppExplainActivity extends BaseActivity{


	protected final String TAG=LogUtil.makeLogTag(AppExplainActivity.class);

    private AppUpdateTask appUpdateTask;

    /**
     * Built fresh in initNet on every onStart. It is the callback passed into each HttpDataTask it
     * launches.
     */
    private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_explain);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs again whenever the activity comes back to the foreground, so a new listener
		// and a new version request are created each time the screen becomes visible before it has
		// finished.
		initNet();
	}
	
	private void initNet() {
        asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {


            @Override
            public void lauchNewHttpTask(int asyncTaskId, String  actionUrl, Map<String, Object> param) {
                // A null map is replaced so that BaseNetMap.DefMap and the later put calls always
                // get a map; the initial call passes null.
                if(param==null){
                    param=new HashMap<String, Object>();
                }
                BaseNetMap.DefMap(param);
                // With an empty URL no task runs and no callback fires, so nothing is posted to
                // the handler and the screen does not move on by itself.
                if(!TextUtils.isEmpty(actionUrl)){
                    // 版本检查请求需带上平台
                    if(asyncTaskId==2000){
                        param.put("os", "android");
                    }


                    // The application context is used rather than the activity. Passing this
                    // listener means the task's results come back to onTaskComplete or
                    // onSinException below.
                    HttpDataTask httpPostTask = new HttpDataTask(BaseApplication.context, asyncTaskId, param, actionUrl,this);
                    httpPostTask.execute();
                }else{
                    LogUtil.i(TAG, "url  is null ");
                }
            }




            @Override
            public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
                                       String dbstr) {
                if(!TextUtils.isEmpty(dbstr)){
                    Gson gson=new Gson();
                    // Only id 2000 drives navigation; a reply for id 2001 is just logged and posts
                    // nothing.
                    if(asyncTaskId==2000){
                        try {
                            JSONObject jsonObject = new JSONObject(dbstr);
                            if(jsonObject==null||TextUtils.isDigitsOnly(jsonObject.toString())){
                                handler.sendEmptyMessage(11);
                            }else{
                                AppInfo appVos=gson.fromJson(jsonObject.toString(), new TypeToken<AppInfo>(){}.getType());
                                if(appVos==null){
                                    handler.sendEmptyMessage(11);
                                }else{
                                    handler.sendEmptyMessage(11);
                                }


                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON takes the error path, code 111, so
                            // the screen moves on after 500 ms instead of 1500 ms.
                            handler.sendEmptyMessage(111);
                            e.printStackTrace();
                        }

                    }else if(asyncTaskId==2001){
                        LogUtil.d(TAG, dbstr);

                    }
                }else{
                    // An empty body for the version check is treated like a normal reply (code
                    // 11), so the user still sees the full 1500 ms delay.
                    if(asyncTaskId==2000){

                        handler.sendEmptyMessage(11);

                    }
                }
            }




			@Override
			public void onSinException(int asyncTaskId, SinException e) {

				LogUtil.d(TAG, "SinExce "+e.getMessage());
                // A network-level failure uses the short 500 ms path, the same as a JSON parse
                // error.
                handler.sendEmptyMessage(111);


			}



        };
        // Starts the check with a null map, so lauchNewHttpTask creates the map and adds
        // "os"="android" because the id is 2000.
        asyncTaskCompleteListener.lauchNewHttpTask(2000, "http://203.0.113.10/app_getver.jsp", null);

    }


    // 跳转页面
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 11:
				new Handler().postDelayed(new Runnable() {
					public void run() {
						openLoad();
					}
				}, 1500);
				break;
			case 111:
				new Handler().postDelayed(new Runnable() {
					public void run() {
						openLoad();
					}
				}, 500);
				break;	
			}

		}

	};
	
	


	/**
	 * Dismisses the update dialog only when appUpdateTask has been set. It calls finish so that
	 * Back from AppStartActivity does not return here.
	 */
	private void openLoad() {
		Intent intent = new Intent(AppExplainActivity.this, AppStartActivity.class);
		startActivity(intent);
		if(appUpdateTask!=null){
			appUpdateTask.disDialog();
		}
		finish();
	}

	
	

}
