/*
 * Runs the counselor side of a chat screen. onResume calls initView, which rebuilds the views,
 * loads history pages through preChattingWork and puts myHandler into the static clientHandler, so
 * pushed messages (GETTUIMESSAGE) and local refreshes reach the list. Typed text is added to
 * dataList at once and then posted by asyncTaskCompleteListerner, which reads the shared
 * sendMsgToServer field as its payload. Ending an order posts a fixed marker text; on result 1 the
 * handler sends a status update and closes the screen. Holding the record button drives an
 * ExtAudioRecorder together with a 5-second CountDownTimer shown in a popup.
 */
package com.daldebex.secretchatting;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.DaldebexUtil;
import cn.com.solmetra.android.util.EmojiFilter;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.util.Tools;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.daldebex.secretchatting.adapter.SecretChattingAdapter;
import com.daldebex.secretchatting.service.SecretChattingServiceForGetTui;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tecunhuman.ExtAudioRecorder;

public class SecretChattingCounselorActivity extends Activity implements AdapterView.OnItemClickListener,
		SinPullToRefreshListView.OnRefreshListener, TextWatcher, View.OnClickListener {
	private TextView title, countTimer;
	private Button back, record, evaluate;
	private ImageView talk, commit;
	private EditText textMsg;
	/**
	 * Backing list shared with the adapter; history pages are inserted at the front, while sent
	 * and pushed messages are appended at the end.
	 */
	private ArrayList<MessageItem> dataList;
	private ExtAudioRecorder extAudioRecorder;
	private SecretChattingAdapter adapter;
	/**
	 * Subfolder under the SD card root; initView joins it into dataPath, where each recording is
	 * written as output.aac.
	 */
	private static String AUDIO_RECORD = "/AudioRecord";
	private SinPullToRefreshListView pull;
	private LinearLayout moreChose;
	private RelativeLayout msg_layout, record_layout, bottom;
	/**
	 * Next history page to request; reset to 1 in initView and incremented each time a SEACHRECORD
	 * request is launched, so each pull-down asks for the following page.
	 */
	private int page = 1;
	/**
	 * Payload read by asyncTaskCompleteListerner when it builds a send request; sendMsg and
	 * endOrder write it just before launching, so whatever was written last is what gets sent.
	 */
	private String tempMsg, dataPath, uid, sendMsgToServer = "", userpic;
	private File file, folder, audioFile;
	/**
	 * ordertype defaults to 2 when the intent has no extra, and 3 hides the input bar; type is the
	 * notification id passed to notify.
	 */
	private int roleId, cid = 0, userid, type = 1, ordertype;
	private long timelast = 0;
	private PopupWindow pop;
	/**
	 * resetText guards the TextWatcher against its own setText call: it is set before the text is
	 * restored, and the next onTextChanged clears it instead of filtering.
	 */
	private boolean isPullRefresh = false, isInputMethodShow = false,
			resetText, isRecoredr = false, isBack = false, isEnd = false;
	private View view, recordView;
	/**
	 * Static entry point that lets other components post to the visible screen; onDestroy clears
	 * it only while it still holds this instance's handler, so a newer instance's registration
	 * survives.
	 */
	public static Handler clientHandler;
	/**
	 * The what codes of myHandler; SEACHRECORD, FINISHORDER and UPDATEORDERSTATUS also serve as
	 * async task ids, so each completion callback can tell which request finished.
	 */
	private static final int PULLREFRESH = 0x01;
	private static final int REFRESHMSG = 0x02;
	private static final int GETTUIMESSAGE = 0x03;
	private static final int SEACHRECORD = 0x04;
	private static final int FINISHORDER = 0x05;
	private static final int UPDATEORDERSTATUS = 0x06;
	private static final boolean switchOnFocause = true;

	/**
	 * Only the popup is created here; views and data are set up in onResume through initView, so
	 * they are rebuilt every time the screen comes back to the foreground.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secret_chatting_counselor);
		initPopWindow();
	}

	/**
	 * Builds a full-width popup from the record icon layout that closes when its content is
	 * tapped.
	 */
	private void initPopupWindow() {
		view = this.getLayoutInflater().inflate(
				R.layout.secret_chatting_record_ico, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		pop.setOutsideTouchable(true);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		initView();
	}

	@Override
	protected void onDestroy() {
		if (clientHandler == myHandler) {
			clientHandler = null;
		}
		super.onDestroy();
	}

	/**
	 * Resets paging, reads the conversation identity from the shared DaldebexUtil.msg holder and
	 * from preferences, then rebinds every view and listener and starts the first history request.
	 */
	private void initView() {
		page = 1;
		isEnd = false;
		// Clears the service's unread counter because the conversation is now on screen.
		SecretChattingServiceForGetTui.noReadMsgCount = 0;
		ordertype = getIntent().getIntExtra("ordertype", 2);
		cid = DaldebexUtil.msg.getCid();
		userid = DaldebexUtil.msg.getUserid();
		userpic = DaldebexUtil.msg.getUserPic();
		DaldebexUtil.log("userid:" + userid);
		roleId = PreferencesUtil.getInt(this, "roleId", 0);
		uid = PreferencesUtil.getString(this, "uid", "");
		DaldebexUtil.log("cid:" + cid + ",uid:" + uid + ",ordertype:" + ordertype
				+ ",userpic:" + userpic);
		clientHandler = myHandler;
		title = (TextView) findViewById(R.id.title);
		record = (Button) findViewById(R.id.record);
		recordView = this.getLayoutInflater().inflate(
				R.layout.secret_chatting_record_ico, null);
		countTimer = (TextView) recordView.findViewById(R.id.count_timer);
		// Swaps in the freshly inflated record view so that countTimer belongs to the view the
		// popup actually shows; pop must already exist, which initPopWindow in onCreate ensures.
		pop.setContentView(recordView);
		back = (Button) findViewById(R.id.back);
		talk = (ImageView) findViewById(R.id.talk);
		textMsg = (EditText) findViewById(R.id.msg);
		commit = (ImageView) findViewById(R.id.commit);
		evaluate = (Button) findViewById(R.id.evaluate);
		pull = (SinPullToRefreshListView) findViewById(R.id.my_list);
		moreChose = (LinearLayout) findViewById(R.id.more_chose);
		msg_layout = (RelativeLayout) findViewById(R.id.msg_layout);
		record_layout = (RelativeLayout) findViewById(R.id.record_layout);
		bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		dataPath = AndroidUtil.getSdCardAbsolutePath() + AUDIO_RECORD + "/";
		folder = new File(dataPath);
		// mkdir creates only the last level, so the SD card root must already exist.
		if (!folder.exists()) {
			folder.mkdir();
		}
		pull.setDividerHeight(30);
		pull.setDivider(null);
		// A new list and adapter on each resume drop the messages shown before; the history
		// request at the end refills them from page 1.
		dataList = new ArrayList<MessageItem>();
		adapter = new SecretChattingAdapter(dataList, this, userpic);
		pull.setAdapter(adapter);
		pull.removeFoot(); // 去掉尾巴
		pull.setOnRefreshListener(this);
		textMsg.requestFocus();
		textMsg.setOnClickListener(this);
		// Removing the watcher before adding it keeps a single registration, even though initView
		// runs on every resume.
		textMsg.removeTextChangedListener(this);
		textMsg.addTextChangedListener(this);
		back.setOnClickListener(this);
		talk.setOnClickListener(this);
		commit.setOnClickListener(this);
		evaluate.setOnClickListener(this);
		record.setOnClickListener(this);
		// The touch listener returns false, so a tap on the record button still reaches onClick as
		// well.
		record.setOnTouchListener(new recordLongOnclikListener());
		DaldebexUtil.log("ordertype:" + ordertype);
		// Order type 3 hides the whole input bar, which leaves the conversation read-only.
		if (ordertype == 3) {
			bottom.setVisibility(View.GONE);
		} else {
			bottom.setVisibility(View.VISIBLE);
		}
		preChattingWork.lauchNewHttpTask(SEACHRECORD,
				"http://203.0.113.10/app_secretChat_getMsgList.jsp", null);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Pull-down loads the next history page; isPullRefresh tells the completion callback to end
	 * the refresh animation.
	 */
	@Override
	public void onRefresh() {
		Log.v("Daldebex", "onRefresh");
		isPullRefresh = true;
		preChattingWork.lauchNewHttpTask(SEACHRECORD,
				"http://203.0.113.10/app_secretChat_getMsgList.jsp", null);
	}

	@Override
	public void onLoadMore() {
		Log.v("Daldebex", "onLoadMore");
	}

	/**
	 * Posts a notification for a message from a conversation other than the open one. It first
	 * writes the sender's cid, uid, picture and name into the shared DaldebexUtil.msg, so tapping
	 * reopens this activity as single top and initView reads the new conversation. Each
	 * notification uses the id in type, so a new one replaces the last.
	 */
	private void showNotification(int cid, int uid, String userPic,
			String userName, String msg) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent();
		Notification notification = new Notification(R.drawable.app_icon, msg,
				System.currentTimeMillis());
		CharSequence contentText = msg;
		notification.ledARGB = 0xff0000ff;
		notification.ledOnMS = 5000;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		DaldebexUtil.msg.setCid(cid);
		DaldebexUtil.msg.setUserid(uid);
		DaldebexUtil.msg.setUserPic("http://203.0.113.10/" + userPic);
		DaldebexUtil.msg.setUserName(userName);
		notificationIntent.setClass(this,
				SecretChattingCounselorActivity.class);
		notificationIntent.setComponent(new ComponentName(getPackageName(),
				"com.daldebex.secretchatting.SecretChattingCounselorActivity"));
		CharSequence contentTitle = userName;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// Vibration pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
		notification.vibrate = new long[] { 0, 100, 200, 300 };
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(this, contentTitle, contentText,
				contentIntent);
		notificationManager.notify(type, notification);
	}

	/**
	 * Turns a pushed JSON message into a MessageItem. The numeric fields arrive as strings and are
	 * trimmed before Integer.valueOf; a missing or non-numeric field throws NumberFormatException
	 * out of this method, since only JSONException is caught here. On a JSONException the partly
	 * filled item is returned.
	 */
	private MessageItem analyzeJsonData(String json) {
		MessageItem item = new MessageItem();
		try {
			JSONObject root = new JSONObject(json);
			item.setMsg(root.optString("msg"));
			item.setUserName(root.optString("nickname"));
			item.setCreatetime(root.optString("createtime"));
			item.setRoleid(Integer.valueOf(root.optString("roleid").trim()));
			item.setUserid(Integer.valueOf(root.optString("uid").trim()));
			item.setCid(Integer.valueOf(root.optString("cid").trim()));
			item.setUserPic(root.optString("picpath"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Once the field is empty, the commit button shows the more-options image again;
		// onTextChanged switches it to the send image on any change.
		if (textMsg.getText().length() == 0) {
			commit.setBackgroundResource(R.drawable.morechose);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Saves the text before each edit so onTextChanged can roll back an emoji insertion.
		if (!resetText) {
			tempMsg = s.toString();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		commit.setBackgroundResource(R.drawable.send);
		if (!resetText) {
			// An insertion of exactly two characters is treated as a possible emoji, such as a
			// surrogate pair; if EmojiFilter finds no non-emoji character in it, the text is
			// rolled back to tempMsg and a toast is shown.
			if (count == 2) {
				if (!(EmojiFilter.containsNonEmoji(s.toString().substring(start,
						start + 2)))) {
					{
						// Set before setText so the callbacks that setText triggers skip both the
						// snapshot and the filter.
						resetText = true;
						textMsg.setText(tempMsg);
						textMsg.invalidate();
						// Puts the cursor back at the end of the restored text.
						if (textMsg.getText().length() > 1) {
							Selection.setSelection(textMsg.getText(),
									textMsg.getText().length());
						}
						Toast.makeText(this, "暂不支持表情图", Toast.LENGTH_SHORT)
								.show();
					}

				}
			}
		} else {
			resetText = false;
		}
	}

	/**
	 * Press-and-hold recording: a down event shows the popup, starts the timer and records to
	 * output.aac in dataPath, and an up event undoes all three. A down event while the popup is
	 * already showing only dismisses it.
	 */
	class recordLongOnclikListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					record.setText("松开停止录音");
					pop.showAtLocation(v, Gravity.CENTER, 0, 0);
					timer.start();
					extAudioRecorder = ExtAudioRecorder.getInstanse(false);
					extAudioRecorder.setOutputFile(dataPath + "output.aac");
					extAudioRecorder.prepare();
					extAudioRecorder.start();
				}
				break;
			case MotionEvent.ACTION_UP:
				record.setText("按住录音");
				 pop.dismiss();
				timer.cancel();
				if (extAudioRecorder != null) {
					extAudioRecorder.stop();
					extAudioRecorder.release();
					extAudioRecorder = null;
				}
				break;
			}
			// Returning false leaves the event to the button, which keeps its own press handling
			// and click delivery.
			return false;
		}
	}

	/**
	 * Flips the keyboard flag and toggles the soft keyboard when the input method is active.
	 */
	private void operateInputMethodShowAndHide() {
		if (isInputMethodShow) {
			isInputMethodShow = false;
		} else {
			isInputMethodShow = true;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.record:
			DaldebexUtil.showShortToast(this, "succeed");
			break;
		case R.id.talk:
			DaldebexUtil.showLongToast(this, "语音功能即将开放");
			break;
		case R.id.commit:
			commitFunction();
			break;
		// Tapping the input field hides the options panel and records that the keyboard is now
		// shown.
		case R.id.msg:
			moreChose.setVisibility(View.GONE);
			isInputMethodShow = true;
			break;
		case R.id.evaluate:
			endOrder();
			break;
		}
	}

	/**
	 * Sends a fixed marker text through the normal send endpoint as FINISHORDER, then at once
	 * opens CounselorSummaryPage and finishes. The server reply arrives later in
	 * asyncTaskCompleteListerner, which posts UPDATEORDERSTATUS on result 1.
	 */
	private void endOrder() {
		sendMsgToServer = "Daldebex_)@!$0214";
		asyncTaskCompleteListerner.lauchNewHttpTask(FINISHORDER,
				"http://203.0.113.10/app_secretChat_sendMsg.jsp", null);
		Intent it = new Intent(this, CounselorSummaryPage.class);
		it.putExtra("sPageType", 1);
		it.putExtra("cid", cid);
		it.putExtra("userid", userid);
		startActivity(it);
		finish();
	}

	/**
	 * The commit button sends when there is text. When the field is empty it shows the options
	 * panel and hides the keyboard if that was open, and otherwise it toggles the panel.
	 */
	private void commitFunction() {
		if (textMsg.getText().length() == 0) {
			if (isInputMethodShow) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(textMsg.getWindowToken(), 0);
				moreChose.setVisibility(View.VISIBLE);
				isInputMethodShow = false;
			} else {
				if (moreChose.getVisibility() == View.GONE) {
					moreChose.setVisibility(View.VISIBLE);
				} else {
					moreChose.setVisibility(View.GONE);
				}
			}
		} else {
			commit.setBackgroundResource(R.drawable.send);
			sendMsg();
		}
	}

	/**
	 * The message is added to the list and shown before the request goes out, and it carries this
	 * user's roleId and the local time. The text is copied into sendMsgToServer before the field
	 * is cleared, because the launch reads that field.
	 */
	private void sendMsg() {
		sendMsgToServer = textMsg.getText().toString();
		MessageItem msg = new MessageItem();
		msg.setMsg(sendMsgToServer).setRoleid(roleId)
				.setCreatetime(Tools.getCurrentTime());
		DaldebexUtil.log("sendMsgToServer:" + sendMsgToServer);
		dataList.add(msg);
		myHandler.sendEmptyMessage(REFRESHMSG);
		// Clearing the field fires the watcher, and afterTextChanged then resets the commit icon.
		textMsg.setText("");
		asyncTaskCompleteListerner.lauchNewHttpTask(R.id.commit,
				"http://203.0.113.10/app_secretChat_sendMsg.jsp", null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the options panel. After that it needs two presses within 3 seconds:
		// the first shows a toast and starts countThread, which clears isBack again.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (moreChose.getVisibility() == View.VISIBLE) {
				moreChose.setVisibility(View.GONE);
			} else {
				if (isBack) {
					super.onKeyDown(keyCode, event);
				} else {
					DaldebexUtil.showShortToast(this, "再按一次退出");
					isBack = true;
					new countThread().start();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Loads chat history pages and merges each page in front of the messages already shown.
	 */
	private AsyncTaskCompleteNewListerner<String> preChattingWork = new AsyncTaskCompleteNewListerner<String>() {
		public void onTaskComplete(int asyncTaskId,
				java.util.Map<String, Object> param, String paramT) {
			if (TextUtils.isEmpty(paramT)) {
			} else {
				try {
					JSONObject root = new JSONObject(paramT);
					if (root == null) {
					} else {
						if (asyncTaskId == SEACHRECORD) {
							JSONObject flag = root.optJSONObject("flag");
							int resultCode = flag.optInt("result");
							if (flag == null) {
								DaldebexUtil.log("flag is null");
							} else if (resultCode == 1) {
								String userPic = flag.optString("userPic");
								String cuserPic = flag.optString("cuserPic");
								JSONArray array = root.optJSONArray("list");
								int tempDataLength = dataList.size();
								// Prepends a page by reversing, appending and reversing again; for
								// example, list [a,b] with page [x,y] becomes [b,a], then
								// [b,a,x,y], then [y,x,a,b].
								Collections.reverse(dataList);
								int counts = 0;
								for (int count = 0; count < array.length(); count++) {
									JSONObject msgItem = array
											.getJSONObject(count);
									// Only role ids 3 and 4 are kept; a role 3 item gets the
									// userPic picture and a role 4 item gets cuserPic, and all
									// others are skipped.
									if (msgItem.optInt("roleid") == 3) {
										MessageItem msg = new MessageItem();
										msg.setUserPic(userPic);
										msg.setMsg(msgItem.optString("msg"));
										msg.setCreatetime(msgItem
												.optString("createtime"));
										msg.setRoleid(3);
										dataList.add(msg);
										counts++;
									} else if (msgItem.optInt("roleid") == 4) {
										MessageItem msg = new MessageItem();
										msg.setCuserPic(cuserPic);
										msg.setMsg(msgItem.optString("msg"));
										msg.setCreatetime(msgItem
												.optString("createtime"));
										msg.setRoleid(4);
										dataList.add(msg);
										counts++;
									}
								}
								Collections.reverse(dataList);
								adapter.notifyDataSetChanged();
								// With no new rows the list scrolls to the top; otherwise
								// selecting position counts keeps the previously first message at
								// the top of the view.
								if (tempDataLength == dataList.size()) {
									pull.setSelection(0);
									pull.setSelected(true);
								} else {
									pull.setSelection(counts);
									pull.setSelected(true);
								}
								if (isPullRefresh) {
									pull.onRefreshComplete();
									isPullRefresh = false;
								}
							} else {
								DaldebexUtil.log("resultCode_errMsg:"
										+ root.optString("errMsg"));
								if (isPullRefresh) {
									pull.onRefreshComplete();
									isPullRefresh = false;
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					DaldebexUtil.log(e.toString());
					if (isPullRefresh) {
						pull.onRefreshComplete();
						isPullRefresh = false;
					}
				}
			}
		};

		@Override
		public void onOAException(int asyncTaskId, SinException e) {

		}

		// Builds the request parameters. For SEACHRECORD it adds the conversation and paging
		// fields and increments page after reading it, so the first call asks for page 1. The task
		// reports back to this listener with the same asyncTaskId.
		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			HttpDataNewTask dataTask;
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			if (asyncTaskId == SEACHRECORD) {
				param.put("cid", cid);
				param.put("uid", uid);
				param.put("roleid", roleId);
				param.put("page", page);
				DaldebexUtil.log("page:" + page + ",cid:" + cid);
				page++;
			}
			BaseNetMap.DefMap(param);
			dataTask = new HttpDataNewTask(this, param, url, asyncTaskId,
					SecretChattingCounselorActivity.this);
			dataTask.execute();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
		}
	};

	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case PULLREFRESH:
				break;
			// Refreshes the list and scrolls to the newest message at the end.
			case REFRESHMSG:
				adapter.notifyDataSetChanged();
				pull.setSelection(dataList.size() - 1);
				pull.setSelected(true);
				break;
			case GETTUIMESSAGE:
				Bundle bundle = msg.getData();
				// The pushed JSON arrives under the bundle key "Gui"; a message whose text equals
				// the fixed marker is dropped.
				MessageItem msgs = analyzeJsonData(bundle.getString("Gui"));
				if (!msgs.getMsg().equals(")@!$0214_Daldebex")) {
					// A message from the open conversation's user is appended; any other sender
					// produces a notification.
					if (userid == msgs.getUserid()) {
						msgs.setMsg(DaldebexUtil.replaceReceiveStr(msgs.getMsg()));
						dataList.add(msgs);
						adapter.notifyDataSetChanged();
						pull.setSelection(dataList.size() - 1);
						pull.setSelected(true);
						DaldebexUtil.log("用户消息：" + bundle.getString("Gui"));
					} else {
						msgs.setMsg(DaldebexUtil.replaceReceiveStr(msgs.getMsg()));
						showNotification(msgs.getCid(), msgs.getUserid(),
								msgs.getUserPic(), msgs.getUserName(),
								msgs.getMsg());
					}
				}
				break;
			// Marks the order as status 3 on the server and closes the screen without waiting for
			// the reply.
			case UPDATEORDERSTATUS:
				asyncTaskCompleteListerner.lauchNewHttpTask(
						UPDATEORDERSTATUS,
						"http://203.0.113.10/app_secretChat_updateChatRecord.jsp",
						null);
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Handles replies to sent messages, the order-finish marker and the status update, telling
	 * them apart by task id.
	 */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {
		@Override
		public void onTaskComplete(int asyncTaskId,
				Map<String, Object> param, String paramT) {
			try {
				JSONObject root = new JSONObject(paramT);
				int resultCode = root.optInt("result");
				// A FINISHORDER reply with result 1 moves on to the status update; the reply to a
				// normal send (R.id.commit) is not checked.
				if (asyncTaskId == FINISHORDER) {
					if (resultCode == 1) {
						myHandler.sendEmptyMessage(UPDATEORDERSTATUS);
					}
				} else if (asyncTaskId == UPDATEORDERSTATUS) {
					if (resultCode == 1) {
						DaldebexUtil.showLongToast(SecretChattingCounselorActivity.this, "订单已结束");
					}else {
						DaldebexUtil.showLongToast(SecretChattingCounselorActivity.this, "结束订单失败，请重新选择评分按钮[具体原因，可与程序员联系]");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {

			HttpDataNewTask dataTask;
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			// Normal sends and the finish marker use the same body, with the text passed through
			// replaceSendStr.
			if (asyncTaskId == R.id.commit || asyncTaskId == FINISHORDER) {
				param.put("phoneType", "android");
				param.put("msg", DaldebexUtil.replaceSendStr(sendMsgToServer));
				param.put("roleid", roleId);
				param.put("cid", cid);
				param.put("uid", uid);
			} else if (asyncTaskId == UPDATEORDERSTATUS) {
				param.put("cid", cid);
				param.put("statusid", 3);
			}
			BaseNetMap.DefMap(param);
			dataTask = new HttpDataNewTask(this, param, url, asyncTaskId,
					SecretChattingCounselorActivity.this);
			dataTask.execute();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
		}
	};

	/**
	 * Clears isBack after 3 seconds, which closes the window for the second back press.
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
	 * Gives the recording popup a 5-second countdown that ticks once per second.
	 */
	CountDownTimer timer = new CountDownTimer(5000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates; for example, 3999 ms left shows 3 seconds, and timelast
			// becomes 8 - 3 + 1 = 6.
			long second = millisUntilFinished / 1000;
			Log.e("second", String.valueOf(second) + "秒");
			countTimer.setText("录音  " + second + "秒");
			timelast = ((8 - second) + 1);
			Log.i("timelast", "timelast" + timelast);
		}

		@Override
		public void onFinish() {
			countTimer.setText("录音结束!");
			record.setText("按住录音");
			if (extAudioRecorder != null) {
				extAudioRecorder.stop();
				extAudioRecorder.release();
				extAudioRecorder = null;
			}
			DaldebexUtil.showLongToast(SecretChattingCounselorActivity.this,
					dataPath);
		}
	};

	/**
	 * Creates pop only once. At onCreate recordView is still null, so initView later sets the real
	 * content; a popup that is already showing is dismissed.
	 */
	private void initPopWindow() {
		if (pop == null) {
			pop = new PopupWindow(recordView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
		if (pop.isShowing()) {
			pop.dismiss();
		}
	}
}
