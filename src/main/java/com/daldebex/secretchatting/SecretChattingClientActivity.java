/*
 * Runs one client-side chat screen: it loads message history from the server into a
 * pull-to-refresh list, appends messages pushed to the static handler, and sends typed text. When
 * opened with isDone set, the first send asks the server to create a conversation
 * (CREATENEWORDER), and the returned cid is stored before the pending text is posted. Two listener
 * objects build request parameters and start HttpDataNewTask, and replies come back through
 * onTaskComplete and myHandler. The cid, the page counter, dataList and sendMsgToServer are shared
 * between these steps, so their order matters.
 */
package com.daldebex.secretchatting;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.DaldebexUtil;
import cn.com.solmetra.android.util.EmojiFilter;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.util.Tools;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.daldebex.secretchatting.adapter.SecretChattingAdapter;
import com.daldebex.secretchatting.service.SecretChattingServiceForGetTui;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecretChattingClientActivity extends Activity implements
		AdapterView.OnItemClickListener, SinPullToRefreshListView.OnRefreshListener, View.OnClickListener,TextWatcher {
	/**
	 * Used both as the task id for creating a conversation and as the handler message code that
	 * follows a successful creation.
	 */
	private final static int CREATENEWORDER = 4;
	/**
	 * Set to this activity's handler in onResume so code outside the activity can post
	 * GETTUIMESSAGE to it; onDestroy clears it only if it still points here.
	 */
	public static Handler clientHandler;
	private SecretChattingAdapter adapter;
	/**
	 * Messages in display order, oldest first; the adapter reads this same list, so each change is
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<MessageItem> dataList;
	private ImageView talk, commit;
	private EditText textMsg;
	private Button back;
	private SinPullToRefreshListView pull;
	private int cid;
	private String uid;
	/**
	 * Next history page to request; it is raised each time a history request is built and stepped
	 * back by one when a reply adds nothing.
	 */
	private int page = 1;
	private int typeID;
	private int roleId;
	/**
	 * True when the screen was opened to start a new conversation; the first send creates it and
	 * then clears the flag.
	 */
	private boolean isDone;
	/**
	 * Set just before the watcher rewrites the text itself, so the change event that this causes
	 * is skipped rather than checked again.
	 */
	private boolean resetText;
	/**
	 * Text as it was before the latest edit, restored when an inserted pair of characters is
	 * rejected.
	 */
	private String tempMsg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		


		setContentView(R.layout.secret_chatting_client);
		initView();
	}

	 @Override  
	    protected void onPause() {  
	        super.onPause();  
	        MobclickAgent.onPause(this);  
	    }  
	 
	@Override
	protected void onResume() {
		// Opening the chat counts as reading it, so the service's unread counter is reset.
		SecretChattingServiceForGetTui.noReadMsgCount = 0;
		
		clientHandler=myHandler;
		 // cid is taken from preferences, then from the intent extra; a nonzero value is saved as
		 // tempcid, and tempcid is read only when both sources give zero.
		 cid = PreferencesUtil.getInt(this,
				"cid", 0);
		 roleId =PreferencesUtil.getInt(this, "roleId", 0);
		 if (cid==0) {
			 cid = getIntent().getIntExtra("cid", 0);
		}
		typeID = getIntent().getIntExtra("Choose", 1); // 得到传过来的值
		uid = PreferencesUtil.getString(this, "uid", null);
		isDone = getIntent().getBooleanExtra("isDone", false);
		if (cid != 0) {
			PreferencesUtil.setInt(this,"tempcid", cid);
		}
		if (cid == 0) {
			cid = PreferencesUtil.getInt(this,"tempcid", 0);
		}
		// An existing conversation loads its history at once; a new one has none yet.
		if (!isDone) {
			preChattingWork.lauchNewHttpTask(
					SEACHRECORD,
					"http://203.0.113.10/app_secretChat_getMsgList.jsp",null);
		}
		
		// isShowLeadWord makes this one-shot, so the prompt line with role 4 is added only on the
		// first resume of a new conversation.
		if (isDone&&isShowLeadWord) {
			MessageItem msg =new MessageItem();
			msg.setRoleid(4).setMsg("现在请您深呼吸，放轻松，试着把所遇到的问题尽可能的描述清楚!").setCreatetime(
					Tools.getCurrentTime());
			dataList.add(msg);
			adapter.notifyDataSetChanged();
			isShowLeadWord=false;
		}
		super.onResume();
		MobclickAgent.onResume(this);
		
		
		
	}
	@Override
	protected void onDestroy() {
		// Drops queued messages so none run on a destroyed activity; the static reference is
		// cleared only if no other instance has replaced it.
		myHandler.removeCallbacksAndMessages(null);
		if (clientHandler == myHandler) {
			clientHandler = null;
		}
		super.onDestroy();
	}
	private boolean isBack=false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back needs two presses within three seconds: the first shows a toast and starts
		// countThread, which clears isBack after the delay; a second press inside that window goes
		// to the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (isBack) {
				super.onKeyDown(keyCode, event);
			} else {
				DaldebexUtil.showShortToast(this,"再按一次退出");
				isBack = true;
				new countThread().start();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Background timer that ends the double-press window after 3000 ms.
	 */
	class countThread extends Thread {

		@Override
		public void run() {
			try {
				sleep(3000);
				isBack = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			super.run();
		}

	}

	
	

	/**
	 * Creates dataList and the adapter; onCreate runs this before onResume because onResume
	 * already adds to dataList.
	 */
	private void initView() {
		SecretChattingServiceForGetTui.noReadMsgCount = 0;
		dataList = new ArrayList<MessageItem>();
		back = (Button) findViewById(R.id.back);
		talk = (ImageView) findViewById(R.id.talk);
		textMsg = (EditText) findViewById(R.id.msg);
		commit = (ImageView) findViewById(R.id.commit);
		pull = (SinPullToRefreshListView) findViewById(R.id.my_list);
	
		pull.setDividerHeight(30) ;
		pull.setDivider(null);
		adapter = new SecretChattingAdapter(dataList, this,
				PreferencesUtil.getString(this,
						"userPicPath", ""));
		pull.setAdapter(adapter);
		pull.removeFoot();
		pull.setOnRefreshListener(this);
		textMsg.requestFocus();
	
		textMsg.setOnClickListener(this);
		textMsg.addTextChangedListener(this);
		back.setOnClickListener(this);
		talk.setOnClickListener(this);
		commit.setOnClickListener(this);
		pull.setSelection(pull.getBottom());
		// A new conversation starts its history paging at 2 instead of 1.
		if (getIntent().getBooleanExtra("isDone", false)) {
			page++;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onRefresh() {
		Log.v("Daldebex", "onRefresh");
		// Marks the request as a pull refresh so the reply handler ends the refresh indicator,
		// whether it succeeds, fails or throws.
		isPullRefresh = true;
		
		
		preChattingWork.lauchNewHttpTask(
				SEACHRECORD,
				"http://203.0.113.10/app_secretChat_getMsgList.jsp",
				null);
	}

	@Override
	public void onLoadMore() {
		Log.v("Daldebex", "onLoadMore");
	}

	private final static int PULLREFRESH = 1;
	private final static int REFRESHMSG = 2;
	private final static int GETTUIMESSAGE = 3;
	private final static int SEACHRECORD = 5;
	private boolean isPullRefresh = false;
	private boolean isShowLeadWord =true;

	/**
	 * Runs on the main thread: REFRESHMSG redraws the list, GETTUIMESSAGE parses the pushed JSON
	 * found under the bundle key "Gui", and CREATENEWORDER stores the new cid and then sends the
	 * pending text.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESHMSG:
				adapter.notifyDataSetChanged();
				break;
			case GETTUIMESSAGE:
				Bundle b =msg.getData();
				MessageItem msgs = analyzeJsonData(b.getString("Gui"));
				DaldebexUtil.log("个推:" + msgs.getMsg());
				// A pushed message equal to this fixed marker ends the chat: it opens
				// ClientEvaluatePage with the cid and finishes, and the marker is never added to
				// the list.
				if (msgs.getMsg().equals("Daldebex_)@!$0214")) {
					Intent it =new  Intent(SecretChattingClientActivity.this, ClientEvaluatePage.class);
					it.putExtra("cid", cid);
					startActivity(it);
					finish();
					break;
				}else {
					msgs.setMsg(DaldebexUtil.replaceReceiveStr(msgs.getMsg()));
				}
				
			
				dataList.add(msgs);
				adapter.notifyDataSetChanged();
				pull.setSelection(dataList.size() - 1);
				pull.setSelected(true);
				break;
			case CREATENEWORDER:
				// The cid is saved in preferences so later resumes reopen this conversation.
				PreferencesUtil.setInt(SecretChattingClientActivity.this,
						"cid", msg.arg1);
				cid = msg.arg1;
				// R.id.commit is the only task id for which the send listener fills message
				// parameters; sendMsgToServer was already set by sendMsg.
				asyncTaskCompleteListerner.lauchNewHttpTask(
					R.id.commit,
					"http://203.0.113.10/app_secretChat_sendMsg.jsp",
					null);
				break;

			default:

				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Text of the last message sent, kept in a field because the new-conversation path posts it
	 * only after the server returns a cid.
	 */
	private String sendMsgToServer = "";
	private AsyncTaskCompleteNewListerner<String> preChattingWork = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String result) {
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject root = new JSONObject(result);
					if (root != null) {
						// A created conversation is passed on to myHandler as CREATENEWORDER, with
						// the new cid in arg1.
						if (asyncTaskId==CREATENEWORDER) {
							if (root.optInt("result")==1) {
								Message msg =new Message();
								msg.what=CREATENEWORDER;
								msg.arg1=root.optInt("cid");
								myHandler.sendMessage(msg);
							}else {
								DaldebexUtil.showLongToast(SecretChattingClientActivity.this, root.optString("errMsg"));
							}
						}else if(asyncTaskId==SEACHRECORD){
							JSONObject flag=root.optJSONObject("flag");
							if (flag.optInt("result")==1) {
								String userPic=flag.optString("userPic");
								String cuserPic=flag.optString("cuserPic");
								JSONArray array = root.optJSONArray("list");
								DaldebexUtil.log("Length::::::"+array.length());
								int tempDataLength = dataList.size();
								// Reversing before and after the append puts the page in front of
								// the shown messages; with dataList [C,D] and array [B,A]: [D,C]
								// becomes [D,C,B,A], then [A,B,C,D].
								Collections.reverse(dataList);
								int counts =0;
								for (int i = 0; i < array.length(); i++) {
									JSONObject msgItem = array.getJSONObject(i);
									// Only roles 3 and 4 are kept; role 3 items get userPic and
									// role 4 items cuserPic from the flag object, and other roles
									// are dropped and not counted.
									if (msgItem.optInt("roleid")==3) {
										MessageItem msg =new MessageItem();
										msg.setUserPic(userPic);
										msg.setMsg(msgItem.optString("msg"));
										msg.setCreatetime(msgItem.optString("createtime"));
										msg.setRoleid(3);
										dataList.add(msg);
										counts++;
									}else if (msgItem.optInt("roleid")==4) {
										MessageItem msg =new MessageItem();
										msg.setCuserPic(cuserPic);
										msg.setMsg(msgItem.optString("msg"));
										msg.setCreatetime(msgItem.optString("createtime"));
										msg.setRoleid(4);
										dataList.add(msg);
										counts++;
									}
									
								}
								Collections.reverse(dataList);
								adapter.notifyDataSetChanged();
								// If nothing was added, page is stepped back so the next pull asks
								// for the same page again; otherwise the list scrolls to index
								// counts, the first message that was already shown, e.g. index 5
								// after 5 new items.
								if (tempDataLength==dataList.size()) {
									pull.setSelection(0);
									pull.setSelected(true);
									page=page-1;
								}else {
									pull.setSelection(counts);
									pull.setSelected(true);
								}
								
								
								if (isPullRefresh) {
									pull.onRefreshComplete();
									isPullRefresh = false;
								}
							
							}else {
								DaldebexUtil.log("resultCode_errMsg:" + root.optString("errMsg"));
								if (isPullRefresh) {
									pull.onRefreshComplete();
									isPullRefresh = false;
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (isPullRefresh) {
						pull.onRefreshComplete();
						isPullRefresh = false;
					}
				}
			}

		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {

		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {

		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			// A null map is replaced so callers can pass null.
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			if (asyncTaskId==CREATENEWORDER) {
				param.put("uid", uid);
				param.put("typeid", typeID);
			}else if (asyncTaskId==SEACHRECORD) {
				param.put("cid", cid);
				param.put("uid", uid);
				param.put("roleid", roleId);
				param.put("page", page);
				DaldebexUtil.log("page:" + page + ",cid:" + cid +",typeId:"+typeID);
				// page is raised when the request is built, not when the reply arrives, so each
				// request asks for the following page.
				page++;
			}			
			
			BaseNetMap.DefMap(param);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, SecretChattingClientActivity.this);
			dataTask.execute();

		}
	};
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String result) {
			
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {

		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {

		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {

			if (param == null) {
				param = new HashMap<String, Object>();
			}
			// Only the send task id gets message parameters, and the text passes through
			// replaceSendStr first; the reply to a send is not inspected, since sendMsg already
			// shows the message.
			if (asyncTaskId == (R.id.commit)) {
				param.put("phoneType", "android");
				param.put("msg", DaldebexUtil.replaceSendStr(sendMsgToServer));
				param.put("roleid", roleId);
				param.put("cid", cid);
				param.put("uid", uid);
			}
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,asyncTaskId, SecretChattingClientActivity.this);
			dataTask.execute();
		}
	};
	/**
	 * Raised for each notification and shown in parentheses before the message text.
	 */
	private int noReadMsgCount = 0;

	/**
	 * Both kinds of notification use id 0, so each replaces the last; isEndOrder opens
	 * ClientEvaluatePage, otherwise this activity opens with SINGLE_TOP, e.g. the third message
	 * "hi" reads "(3)hi".
	 */
	private void showNotification(MessageItem newMsg, boolean isEndOrder) {
		noReadMsgCount++;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		CharSequence contentTitle;
		CharSequence contentText;
		PendingIntent contentIntent;
		if (isEndOrder) {
			Notification notification = new Notification(R.drawable.app_icon,
					"咨询师已结束订单", System.currentTimeMillis());
			contentText = "立即评价";
			notification.ledARGB = Color.BLUE;
			notification.ledOnMS = 5000; // 闪光时间，毫秒
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			contentTitle = "咨询师";

			notification.defaults = Notification.DEFAULT_SOUND; // 设置为声音提示
			notification.defaults |= Notification.DEFAULT_VIBRATE; // 设置为振动提示
			// Vibration pattern: wait 0 ms, vibrate 100, pause 200, vibrate 300.
			long[] vibrate = new long[] { 0, 100, 200, 300 };
			notification.vibrate = vibrate; // 设置为振动提示
			Intent notificationIntent = new Intent();
			notificationIntent.setComponent(this.getComponentName());
			// 设置启动模式
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 设置启动类
			notificationIntent.setClass(this, ClientEvaluatePage.class);
			notificationIntent.putExtra("cid", cid);
			contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(this, contentTitle, contentText,
					contentIntent);
			mNotificationManager.notify(0, notification);

		} else {
			Notification notification = new Notification(R.drawable.app_icon,
					newMsg.getMsg(), System.currentTimeMillis());
			contentText = "(" + noReadMsgCount + ")" + newMsg.getMsg();
			notification.ledARGB = Color.BLUE;
			notification.ledOnMS = 5000; // 闪光时间，毫秒
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			contentTitle = "咨询师";
			notification.defaults |= Notification.DEFAULT_SOUND; // 设置为声音提示
			notification.defaults = Notification.DEFAULT_SOUND; // 设置为声音提示
			notification.defaults |= Notification.DEFAULT_VIBRATE; // 设置为振动提示
			long[] vibrate = new long[] { 0, 100, 200, 300 };
			notification.vibrate = vibrate; // 设置为振动提示
			Intent notificationIntent = new Intent();
			notificationIntent.setComponent(this.getComponentName());
			// 设置启动模式
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// 设置启动类
			notificationIntent.setClass(this,
					SecretChattingClientActivity.class);
			notificationIntent.putExtra("cid", cid);
			contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(this, contentTitle, contentText,
					contentIntent);
			mNotificationManager.notify(0, notification);
		}

	}

	/**
	 * Pushed messages are always given role 4; on invalid JSON the partly filled item is returned
	 * instead of null.
	 */
	private MessageItem analyzeJsonData(String json) {
		MessageItem item = new MessageItem();
		try {

			JSONObject jsonObject = new JSONObject(json);
			item.setMsg(jsonObject.optString("msg"));
			item.setCreatetime(jsonObject.optString("createtime"));
			item.setRoleid(4);
			return item;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.talk:
			DaldebexUtil.showLongToast(this,"语音功能即将开放");
			break;
		case R.id.commit:
			// Empty input is refused here, before any list or network change.
			if (textMsg.getText().length() == 0) {
				DaldebexUtil.showShortToast(this, "请输入要发送的消息");
				return;
			}
			sendMsg(v.getId());
			pull.setSelection(dataList.size() - 1);
			pull.setSelected(true);
			break;
		}

	}

	/**
	 * On the new-conversation path the text is shown and the box cleared, and the real send waits
	 * for the CREATENEWORDER reply; because the box is now empty, the cid check below returns
	 * early instead of sending twice.
	 */
	private void sendMsg(int taskID) {
		if (isDone) {
			preChattingWork
					.lauchNewHttpTask(
							CREATENEWORDER,
							"http://203.0.113.10/app_secretChat_addChatRecord.jsp",null);
			isDone = false;
			sendMsgToServer = textMsg.getText().toString();
			MessageItem msg =new MessageItem();
			msg.setRoleid(roleId).setMsg(sendMsgToServer).setCreatetime(
					Tools.getCurrentTime());
			dataList.add(msg);
			// The redraw is queued on myHandler rather than done directly.
			myHandler.sendEmptyMessage(REFRESHMSG);
			
			textMsg.setText("");

		}if (cid!=0) {
			
			if ( textMsg.getText().toString().length() == 0 ) {

				return;
			}
			sendMsgToServer = textMsg.getText().toString();
			MessageItem msg =new MessageItem();
			msg.setRoleid(roleId).setMsg(sendMsgToServer).setCreatetime(
					Tools.getCurrentTime());
			dataList.add(msg);
			myHandler.sendEmptyMessage(REFRESHMSG);
			
			textMsg.setText("");
			asyncTaskCompleteListerner.lauchNewHttpTask(
					taskID,
					"http://203.0.113.10/app_secretChat_sendMsg.jsp",
					null);
		}else if (cid==0) {
		}
	}
	 
	/**
	 * With a char argument, the characters flagged are surrogate halves, control characters below
	 * 0x20 other than tab, line feed and carriage return, and 0xFFFE and 0xFFFF.
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		    return !((codePoint == 0x0) ||
		            (codePoint == 0x9) ||
		            (codePoint == 0xA) ||
		            (codePoint == 0xD) ||
		           ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
		           ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
		           ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
		}
	
	/**
	 * Keeps only unflagged characters, e.g. "a😀b" (four chars, two of them surrogates) becomes
	 * "ab"; if every character is flagged, or the source is empty, buf stays null and "" is
	 * returned, and if none are flagged the source itself is returned.
	 */
	public static String filterEmoji(String source) {
	        int len = source.length();  
	        StringBuilder buf = null;   
	        for (int i = 0; i < len; i++) {     
	           char codePoint = source.charAt(i);       
	           if ( !isEmojiCharacter(codePoint) ) { 
	               if (buf == null) {                    
	                   buf = new StringBuilder(source.length());
	               }                                     
	                buf.append(codePoint);
	           }else
	            {                                         
	                continue;                 
	           }                                  
	        }                                        
	        if (buf == null) {
	            return "";
	        }
	        if (buf.length()!=len ){           
	            return buf.toString();  
	      }else{                                                  
	          return source;  
	        }  
	    }

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// A snapshot is taken before each edit, except during the watcher's own reset.
		if (!resetText) {
			tempMsg=s.toString();
		}	
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!resetText) {
			
			// An insert of exactly two chars, such as an emoji's surrogate pair, is checked with
			// EmojiFilter; if it has no non-emoji character, the snapshot is restored, the cursor
			// is moved to the end and a toast is shown.
			if (count ==2) {
				if (!EmojiFilter.containsNonEmoji(s.toString().substring(start, start+2))) {
					resetText=true;
					textMsg.setText(tempMsg);
					textMsg.invalidate();
					if (textMsg.getText().length()>1) {
						Selection.setSelection(textMsg.getText(), textMsg.getText().length());
					}
					Toast.makeText(this, "暂不支持表情图",Toast.LENGTH_SHORT).show();
				}
			}
		}else {
			// The setText above triggers this watcher again, and that call only clears the flag.
			resetText = false;
		}
	}

	

}
