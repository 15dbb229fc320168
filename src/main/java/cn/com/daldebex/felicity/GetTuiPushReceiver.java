/*
 * Broadcast receiver for push-service events, dispatched on the integer "action" extra. One branch
 * forwards a byte payload as a string to the static handler of SecretChattingServiceForGetTui.
 * Another stores the received client id in BaseApplication and DaldebexUtil.GETTUICID. The
 * NEW_USER_LOGIN_SUCCEED branch uploads the saved uid and client id. If that upload cannot run
 * because either value is missing, mPutClientIdFailed is set, and the next client-id broadcast to
 * this receiver object retries it. Uploads go through the inner listener, where task ids 17 and 18
 * tell the replies apart.
 */
package cn.com.daldebex.felicity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.DaldebexUtil;
import cn.com.solmetra.android.util.SinException;

import com.daldebex.secretchatting.service.SecretChattingServiceForGetTui;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息接收类
 */
public class GetTuiPushReceiver extends BroadcastReceiver {
	private static final String TAG = "PushReceiver";
	public static final int NEW_USER_LOGIN_SUCCEED = 20496;
	/**
	 * Cached uid and client id for uploads; empty values are refilled from BaseApplication in
	 * putClientId.
	 */
	private String mUId = "";
	private String mClientId = "";

	/**
	 * Saved on every onReceive and passed to HttpDataNewTask; putClientId sends nothing while it
	 * is null.
	 */
	private Context mContext;
	private boolean mPutClientIdFailed = false;

	public void onReceive(Context context, Intent intent) {
		mContext = context;
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Message msg = null;
				Log.d(TAG, "onReceive:bundle="+bundle.toString());
				switch (bundle.getInt("action")) {
				//透传
				case 10001://透传消息;app向手机发送透传消息
					Log.e("Daldebex", "透传数据");
					byte[] payload = bundle.getByteArray("payload");


					// new String(byte[]) decodes with the platform default charset.
					DaldebexUtil.log(new String(payload));

					// The handler receives what = 3 with the text under the key "Gui"; if the
					// handler is null, the message is only logged and dropped.
					msg = new Message();
					msg.what = 3;

					Bundle bundle2 = new Bundle();
					bundle2.putString("Gui", new String(payload));
					msg.setData(bundle2);
					if (SecretChattingServiceForGetTui.mServiceHandler != null) {
						SecretChattingServiceForGetTui.mServiceHandler.sendMessage(msg);
					} else {
						DaldebexUtil.log("SecretChattingServiceForGetTui.mServiceHandler is null");
					}

					break;


					//获取id
				case 10002://获取id
					String clientid = bundle.getString("clientid");
					Log.d("Daldebex", "onReceive:GET_CLIENTID:clientid="+clientid);
					if (!TextUtils.isEmpty(clientid)) {
						Log.e("Daldebex", "CID:"+mClientId);
						BaseApplication.setClientId(clientid);//getui id保存起来
						// Retries an upload the login branch could not send earlier, now that a
						// client id exists.
						if(mPutClientIdFailed){
							putClientId();
							Log.d(TAG, "onReceive:GET_CLIENTID:clientid="+clientid);//打印一个log，可以在log视图中查看
							mPutClientIdFailed = false;
						}
					}

					if (clientid.length() > 0) {
						DaldebexUtil.GETTUICID = clientid;
					}
					Log.d("Daldebex", "onReceive:GET_CLIENTID:clientid="+clientid);//打印一个log，可以在log视图中查看
					DaldebexUtil.GETTUICID = clientid;
					break;


					//发送用户信息成功消息，发送这个消息消息，需要把id与登录时获取uid都发送到服务器端
				case NEW_USER_LOGIN_SUCCEED://发送用户信息
					Log.d(TAG, "onReceive:NEW_USER_LOGIN_SUCCeED:uid");//打印一个log，可以在log视图中查看
					try {
						String uId = BaseApplication.getUid();//获取保存的uid
						String clientId = BaseApplication.getClientId();//获取保存的id
						// Either value being empty postpones the upload until a client id arrives
						// through the other branch.
						if(TextUtils.isEmpty(uId) || TextUtils.isEmpty(clientId)){//有一个为空，记录失败标记
							mPutClientIdFailed = true;
						}else{
							mUId = uId;
							mClientId = clientId;
							putClientId();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;



					//返回消息发送是否成功
				case 10006://消息发送是否成功
					Log.d(TAG, "onReceive:THIRDPART_FEEDBACK:");
					break;

				default:
					break;
				}
			}
		}
	}

	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

		public void onTaskComplete(int asyncTaskId, Map<String, Object> parm,
				String result) {
			// Task 17 is the client-id upload; optInt gives 0 for a missing "result", so anything
			// but 1 is logged as failed along with errMsg.
			if(17 == asyncTaskId){
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject root= new JSONObject(result) ;
						@SuppressWarnings("unused")
						Gson gson = new Gson();
						Log.d(TAG, "putClientId:result="+result.toString());
						if(root != null){
							int status = root.optInt("result");
							if(status == 1){
								Log.d(TAG, "putClientId:result="+"提交成功");
								DaldebexUtil.log("putClientId:result=提交成功");
							}else{
								DaldebexUtil.log("putClientId:result=提交失败");
								DaldebexUtil.log("errMsg:"+root.optString("errMsg"));
							}
						}
					} catch (Exception e) {
						// Parse errors are printed and otherwise ignored; nothing is retried.
						e.printStackTrace();
					}

				}else if(!TextUtils.isEmpty(result)){
					Log.e(TAG, "putClientId:result="+result.toString());
				}else{
					Log.e(TAG, "putClientId:result="+"null");
				}
			}

			// Task 18 is the read-receipt upload sent by putMsgReaded; only success is logged.
			if(18 == asyncTaskId){
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject root= new JSONObject(result) ;
						@SuppressWarnings("unused")
						Gson gson = new Gson();
						Log.d(TAG, "putMsgReaded:result="+result.toString());
						if(root != null){
							int status = root.optInt("result");
							if(status == 1){
								Log.d(TAG, "putMsgReaded:result="+"提交成功");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}else if(!TextUtils.isEmpty(result)){
					Log.e(TAG, "putClientId:result="+result.toString());
				}else{
					Log.e(TAG, "putClientId:result="+"null");
				}
			}
		}

		public void onPreExecute(int asyncTaskId, String url, Map<String, Object> parm) {
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
		}

		public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> parm) {
			if (parm == null) {
				parm = new HashMap<String, Object>();
			}

			// Every request map goes through BaseNetMap.DefMap and runs with the context saved in
			// onReceive.
			BaseNetMap.DefMap(parm);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, parm, url,
					asyncTaskId, mContext);
			dataTask.execute();
		}
	};

	/**
	 * Sends uid and appMsgId as task 18, loading the uid from BaseApplication if none is cached.
	 */
	private void putMsgReaded(int msgId) {
		Log.e("Daldebex", "type_putMsgReaded");
		try {
			if (TextUtils.isEmpty(mUId)) {
				mUId = BaseApplication.getUid();
			}
			Log.d(TAG, "putMsgReaded:mUId="+mUId+" appMsgId="+msgId);
			Map<String, Object> parm = new HashMap<String, Object>();
			parm.put("uid", mUId);
			parm.put("appMsgId", msgId);
			asyncTaskCompleteListerner.lauchNewHttpTask(18, "http://203.0.113.10/app_set_appmsg_readed.jsp", parm);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}	

	/**
	 * Builds the uid and clientId parameters and starts task 17 only when both are non-empty and a
	 * context is known; otherwise it returns without sending.
	 */
	private void putClientId() {
		try {
			if (TextUtils.isEmpty(mUId)) {
				mUId = BaseApplication.getUid();
			}
			if (TextUtils.isEmpty(mClientId)) {
				mClientId = BaseApplication.getClientId();
			}
			Log.d("Daldebex", "putClientId:clientId="+mClientId+" uid="+mUId);
			Map<String, Object> parm = new HashMap<String, Object>();
			parm.put("uid", mUId);
			parm.put("clientId", mClientId);
			if(!TextUtils.isEmpty(mClientId)
					&& !TextUtils.isEmpty(mUId)
					&& mContext != null){
				asyncTaskCompleteListerner.lauchNewHttpTask(17, "http://203.0.113.10/app_set_user_clientid.jsp", parm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
