/*
 * Drives a consultation chat screen for two roles, the roleId 3 branch and the roleId 4 branch,
 * over one shared messages list that the ChatMessageAdapter displays. onCreate builds the views,
 * reads intent extras and picks a conversation; loadInitialMessages then fills the list from the
 * local database, the chat SDK conversation, or a getMsg server request whose answer arrives in
 * onResult. Text, image and voice sends append to the list and refresh the adapter; while cid is 0
 * the early sends also request a new order, and onResult stores the cid it returns. Static fields
 * such as activityInstance, chatUsername and isRunning, plus DaldebexApp flags, carry state
 * between this screen, the broadcast receivers and other screens. onResume registers listeners,
 * and onPause unregisters them and hands the count of new messages to ConsultSaveMessagesThread.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.adapter.ChatMessageAdapter;
import cn.com.daldebex.felicity.adapter.ExpressionAdapter;
import cn.com.daldebex.felicity.adapter.ExpressionPagerAdapter;
import cn.com.daldebex.felicity.adapter.VoiceMessagePlayer;
import cn.com.daldebex.felicity.api.ChatApi;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.db.ChatDBHelper;
import cn.com.daldebex.felicity.model.MsgRecord;
import cn.com.daldebex.felicity.model.MsgRecordResult;
import cn.com.daldebex.felicity.model.OrderItem;
import cn.com.daldebex.felicity.model.OrderResult;
import cn.com.daldebex.felicity.model.base.BaseResult;
import cn.com.daldebex.felicity.receiver.CmdMessageBroadcastReceiver;
import cn.com.daldebex.felicity.receiver.NewMessageBroadcastReceiver;
import cn.com.daldebex.felicity.receiver.NewMessageListener;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.utils.KeyboardUtils;
import cn.com.daldebex.felicity.utils.Logger;
import cn.com.daldebex.felicity.utils.MessageConverter;
import cn.com.daldebex.felicity.utils.NetworkUtils;
import cn.com.daldebex.felicity.utils.PrefsUtils;
import cn.com.daldebex.felicity.utils.SmileUtils;
import cn.com.daldebex.felicity.widget.BmListView;
import cn.com.daldebex.felicity.widget.ExpandGridView;
import cn.com.daldebex.felicity.widget.PasteEditText;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.EMLog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.dialogs.TipsDialog;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

/**
 * Receives clicks, new chat and command messages from the broadcast receivers through
 * NewMessageListener, and read, delivery and offline events from the chat SDK through onEvent.
 */
public class ConsultActivity extends BaseHttpTaskActivity implements View.OnClickListener, NewMessageListener, EMEventListener {

	/**
	 * Chat type values compared with the "chatType" intent extra; only CHATTYPE_SINGLE selects a
	 * code path here.
	 */
	public static final int CHATTYPE_CHATROOM = 3;
	public static final int CHATTYPE_SINGLE = 1;
	public static final String COPY_IMAGE = "EASEMOBIMG";
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, with
	 * REQUEST_CODE_HISTORY used for the summary screen and REQUEST_CODE_APPRISE for both
	 * evaluation screens.
	 */
	public static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;
	public static final int REQUEST_CODE_APPRISE = 9;
	public static final int REQUEST_CODE_CAMERA = 18;
	public static final int REQUEST_CODE_CLICK_DESTORY_IMG = 20;
	public static final int REQUEST_CODE_CONTEXT_MENU = 3;
	public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
	public static final int REQUEST_CODE_DOWNLOAD_VIDEO = 13;
	public static final int REQUEST_CODE_DOWNLOAD_VOICE = 15;
	public static final int REQUEST_CODE_FILE = 10;
	public static final int REQUEST_CODE_GROUP_DETAIL = 21;
	public static final int REQUEST_CODE_HISTORY = 8;
	public static final int REQUEST_CODE_LOCAL = 19;
	public static final int REQUEST_CODE_NO_REFRESHLAST = 26;
	public static final int REQUEST_CODE_PICK_VIDEO = 12;
	public static final int REQUEST_CODE_PICTURE = 7;
	public static final int REQUEST_CODE_SELECT_FILE = 24;
	public static final int REQUEST_CODE_SELECT_USER_CARD = 16;
	public static final int REQUEST_CODE_SELECT_VIDEO = 23;
	public static final int REQUEST_CODE_SEND_USER_CARD = 17;
	public static final int REQUEST_CODE_TEXT = 5;
	public static final int REQUEST_CODE_VIDEO = 14;
	public static final int REQUEST_CODE_VOICE = 6;
	/**
	 * Result codes: COPY and DELETE are compared against the context-menu result, while OPEN and
	 * DWONLOAD are set as this activity's own result after the summary screen returns.
	 */
	public static final int RESULT_CODE_COPY = 1;
	public static final int RESULT_CODE_DELETE = 2;
	public static final int RESULT_CODE_DWONLOAD = 5;
	public static final int RESULT_CODE_EXIT_GROUP = 7;
	public static final int RESULT_CODE_FORWARD = 3;
	public static final int RESULT_CODE_OPEN = 4;
	public static final int RESULT_CODE_TO_CLOUD = 6;
	/**
	 * Intent extra keys; the evaluate title and result strings double as preference keys in
	 * handlePendingEvaluation.
	 */
	public static final String extra_consultType = "consultType";
	public static final String extra_evaluate_result = "extra_evaluate_result";
	public static final String extra_evaluate_title = "extra_evaluate_title";
	public static final String extra_finish_result = "extra_finish_result";
	public static final String extra_is_evulaiton = "evulation";
	public static final String extra_is_history = "history";
	public static final String extra_is_sendER = "extra_is_sendER";
	public static final String extra_is_summary = "summary";

	private static boolean newOrderFlag;
	/**
	 * True between onResume and onPause or onDestroy, so other code can tell whether this screen
	 * is in front.
	 */
	public static boolean isRunning = false;
	public String playingMessageId;
	public static int resendPos;
	private RelativeLayout consultorInfo;
	private TextView descriptionText;
	private TextView cancelText;
	private TextView infoText;
	private RatingBar ratingBar;
	private TextView scoreText;
	String logTag = "ConsultActivity";
	/**
	 * Read from the intent only for a new order; requestConsultOrder does nothing when it is still
	 * 0.
	 */
	private int consultType;
	private String consultTypeName;
	public String title;
	public AudioManager audioManager;

	@D3View(click = "onClick")
	protected TextView apprise;// 评价的按钮
	@D3View(click = "onClick")
	protected TextView summary;// 小结的按钮
	@D3View
	protected LinearLayout btn_endOrder;// 底部栏结束按钮底部栏
	protected int heightDifference; // 输入框高度差
	int chatType;
	@D3View
	protected RelativeLayout c_evaluate;
	private String consultTimes;
	@D3View
	protected TextView consult_Type;
	@D3View
	protected BmListView listView;
	@D3View
	protected LinearLayout root_layout;
	@D3View
	protected D3TitleView titleView;

	/**
	 * Filled from the getChatRecord response: the counselor's id for role 3, the client's user id
	 * otherwise.
	 */
	private int consulterId;

	/**
	 * Shared by server paging and the local-count check in loadInitialMessages.
	 */
	private final int pageSize = 10;
	private String altLogTag = "ConsultActivity1";
	private int roleId;
	private String userPicPath;
	List<ImageView> dotViews = new ArrayList<ImageView>();
	@D3View
	protected LinearLayout dotLayout;
	/**
	 * Chosen in initData by role and order state, and replaced in onCmdMessage when the connect
	 * command arrives; loadPreviousPage, markUnreadMessages and message deletion all read it.
	 */
	EMConversation conversation;
	public boolean isScrolling;
	/**
	 * Set true once the summary or evaluation screen returns RESULT_OK.
	 */
	private boolean evaluated;// 是否完成评价
	/**
	 * Starts true and is only ever cleared, when the order has no user info or no type; user_desc
	 * is shown only while it stays true.
	 */
	private boolean userDescShown = true;

	/**
	 * mMessage adapter
	 */
	ChatMessageAdapter messageAdapter;
	private String nickName;
	int userId;

	/**
	 * Order id; 0 means no order exists yet. It comes from the intent, or from the addChatRecord
	 * response for a new consult, and gates paging, server loads and the cid message attribute.
	 */
	int cid;
	private String picPath;

	/**
	 * When nonzero, openEvaluate opens the timeout screen with this id instead of the normal
	 * evaluation screen.
	 */
	private int fid;
	/**
	 * Cleared when a getMsg page returns fewer than pageSize records or none at all.
	 */
	boolean hasMore = true;
	/**
	 * Set by a REQUEST_CODE_NO_REFRESHLAST result and consumed by the next onResume, which then
	 * refreshes with scrolling.
	 */
	private boolean needRefresh;
	/**
	 * Passed to the voice recorder's constructor in initViews.
	 */
	private Handler handler = new ConsultImageHandler(this);
	@D3View
	protected RelativeLayout user_desc;
	/**
	 * Counts addChatRecord requests. Starting from one send, failures retry at counts 1, 2 and 3,
	 * so four requests go out before the fourth failure (count 4 > 3) shows the busy dialog.
	 */
	private int retryCount;
	@D3View
	protected TextView user_info;
	@D3View(click = "onClick")
	protected TextView user_cancel;
	/** txt message[] */
	ArrayList<EMMessage> messages;
	/** txt message[] */
	ArrayList<MsgRecord> msgRecords;
	private boolean isConsult = true;
	@D3View
	protected RelativeLayout top_bar;
	String userName;
	/**
	 * Defaults to 1 from the intent and is replaced by the server's order status; values of 2 or
	 * less are treated as an open consult and values above 2 hide the input bar.
	 */
	int status;
	String userInfo;
	/**
	 * Static peer username; null for a new consult until the peer sends a command, set by
	 * onCmdMessage, and reset in onDestroy.
	 */
	static String chatUsername = null;
	/**
	 * Messages added since the last onPause; onPause hands the value to the save thread and resets
	 * it, and loadInitialMessages zeroes it so loaded history is not counted.
	 */
	int newMsgCount;

	/**
	 * Next local database page to read; it advances only when a page yields at least one message.
	 */
	private int pageIndex = 1;

	/**
	 * From the extra_is_sendER extra; cleared once the stored evaluation texts have been sent, so
	 * they go out only once.
	 */
	private boolean sendEvaluate;
	/**
	 * Size of the most recently loaded page, used as the scroll target after history is prepended.
	 */
	int pageLoadedCount = 0;
	@D3View
	protected RelativeLayout u_evaluate;

	/**
	 * Fourteen frames, record_animate_01 to 07 repeated twice.
	 */
	Drawable[] recordDrawables;

	/**
	 * Set in onCreate and cleared in onDestroy; used as the context for dialogs, toasts and the
	 * database helper.
	 */
	public static ConsultActivity activityInstance = null;
	/**
	 * Created in initViews with handler; the touch listener and onPause call its methods.
	 */
	private com.easemob.util.o voiceRecorder;

	public ConsultActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before initData: readIntentExtras hides consultorInfo, which only
		// initViews looks up.
		setContentView(R.layout.activity_chat);
		activityInstance = this;

		initViews();
		initData();
		initTitleBar();

		Logger.logVerbose(logTag, "onCreate");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replacing the stored intent makes later getIntent calls see the new extras.
		setIntent(intent);
		Logger.logVerbose(logTag, "onNewIntent3:" + intent.getIntExtra("cid", 0));

		// A missing cid counts as 0, so it matches a screen that has no order yet; a different cid
		// restarts the screen with the new intent and finishes this instance, so no state from the
		// old order is reused.
		if (cid == intent.getIntExtra("cid", 0)) {
			// 如果是当前用户
			Logger.logVerbose(logTag, "是当前用户");
			refreshAdapter();
		}
		else {
			Logger.logVerbose(logTag, "不是当前用户");
			startActivity(intent);
			finish();
		}
	}

	private void initTitleBar() {
		titleView.setTitleBgRes(R.drawable.title_bg_img);
		titleView.initTitle("心理咨询", 1, 0, new ConsultTitleClickListener(this));
	}

	protected void initViews() {

		// Input-bar views are looked up by id here; their fields are declared after this method.
		recordingContainer = findViewById(R.id.recording_container);
		micImage = (ImageView) findViewById(R.id.mic_image);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		inputEditText = (PasteEditText) findViewById(R.id.et_sendmessage);// 输入框
		keyboardButton = findViewById(R.id.btn_set_mode_keyboard);// 键盘文字输入
		editTextLayout = (RelativeLayout) findViewById(R.id.edittext_layout);// 输入框的布局
		voiceButton = findViewById(R.id.btn_set_mode_voice);
		sendButton = findViewById(R.id.btn_send);
		pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		faceContainer = (RelativeLayout) findViewById(R.id.ll_face_container);
		moreContainer = (LinearLayout) findViewById(R.id.more);
		btnContainer = (LinearLayout) findViewById(R.id.ll_btn_container);// 底部表情图片按钮的布局
		emoticonsNormal = (ImageView) findViewById(R.id.iv_emoticons_normal);
		emoticonsChecked = (ImageView) findViewById(R.id.iv_emoticons_checked);
		moreButton = (Button) findViewById(R.id.btn_more);// 点击扩展按钮
		emoticonsNormal.setVisibility(View.VISIBLE);
		emoticonsChecked.setVisibility(View.INVISIBLE);

		// 初始化底部bar
		evaluateIcon = (ImageView) findViewById(R.id.evalution);
		consultorInfo = (RelativeLayout) findViewById(R.id.consultor_info);
		infoText = (TextView) findViewById(R.id.info);
		scoreText = (TextView) findViewById(R.id.consultScore);
		descriptionText = (TextView) findViewById(R.id.description);
		cancelText = (TextView) findViewById(R.id.cancel);
		//点击了取消评价
		cancelText.setOnClickListener(this);
		
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);

		editTextLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);

		emoticonsNormal.setOnClickListener(this);
		emoticonsChecked.setOnClickListener(this);

		// 初始化系统服务
		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 控制软件盘
		// Acquired while a voice note is recorded and released on touch-up, on error and in
		// onPause.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// 加载语音图片动画资源
		recordDrawables = new Drawable[] {
				getResources().getDrawable(R.drawable.record_animate_01), getResources().getDrawable(R.drawable.record_animate_02),
				getResources().getDrawable(R.drawable.record_animate_03), getResources().getDrawable(R.drawable.record_animate_04),
				getResources().getDrawable(R.drawable.record_animate_05), getResources().getDrawable(R.drawable.record_animate_06),
				getResources().getDrawable(R.drawable.record_animate_07), getResources().getDrawable(R.drawable.record_animate_01),
				getResources().getDrawable(R.drawable.record_animate_02), getResources().getDrawable(R.drawable.record_animate_03),
				getResources().getDrawable(R.drawable.record_animate_04), getResources().getDrawable(R.drawable.record_animate_05),
				getResources().getDrawable(R.drawable.record_animate_06), getResources().getDrawable(R.drawable.record_animate_07), };
		// Produces keys ee_1 to ee_35; page 1 gets the first 20 and page 2 the remaining 15, each
		// followed by a delete key, giving 21 and 16 cells.
		expressionKeys = buildExpressionKeys(35);
		List<View> views = new ArrayList<View>();
		View gv1 = createExpressionPage(1);// 表情缩略图加载 到小表情
		View gv2 = createExpressionPage(2);
		views.add(gv1);
		views.add(gv2);
		// One dot per expression page, so two dots here.
		for (int i = 0; i < views.size(); i++) {
			if (createDotView() != null) {
				dotViews.add(createDotView());
			}
		}
		for (int i = 0; i < dotViews.size(); i++) {
			dotLayout.addView(dotViews.get(i));
		}

		// Only the first dot starts enabled, marking page 1 as current.
		if (dotViews.size() != 0) {
			dotViews.get(0).setEnabled(true);
		}

		viewPager.setAdapter(new ExpressionPagerAdapter(views));

		viewPager.setOnPageChangeListener(new ConsultPageChangeListener(this));

		editTextLayout.requestFocus();
		// The recorder receives the handler declared with the fields.
		voiceRecorder = new com.easemob.util.o(handler);
		pressToSpeakButton.setOnTouchListener(new VoiceTouchListener());

		inputEditText.setOnFocusChangeListener(new ConsultFocusListener(this));
		inputEditText.setOnClickListener(new ConsultInputClickListener(this));
		inputEditText.addTextChangedListener(new ConsultTextWatcher(this));
		listView.setOnRefreshListener(new ConsultRefreshListener(this));

	}

	/**
	 * Input-bar views, assigned in initViews and switched between text, voice, emoticon and more
	 * modes.
	 */
	ImageView micImage;
	private TextView recordingHint;
	private View recordingContainer;
	PasteEditText inputEditText;// 输入框
	View keyboardButton;// 文字输入
	RelativeLayout editTextLayout;// 输入框的布局
	private View voiceButton;
	private View pressToSpeakButton;

	View sendButton;

	// 表情区域
	RelativeLayout faceContainer;
	LinearLayout btnContainer;
	ImageView emoticonsNormal;
	ImageView emoticonsChecked;
	LinearLayout moreContainer;
	Button moreButton;

	@SuppressLint("InflateParams")
	private ImageView createDotView() {
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.emojicon_viewpager_dot);
		imageView.setEnabled(false);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 10));
		return imageView;
	}

	/**
	 * 发送消息的剪切板
	 */
	private ClipboardManager clipboardManager;
	private ViewPager viewPager;
	@D3View
	protected LinearLayout rl_bottom;
	private InputMethodManager inputMethodManager;// 输入法

	private List<String> expressionKeys;

	/**
	 * Builds "ee_1" through "ee_<count>"; for example, count 3 gives ee_1, ee_2, ee_3, and a count
	 * of 0 gives an empty list.
	 */
	public List<String> buildExpressionKeys(int count) {
		List<String> expressions = new ArrayList<String>();
		for (int i = 1; i <= count; i++) {
			expressions.add("ee_" + i);
		}
		return expressions;
	}

	/**
	 * Page 1 needs at least 20 keys or subList throws; any page number other than 1 or 2 yields a
	 * grid holding only the delete key.
	 */
	private View createExpressionPage(int page) {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> data = new ArrayList<String>();
		if (page == 1) {
			data.addAll(expressionKeys.subList(0, 20));
		}
		else if (page == 2) {
			data.addAll(expressionKeys.subList(20, expressionKeys.size()));
		}
		// Every page ends with the delete key, after its expression keys.
		data.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, data);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new ExpressionClickListener(this, expressionAdapter));
		return view;
	}

	/**
	 * 取一些必要的intent参数
	 */
	private void readIntentExtras() {
		// A missing cid reads as 0 (no order yet) and a missing status as 1.
		cid = getIntent().getIntExtra("cid", 0);
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		Logger.logVerbose(logTag, "chatType--" + chatType);
		status = getIntent().getIntExtra("status", 1);// 根据status判断按钮的类型
		// chatUsername and the DaldebexApp.isForeground flag are set only for single chat. Other chat
		// types keep whatever values they had.
		if (chatType == CHATTYPE_SINGLE) {
			// 单聊

			chatUsername = getIntent().getStringExtra("userId");
			// A missing userId or "0" marks a new consult. Here DaldebexApp.isForeground is true for
			// a new consult and false for an existing order, and later branches test it that way.
			if (chatUsername == null || chatUsername.equals("0")) {
				// 新咨询
				consultorInfo.setVisibility(View.GONE);
				DaldebexApp.isForeground = true;
			}
			else {
				// 老订单
				DaldebexApp.isForeground = false;
			}

		}
	}

	/**
	 * initialize the chat
	 */
	private void initData() {

		// Intent extras must be read first, because the role branches below test cid, status,
		// chatUsername and DaldebexApp.isForeground.
		readIntentExtras();
		roleId = DaldebexApp.currentUser.getRoleId();
		userPicPath = DaldebexApp.currentUser.getUserPicPath();

		picPath = getIntent().getStringExtra("picPath");
		nickName = DaldebexApp.currentUser.getNickName();
		userId = DaldebexApp.currentUser.getUserId();
		// DaldebexApp.unreadMessageCount holds the open order's cid here; onResume sets it again
		// and onPause and onDestroy reset it to 0.
		if (cid != 0) {
			DaldebexApp.unreadMessageCount = cid;
		}
		Logger.logVerbose(logTag, "toChatUsername--" + chatUsername + "--cid--" + cid + " isNewOrder:" + DaldebexApp.isForeground);

		// 历史记录
		if (getIntent().getBooleanExtra(extra_is_history, false)) {
			isConsult = false;
			rl_bottom.setVisibility(View.GONE);
		}

		messages = new ArrayList<EMMessage>();
		msgRecords = new ArrayList<MsgRecord>();
		Logger.logVerbose(logTag, "picPath:" + picPath);
		// The adapter wraps the same messages list, so later additions show up once it is
		// refreshed.
		messageAdapter = new ChatMessageAdapter(messages, this, chatType, chatUsername, picPath, cid);
		listView.setAdapter(messageAdapter);
		listView.setOnScrollListener(new ScrollListener());
		listView.getRefreshableView().setOnTouchListener(new HideInputOnTouchListener(this));
		// Only roles 3 and 4 pick a conversation; any other role leaves conversation null.
		switch (roleId) {

		case 3:
			if (cid == 0) {
				// 新订单
				Logger.logWarning(logTag, "新订单");
				newOrderFlag = false;
				consultType = getIntent().getIntExtra(extra_consultType, 0);
				// A new order starts with three locally created "received" lead messages, so
				// messages has size 3. That is why sendText, sendImage and sendVoice request an
				// order while the size is below 4: the first real send then triggers the request.
				List<String> strings = new ArrayList<String>();
				strings.add(getResources().getString(R.string.consultLeadWord1));
				strings.add(getResources().getString(R.string.consultLeadWord2));
				strings.add(getResources().getString(R.string.consultLeadWord3));
				// 虚假消息
				for (int i = 0; i < 3; i++) {
					EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
					message.addBody(new TextMessageBody(strings.get(i)));
					messages.add(message);
					Logger.logWarning(logTag, "新订单" + message.getMsgId() + "-consultType-" + consultType);
				}
				// Local rows stored under this userId by a previous new consult are removed;
				// errors are only logged.
				try {
					if (ChatDBHelper.getInstance(activityInstance).isChatExist(userId)) {
						ChatDBHelper.getInstance(activityInstance).delByCid(userId);
						Logger.logWarning(logTag, "清除上次订单的临时信息");

					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}

			}

			if (getIntent().getBooleanExtra(extra_is_evulaiton, false)) {
				// 老订单
				isConsult = false;
				rl_bottom.setVisibility(View.GONE);

				u_evaluate.setVisibility(View.VISIBLE);

				fid = getIntent().getIntExtra("fid", 0);
				// The dialog appears only when both the evaluate title and result extras are
				// non-empty.
				if (!TextUtils.isEmpty(getIntent().getStringExtra(extra_evaluate_title)) && !TextUtils.isEmpty(getIntent().getStringExtra(extra_evaluate_result))) {
					// 老订单 有评价信息
					new TipsDialog(activityInstance, "上次咨询尚未评价,是否进行评价?", new ConsultDialogListener(this));
				}

			}

			// A new consult that is still open (status 2 or lower) uses the local "<userId>_Daldebex"
			// conversation. Otherwise the order details are requested and the peer's conversation
			// is used.
			if (DaldebexApp.isForeground && status <= 2) {
				conversation = EMChatManager.getInstance().getConversation(userId + "_Daldebex");
				conversation.markAllMessagesAsRead();
			}
			else {
				markConversationRead();

				conversation = EMChatManager.getInstance().getConversation(chatUsername);
			}
			// Role 3 never shows the end-order bar.
			btn_endOrder.setVisibility(View.GONE);

			sendEvaluate = getIntent().getBooleanExtra(extra_is_sendER, false);
			break;
		case 4:
			// 咨询师
			conversation = EMChatManager.getInstance().getConversation(chatUsername);
			user_desc.setVisibility(View.INVISIBLE);

			markConversationRead();
			Logger.logVerbose(logTag, "是否发送cmd" + getIntent().getBooleanExtra("sendCmd", false));
			// Either the sendCmd extra or DaldebexApp.isNetworkConnected sends the connect
			// command; the local conversation is then cleared.
			if (getIntent().getBooleanExtra("sendCmd", false) || DaldebexApp.isNetworkConnected) {
				sendCmdMessage(false);
				conversation.clear();
			}

			// The summary view hides the input bar and shows the summary prompt instead.
			if (getIntent().getBooleanExtra(extra_is_summary, false)) {
				// 等待小结
				isConsult = false;
				rl_bottom.setVisibility(View.GONE);
				c_evaluate.setVisibility(View.VISIBLE);

			}

			break;

		default:
			break;
		}
		// 加载消息
		loadInitialMessages();
		// Refreshes once, after all the role setup and loading.
		messageAdapter.requestRefreshAll();

	}

	private void markUnreadMessages() {
		// Runs only for an existing order with a known peer that is still open (status below 3).
		if (cid != 0 && chatUsername != null && status < 3) {
			// 用户有新消息处理方法
			int mCount = conversation.getUnreadMsgCount();
			List<EMMessage> msgs = conversation.getAllMessages();
			int conversationSize = 0;
			if (msgs != null) {
				conversationSize = msgs.size();
			}

			// Appends the last mCount messages, e.g. with 12 messages and 3 unread it appends
			// indices 9, 10 and 11; any index error ends the loop through the catch.
			for (int i = conversationSize - mCount; i < conversationSize; i++) {
				// 添加未读消息
				try {
					Logger.logVerbose(logTag, "未读消息" + msgs.get(i).getBody());
					messages.add(msgs.get(i));
				}
				catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
			newMsgCount += mCount;
			Logger.logVerbose(logTag, "mCount:" + newMsgCount + " -未读消息数-" + mCount + " conversation:" + conversationSize);
			// Marking everything read stops the next onResume from appending the same messages
			// again.
			conversation.markAllMessagesAsRead();

		}
	}

	private void handlePendingEvaluation() {
		try {
			// Reads the title and result from preferences under the same key strings as the
			// extras, sends each as a text message, then removes both keys and clears sendEvaluate
			// so this happens once. It is reached after local loading or after a getMsg reply or
			// failure.
			if (status < 3 && sendEvaluate) {
				String title = DaldebexApp.prefs.getString("extra_evaluate_title", null);
				Logger.logVerbose(logTag, "" + title);
				String result = DaldebexApp.prefs.getString("extra_evaluate_result", null);
				Logger.logVerbose(logTag, "" + result);
				if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(result)) {
					sendText(title);
					sendText(result);
					PrefsUtils.remove(extra_evaluate_title);
					PrefsUtils.remove(extra_evaluate_result);
					sendEvaluate = false;

				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 按新订单或老订单加载本地消息
	 */
	private void loadInitialMessages() {
		try {

			// History, evaluation and summary views always page from the local database; a live
			// consult uses the userId-keyed local store only for a new role-3 order that is still
			// open.
			if (isConsult) {

				Logger.logWarning(logTag, "正在咨询");
				if (DaldebexApp.isForeground && roleId == 3 && status < 3) {
					// User has only new ChatRecord
					messageAdapter.sending = false;
					loadLocalMessages();
				}
				else {
					// 有老的ChatRecord
					messageAdapter.sending = true;
					loadPreviousPage();
				}
			}
			else {
				Logger.logWarning(logTag, "非咨询咨询");

				loadPreviousPage();

			}
			// With 0 messages the server is asked for records; with 1 to 9 the new-message count
			// is reset before any pending evaluation is sent; with 10 or more only the pending
			// evaluation runs. A new order always has its 3 lead messages, so it never reaches the
			// server branch.
			if (messages.size() != 0 && messages.size() < pageSize) {
				// 重置消息数目
				newMsgCount = 0;
				handlePendingEvaluation();

			}
			else if (messages.size() == 0) {
				// 没有消息
				loadServerRecords(null, null);

			}
			else {
				handlePendingEvaluation();
			}
		}
		catch (Exception e) {
			e.printStackTrace();

		}

	}

	private void loadLocalMessages() throws Exception {
		Logger.logWarning(logTag, "getMsgIDByCid(cid)");
		// New consults store message ids under userId rather than cid, because no cid exists yet.
		List<String> itemList = ChatDBHelper.getInstance(this).getMsgIDByCid(userId);

		// This is the same "<userId>_Daldebex" conversation that initData picks for a new open
		// consult.
		EMConversation conversation = EMChatManager.getInstance().getConversation(userId + "_Daldebex");

		// Found messages are appended after the lead messages, in the order loadMessages returns
		// them.
		List<EMMessage> msgs = conversation.loadMessages(itemList);
		if (msgs != null && msgs.size() > 0) {
			Logger.logWarning(logTag, "msgs" + msgs.size());
			messages.addAll(msgs);

		}
	}

	final void loadPreviousPage() {

		try {
			Logger.logWarning(logTag, "getMsgIDByCid(cid,page)");
			// Needs an order id; pages are read by cid starting at pageIndex 1.
			if (cid != 0 && pageIndex > 0) {
				// 读取本地数据库 获取当前页的消息
				List<String> itemList = ChatDBHelper.getInstance(this).getMsgIDByCid(cid, pageIndex);

				if (itemList != null) {
					// Counts ids, not loaded messages, so ids the SDK cannot find still count
					// toward the scroll target.
					pageLoadedCount = itemList.size();

				}

				List<EMMessage> msgs = new ArrayList<EMMessage>();
				for (String itemMsgId : itemList) {

					Logger.logVerbose(altLogTag, "msgId:" + itemMsgId);
					// Ids missing from the conversation load as null and are skipped.
					EMMessage message = conversation.loadMessage(itemMsgId);
					Logger.logVerbose(altLogTag, "conversation" + message);

					if (message != null) {
						msgs.add(message);
					}
				}
				// 测试加载消息的数目
				if (msgs != null) {
					Logger.logVerbose(logTag, "1:" + itemList.size() + " 2:" + msgs.size());
					for (EMMessage msg : msgs) {

						Logger.logVerbose(altLogTag, "所需的记录:  " + msg);
					}
				}
				if (msgs != null && msgs.size() > 0) {
					Logger.logWarning(logTag, "msgs" + msgs.size());
					// Older pages go in at index 0, so they appear above what is already shown.
					messages.addAll(0, msgs);

					// A page that yields no messages leaves pageIndex unchanged, so the same page
					// is read again next time.
					pageIndex++;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * 咨询师发送CMD消息
	 *
	 * @param isEnd
	 *            是否为结单
	 */
	private void sendCmdMessage(Boolean isEnd) {
		Logger.logVerbose(logTag, "发送cmd");
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
		// isEnd chooses between the end and connect command strings, which onCmdMessage compares
		// on the receiving side.
		String cmd = isEnd ? "@!BmindEnd##" : "@!BmindConnect##";
		CmdMessageBody cmdBody = new CmdMessageBody(cmd);
		message.addBody(cmdBody);
		// The cid attribute is attached only once an order exists.
		if (cid != 0) {
			message.setAttribute("cid", cid);
		}

		// chatUsername代表发送消息对象的username
		message.setReceipt(chatUsername);
		// The empty text shows while the list has nothing to display and the command is in flight.
		listView.setEmptyText("正在获取用户咨询问题");
		EMChatManager.getInstance().sendMessage(message, new ConsultLoginCallback(this, isEnd));

	}

	/**
	 * 开始监听广播事件
	 */
	@Override
	protected void onResume() {
		// isRunning is set before super.onResume, so it is already true while the rest of resume
		// runs.
		isRunning = true;
		super.onResume();
		DaldebexApp.unreadMessageCount = cid;

		// A non-empty list takes in unread messages and refreshes, scrolling only when a returning
		// screen set needRefresh; an empty list shows an empty text chosen by the network flag.
		if (messageAdapter != null && messages.size() != 0) {
			// 用户有新消息处理方法

			markUnreadMessages();

			if (needRefresh) {
				refreshAdapterAndScroll();
				needRefresh = false;
			}
			else {
				refreshAdapter();
			}

		}
		else if (messages.size() == 0) {
			// 没有消息
			if (DaldebexApp.isNetworkConnected) {
				listView.setEmptyText("服务器君有点忙不过来,请稍后重试");
			}
			else {
				listView.setEmptyText("暂时无法获取聊天记录");
			}

		}

		Logger.logVerbose(logTag, "检测下咨询师是否结单" + DaldebexApp.isDebugMode);

		// DaldebexApp.isDebugMode is set when the end command arrives; from then on, a role-3
		// screen shows the evaluation bar instead of the input bar on every resume.
		if (DaldebexApp.isDebugMode && roleId == 3) {
			// 用户结单调用
			rl_bottom.setVisibility(View.GONE);
			u_evaluate.setVisibility(View.VISIBLE);
		}

		// Both receivers deliver to this screen until onPause clears them.
		NewMessageBroadcastReceiver.listener = this;
		CmdMessageBroadcastReceiver.listener = this;

		// Only offline-message, delivery-ack and read-ack events are routed to onEvent.
		EMChatManager.getInstance().registerEventListener(this,

		new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck });

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.logVerbose(logTag, "onDestroy");
		// Static state is reset so receivers and other screens see no open chat once this screen
		// is gone.
		isRunning = false;
		DaldebexApp.unreadMessageCount = 0;
		chatUsername = null;
		activityInstance = null;

	}

	final void openEvaluate() {
		// fid 0 opens the normal evaluation screen with cid; otherwise the timeout screen opens
		// with fid. Both answer under REQUEST_CODE_APPRISE.
		if (fid == 0) {
			startActivityForResult(new Intent(this, AppriseActivity.class).putExtra("cid", cid), REQUEST_CODE_APPRISE);

		}
		else {
			startActivityForResult(new Intent(this, ConsultTimeoutActivity.class).putExtra("fid", fid), REQUEST_CODE_APPRISE);

		}
	}

	/**
	 * 显示或隐藏图标按钮页
	 *
	 * @param view
	 */
	public void toggleMore(View view) {
		// Three cases: a hidden panel opens on the buttons page with the keyboard hidden; an open
		// panel on the emoticon page switches to buttons and resets the emoticon icons; an open
		// panel on the buttons page closes.
		if (moreContainer.getVisibility() == View.GONE) {
			EMLog.a(logTag, "more gone");
			KeyboardUtils.HideKeyboard(view);
			moreContainer.setVisibility(View.VISIBLE);
			btnContainer.setVisibility(View.VISIBLE);
			faceContainer.setVisibility(View.GONE);
		}
		else {
			if (faceContainer.getVisibility() == View.VISIBLE) {
				EMLog.a(logTag, "more gone 2");
				faceContainer.setVisibility(View.GONE);
				btnContainer.setVisibility(View.VISIBLE);

				emoticonsNormal.setVisibility(View.VISIBLE);
				emoticonsChecked.setVisibility(View.INVISIBLE);

			}
			else {
				EMLog.a(logTag, "more gone 3");
				moreContainer.setVisibility(View.GONE);
			}

		}
		// Opening or closing the panel also leaves voice mode, restoring the text field and the
		// voice button.
		if (pressToSpeakButton.getVisibility() == View.VISIBLE) {
			pressToSpeakButton.setVisibility(View.GONE);
			voiceButton.setVisibility(View.VISIBLE);
			editTextLayout.setVisibility(View.VISIBLE);
			inputEditText.clearFocus();
			keyboardButton.setVisibility(View.GONE);
		}

	}

	/**
	 * 重发消息
	 *
	 * @param pos
	 */
	public void resendMessage(int pos) {

		// Resets the message at pos to CREATE and asks the adapter to scroll there; an
		// out-of-range pos throws from messages.get.
		EMMessage msg = messages.get(pos);
		Logger.logVerbose(logTag, "重发消息:" + (msg != null));
		if (msg != null) {
			msg.status = EMMessage.Status.CREATE;
		}
		messageAdapter.requestScrollTo(pos);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onEvent(EMNotifierEvent event) {
		// All three events only refresh and scroll; offline messages are logged with a running
		// index but not added to messages here.
		switch (event.getEvent()) {
		case EventReadAck: {
			EMMessage message = (EMMessage) event.getData();
			refreshAdapterAndScroll();
			break;
		}
		case EventDeliveryAck: {
			EMMessage message = (EMMessage) event.getData();
			refreshAdapterAndScroll();
			break;
		}
		case EventOfflineMessage: {
			List<EMMessage> offlineMessages = (List<EMMessage>) event.getData();
			int count = 0;
			for (EMMessage message : offlineMessages) {
				Logger.logError(altLogTag, message.getBody() + " 数目: " + count);
				count++;
			}
			refreshAdapterAndScroll();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Keeps isScrolling current; onNewMessage reads it to choose which refresh to run.
	 */
	private class ScrollListener implements OnScrollListener {

		/**
		 * True when the last list row is visible.
		 */
		public boolean isLastRow;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			Logger.logError(logTag, "onScrollStateChanged:" + isScrolling);
			switch (scrollState) {
			// 停止滑动
			case OnScrollListener.SCROLL_STATE_IDLE:

				// isScrolling stays true through flinging and is cleared only when scrolling
				// stops.
				isScrolling = false;

				Logger.logError(logTag, " :" + isLastRow + " " + (rl_bottom.getVisibility() == View.VISIBLE));
				if (rl_bottom.getVisibility() == View.VISIBLE) {
				}
				break;
			// 正在滚动
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				isScrolling = true;
				break;
			default:
				break;

			}
		}

		/**
		 * 判断是否是最后一排
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			isLastRow = false;
			// For example, first visible 5 with 5 visible rows out of 10 total reaches the last
			// row; an empty list never counts.
			if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
				isLastRow = true;

			}

			Logger.logError(logTag, "isLastRow:" + isLastRow);

		}
	}

	@Override
	public void onClick(View v) {
		String st = getResources().getString(R.string.not_connect_to_server);
		switch (v.getId()) {
		// Both cancel buttons hide the top bar and refresh the list.
		case R.id.user_cancel:

			top_bar.setVisibility(View.GONE);
			messageAdapter.notifyDataSetChanged();
			break;
		case R.id.cancel:
			top_bar.setVisibility(View.GONE);
			messageAdapter.notifyDataSetChanged();
			break;

		case R.id.summary:
			openSummary();
			break;

		case R.id.apprise:
			openEvaluate();
			break;
		// Opens the panel on the emoticon page and hides the keyboard.
		case R.id.iv_emoticons_normal: // 显示表情
			moreContainer.setVisibility(View.VISIBLE);
			emoticonsNormal.setVisibility(View.INVISIBLE);
			emoticonsChecked.setVisibility(View.VISIBLE);
			btnContainer.setVisibility(View.GONE);
			faceContainer.setVisibility(View.VISIBLE);
			KeyboardUtils.HideKeyboard(v);
			break;
		// Closes the emoticon page and returns focus to the text field.
		case R.id.iv_emoticons_checked: // 隐藏表情
			emoticonsNormal.setVisibility(View.VISIBLE);
			emoticonsChecked.setVisibility(View.INVISIBLE);
			btnContainer.setVisibility(View.GONE);
			faceContainer.setVisibility(View.GONE);
			inputEditText.clearFocus();
			inputEditText.requestFocus();
			break;
		case R.id.btn_send:
			sendText(inputEditText.getText().toString());// 发送文字
			break;
		case R.id.btn_picture:
			selectPicFromLocal(); // 点击选择本地照片
			break;
		case R.id.btn_take_pic:
			selectPicFromCamera(); // 点击选择拍摄照片
			break;

		// Ending the order needs confirmation through a dialog first.
		case R.id.evalution:
			new TipsDialog(activityInstance, "确认要结束订单吗?", new ConsultCloseDialogListener(this));
			break;
		default:
			break;
		}
	}

	public void setModeVoice(View view) {
		// Switches to hold-to-talk: the text field, send button and panels are hidden and the more
		// button is shown.
		KeyboardUtils.HideKeyboard(view);
		editTextLayout.setVisibility(View.GONE);
		moreContainer.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		keyboardButton.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.VISIBLE);
		pressToSpeakButton.setVisibility(View.VISIBLE);
		emoticonsNormal.setVisibility(View.VISIBLE);
		emoticonsChecked.setVisibility(View.INVISIBLE);
		btnContainer.setVisibility(View.VISIBLE);
		faceContainer.setVisibility(View.GONE);

	}

	public void setModeKeyboard(View view) {
		editTextLayout.setVisibility(View.VISIBLE);
		moreContainer.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		voiceButton.setVisibility(View.VISIBLE);
		inputEditText.requestFocus();

		pressToSpeakButton.setVisibility(View.GONE);
		// An empty field shows the more button; any text shows the send button instead.
		if (TextUtils.isEmpty(inputEditText.getText())) {
			moreButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		}
		else {
			moreButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 刷新消息
	 */
	private void refreshAdapter() {
		// Runs through runOnUiThread, so callers on SDK or receiver threads still touch the
		// adapter on the UI thread.
		if (messageAdapter != null) {
			runOnUiThread(new ConsultStopRunnable(this));
		}

	}

	/**
	 * 刷新消息
	 */
	private void refreshAdapterAndScroll() {

		// Same threading as refreshAdapter, but posts the runnable used for refresh-and-scroll.
		if (messageAdapter != null) {
			runOnUiThread(new ConsultStartRunnable(this));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.logVerbose(logTag, "requestCode--" + requestCode + "--resultCode" + resultCode);
		switch (requestCode) {
		// Context-menu results carry the message's list index in "position".
		case REQUEST_CODE_CONTEXT_MENU:
			switch (resultCode) {
			case RESULT_CODE_COPY: // 复制消息

				// A missing position reads as -1.
				EMMessage copyMsg = messageAdapter.getMessage(data.getIntExtra("position", -1));
				clipboardManager.setText(SmileUtils.getSmiledText(this, ((TextMessageBody) copyMsg.getBody()).getMessage()));
				clipboardManager.setText(((TextMessageBody) copyMsg.getBody()).getMessage());
				break;
			case RESULT_CODE_DELETE: // 删除消息
				EMMessage deleteMsg = messageAdapter.getMessage(data.getIntExtra("position", -1));
				// Removes the message from the SDK conversation and from the displayed list.
				conversation.removeMessage(deleteMsg.getMsgId());
				messages.remove(deleteMsg);
				// Scrolls to the row before the deleted one, e.g. deleting index 5 scrolls to 4.
				messageAdapter.requestScrollTo(data.getIntExtra("position", messageAdapter.getCount()) - 1);
				break;

			default:
				break;
			}
			break;

		// The summary screen's answer: RESULT_OK marks it done, hides the summary prompt and sets
		// RESULT_CODE_OPEN; anything else keeps the prompt and sets RESULT_CODE_DWONLOAD.
		case REQUEST_CODE_HISTORY:
			rl_bottom.setVisibility(View.GONE);
			if (resultCode == RESULT_OK) {
				setResult(RESULT_CODE_OPEN);
				evaluated = true;// 完成评价
				c_evaluate.setVisibility(View.GONE);
			}
			else {
				setResult(RESULT_CODE_DWONLOAD);
				c_evaluate.setVisibility(View.VISIBLE);
			}
			break;
		case REQUEST_CODE_APPRISE:
			// 评价返回
			Logger.logVerbose(logTag, "用户评价返回");
			rl_bottom.setVisibility(View.GONE);
			if (resultCode == RESULT_OK) {
				evaluated = true;// 完成评价

				Logger.logVerbose(logTag, "成功评价");

				u_evaluate.setVisibility(View.GONE);
			}
			break;

		// Only clipboard text starting with COPY_IMAGE is sent, as an image.
		case REQUEST_CODE_COPY_AND_PASTE:
			if (resultCode == RESULT_OK && !TextUtils.isEmpty(clipboardManager.getText())) {
				String pasteText = clipboardManager.getText().toString();
				// Removing the prefix leaves the file path, e.g. COPY_IMAGE followed by /a/b.jpg
				// becomes /a/b.jpg.
				if (pasteText.startsWith(COPY_IMAGE)) {
					// 把图片前缀去掉，还原成正常的path
					sendImage(pasteText.replace(COPY_IMAGE, ""));
				}
			}
			break;

		// Deferred to onResume so that the refresh after returning scrolls.
		case REQUEST_CODE_NO_REFRESHLAST:
			needRefresh = true;
			break;
		// photoFile was chosen by selectPicFromCamera before the camera started.
		case REQUEST_CODE_CAMERA: // 照相
			if (resultCode == RESULT_OK) {
				if (photoFile != null && photoFile.exists()) {
					sendImage(photoFile.getAbsolutePath());
				}
			}
			break;
		case REQUEST_CODE_LOCAL: // 发送本地图片
			if (resultCode == RESULT_OK && data != null) {
				Uri selectedImage = data.getData();
				if (selectedImage != null) {
					sendImageFromUri(selectedImage);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 点击键盘上的 发送按钮 发送文本消息
	 */
	public void sendText(String content) {

		// Runs before the empty-content check, so even an empty send can request the order while
		// cid is 0 and fewer than 4 messages are listed.
		if (cid == 0 && messages.size() < 4) {
			// 新咨询, 服务器在建立新的聊天记录
			requestConsultOrder(consultType);
		}

		final String toChatUsername = chatUsername;
		// Empty content adds nothing and leaves the field unchanged.
		if (content.length() > 0) {
			final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(content);
			message.addBody(txtBody);
			Logger.logDebug(logTag, "msgId==" + message.getMsgId() + "!DaldebexApp.isNewOrder:" + !DaldebexApp.isForeground + "toChatUsername:" + chatUsername);
			messages.add(message);
			// A new consult or unknown peer keeps the message with only a createtime attribute; an
			// existing order also gets the peer receipt and the full attribute set. The two
			// branches also leave different values in messageAdapter.sending.
			if (DaldebexApp.isForeground || chatUsername == null) {
				newMsgCount++;
				messageAdapter.sending = false;
				message.setAttribute("createtime", System.currentTimeMillis() + "");

			}
			else {
				// 老咨询
				newMsgCount++;
				messageAdapter.sending = true;

				message.setReceipt(toChatUsername);
				addExtInfoToMessage(message);

			}

			messageAdapter.requestRefreshAll();

			inputEditText.setText("");
			// RESULT_OK tells the caller that something was sent.
			setResult(RESULT_OK);

		}

	}

	/**
	 * 界面消失
	 */
	@Override
	protected void onPause() {
		// isRunning is cleared first so in-flight callbacks see the screen as inactive.
		isRunning = false;
		super.onPause();
		MobclickAgent.onPause(this);
		// Stops SDK events reaching this screen while it is paused.
		EMChatManager.getInstance().unregisterEventListener(this);
		// A receiver listener is cleared only if it still points here, so a newer instance that
		// took it over keeps it.
		if (NewMessageBroadcastReceiver.listener == this) {
			NewMessageBroadcastReceiver.listener = null;
		}
		if (CmdMessageBroadcastReceiver.listener == this) {
			CmdMessageBroadcastReceiver.listener = null;
		}
		DaldebexApp.unreadMessageCount = 0;

		// For role 3, MainActivity.ctx is switched to tab 1 whenever this screen pauses.
		if (DaldebexApp.currentUser.getRoleId() == 3) {
			MainActivity.ctx.checkTab(1);
		}
		// The wake lock and any playback must not outlive the visible screen.
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		if (VoiceMessagePlayer.isPlaying && VoiceMessagePlayer.currentPlayer != null) {
			VoiceMessagePlayer.currentPlayer.stopPlaying();
		}
		// Any exception from the recorder calls is swallowed, so pausing continues.
		try {
			if (voiceRecorder.c()) {
				voiceRecorder.a();
				recordingContainer.setVisibility(View.INVISIBLE);
			}

		}
		catch (Exception e) {
		}
		// 收起一切键盘
		hideInputPanels();

		// The count is snapshotted for the save thread before being reset, so messages added after
		// this pause count toward the next one.
		int tempMsgCount = newMsgCount;
		Logger.logVerbose(logTag, "是否新订单" + DaldebexApp.isForeground + "--新消息数目--" + tempMsgCount + "   " + this.newMsgCount + "总数目" + messages.size());
		new ConsultSaveMessagesThread(this, tempMsgCount).start();
		newMsgCount = 0;

	}

	/**
	 * 包装消息
	 *
	 * @param message
	 *            发送的消息
	 * @return 包装后的消息
	 */
	EMMessage addExtInfoToMessage(EMMessage message) {
		// Each attribute is added only when its value is set (non-empty nickName or picture path,
		// nonzero roleId, cid or userId); createtime is always added as a millisecond string. uid
		// is stored as a string while cid and roleId stay ints. Returns the same message object.
		if (!TextUtils.isEmpty(nickName)) {
			message.setAttribute("nickName", nickName);
		}
		message.setAttribute("createtime", System.currentTimeMillis() + "");
		if (roleId != 0) {
			message.setAttribute("roleId", roleId);
		}

		if (cid != 0) {
			message.setAttribute("cid", cid);
		}
		if (userId != 0) {
			message.setAttribute("uid", userId + "");
		}
		// Copies the message id into an attribute as well.
		if (!TextUtils.isEmpty(message.getMsgId())) {
			message.setAttribute("msgId", message.getMsgId());
		}
		if (!TextUtils.isEmpty(userPicPath)) {
			message.setAttribute("userPicPath", userPicPath);
		}

		return message;
	}

	/**
	 * 发送图片
	 *
	 * @param filePath
	 *            要发送的照片路径
	 */
	private void sendImage(String filePath) {
		// Same order-request rule as sendText, applied before the image is built.
		if (cid == 0 && messages.size() < 4) {
			// 新咨询, 服务器在建立新名单
			requestConsultOrder(consultType);
		}

		final String toChatUsername = chatUsername;

		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);

		if (DaldebexApp.isForeground || chatUsername == null) {
			newMsgCount++;
			messageAdapter.sending = false;
		}
		else {
			// 老咨询
			newMsgCount++;
			messageAdapter.sending = true;

			message.setReceipt(toChatUsername);
			addExtInfoToMessage(message);

		}
		// The body is built from the path, and the path is also kept in the imgPath attribute.
		ImageMessageBody imgBody = new ImageMessageBody(new File(filePath));
		message.addBody(imgBody);

		message.setAttribute("imgPath", filePath);

		Logger.logVerbose(logTag, "filePath--" + filePath);

		messages.add(message);
		// The adapter is set on the list again before the refresh.
		listView.setAdapter(messageAdapter);
		messageAdapter.requestRefreshAll();

		setResult(RESULT_OK);

	}

	/**
	 * 照相获取照片
	 */
	public void selectPicFromCamera() {
		// Without an SD card the camera is not started and a toast is shown.
		if (!NetworkUtils.hasSdcard()) {
			String st = getResources().getString(R.string.sd_card_does_not_exist);
			Toast.makeText(getApplicationContext(), st, Toast.LENGTH_SHORT).show();
			return;
		}

		// The file name joins currentUserId and the current milliseconds, e.g. user 42 at 123 ms
		// gives 42123.jpg; mkdirs creates the parent directory so the camera can write there.
		photoFile = new File(com.easemob.util.l.a().b(), DaldebexApp.currentUserId + "" + System.currentTimeMillis() + ".jpg");
		photoFile.getParentFile().mkdirs();

		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile)), REQUEST_CODE_CAMERA);
	}

	/**
	 * 选择本地照片
	 */
	public void selectPicFromLocal() {
		Intent intent;
		// Below API 19 a generic image GET_CONTENT is used; otherwise the picker targets external
		// images directly.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");

		}
		else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		}
		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	/**
	 * Field used by the recording touch listener and onPause.
	 */
	private PowerManager.WakeLock wakeLock;
	private ImageView evaluateIcon;
	/**
	 * Target file of the last camera request, read when the camera returns.
	 */
	private File photoFile;

	/**
	 * 根据图库图片uri发送图片
	 *
	 */
	public void sendImageFromUri(Uri selectedImage) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		// Resolves the picked URI to a file path through the DATA column; a null cursor falls back
		// to treating the URI path as a file.
		Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
		String st3 = getResources().getString(R.string.cant_find_pictures);
		if (cursor != null) {
			// 数据库搜索图片
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// An empty cursor gives null, and the literal string "null" is treated the same, both
			// ending in the not-found toast.
			String picturePath = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
			cursor.close();
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(this, st3, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			sendImage(picturePath);
		}
		else {
			// 在文件查看器找
			File file = new File(selectedImage.getPath());
			// A missing file ends with the not-found toast instead of a send.
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, st3, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;

			}
			sendImage(file.getAbsolutePath());
		}

	}

	/**
	 * 发送语音
	 *
	 * @param filePath
	 *            音频文件地址
	 * @param fileName
	 *            音频文件名
	 * @param length
	 *            录音时长
	 * @param isResend
	 */
	private void sendVoice(String filePath, String fileName, String length, boolean isResend) {
		// A missing file returns before any order request or counting.
		if (!(new File(filePath).exists())) {
			return;
		}

		// Same order-request rule as sendText.
		if (cid == 0 && messages.size() < 4) {
			// 新咨询, 服务器在建立新名单
			requestConsultOrder(consultType);
		}
		try {
			final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
			if (DaldebexApp.isForeground || chatUsername == null) {
				newMsgCount++;
				messageAdapter.sending = false;
			}
			else {
				// 老咨询
				newMsgCount++;
				messageAdapter.sending = true;

				message.setReceipt(chatUsername);
				addExtInfoToMessage(message);
			}
			// A non-numeric length throws; the catch logs it and nothing is added to the list.
			int len = Integer.parseInt(length);
			VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
			message.addBody(body);
			// Path, name and length are also kept as message attributes.
			message.setAttribute("voicePath", filePath);
			message.setAttribute("voiceName", fileName);
			message.setAttribute("voiceLength", length);

			messages.add(message);
			messageAdapter.requestRefreshAll();

			setResult(RESULT_OK);

		}
		catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Returns the plain ListView inside the refreshable wrapper.
	 */
	public ListView getListView() {
		return listView.getRefreshableView();
	}

	@Override
	public void onResult(String url, Object result, String identifier) {
		super.onResult(url, result, identifier);
		Logger.logWarning(logTag, "请求成功 ");

		// Results are dispatched on exact URL equality; after a finishChatRecord success the end
		// command is sent, then the summary screen opens.
		if (url.equals("http://www.consult.example/ConsultAPI/finishChatRecord.action")) {
			// 结单
			sendCmdMessage(true);
			openSummary();

		}
		else if (url.equals("http://www.consult.example/ConsultAPI/addChatRecord.action")) {
			// The new cid goes into both the field and DaldebexApp.unreadMessageCount; later sends
			// then carry it, and the cid == 0 order check in the send methods no longer fires.
			BaseResult r = (BaseResult) result;
			DaldebexApp.unreadMessageCount = cid = r.getCid();
			Logger.logWarning(logTag, "新订单请求成功 --cid--" + cid);

		}
		else if (url.equals("http://www.consult.example/ConsultAPI/getChatRecord.action")) {

			Logger.logWarning(logTag, "请求成功22 ");

			// Only the first order in the list is used; an empty list throws here.
			OrderResult chatResult = (OrderResult) result;
			OrderItem order = chatResult.getList().get(0);
			// Role 3 fills the counselor panel; other roles fill the client description, consult
			// type and the title-bar count.
			if (roleId == 3) {
				consulterId = order.getConsulterId();
				infoText.setText("咨询师" + order.getConsulterName());
				ratingBar.setRating((float) order.getConsulterScore());
				scoreText.setText(order.getConsulterScore() + "分");
				descriptionText.setText(order.getConsulterDescription());
				if (consultorInfo.getVisibility() != View.VISIBLE) {
					consultorInfo.setVisibility(View.VISIBLE);
				}
				Logger.logWarning(logTag, "获取咨询师信息" + order.getConsulterName() + "  " + order.getConsulterScore() + "  " + order.getConsulterDescription());

			}
			else {

				consulterId = order.getUserid();

				Logger.logWarning(logTag, "获取用户信息");

				// Joined in the order age, gender, marriage, family order, profession, child.
				userInfo = order.getAge() + "," + order.getGender() + "," + order.getMarriage() + "," + order.getFamilyOrder() + "," + order.getProfession() + "," + order.getChild();
				if (!TextUtils.isEmpty(userInfo)) {
					user_info.setText(userInfo);
					Logger.logWarning(logTag, "获取用户信息" + user_info.getText());

				}
				else {
					// 做一个标记
					userDescShown = false;
				}

				if (!TextUtils.isEmpty(order.getType())) {
					consultTypeName = order.getType();
					consult_Type.setText("咨询类型:" + order.getType());
				}
				else {
					// 做一个标记
					userDescShown = false;
				}

				// A count of 0 is shown as "1".
				if (order.getConsultTimes() != 0) {
					consultTimes = order.getConsultTimes() + "";
				}
				else {
					consultTimes = "1";
				}
				titleView.setRightBtn("咨询记录" + consultTimes);
				titleView.setRightTextSize(14);
				userName = order.getUserName();

				Logger.logWarning(logTag, "获取用户信息 :" + userInfo + "order.getType()" + order.getType() + "  " + order.getConsultTimes() + "   " + userName);

				if (user_desc.getVisibility() != View.VISIBLE && userDescShown) {
					user_desc.setVisibility(View.VISIBLE);
				}

			}

			// The server avatar is used only when the intent gave no picPath: the counselor's
			// picture for role 3, the client's for role 4.
			if (picPath == null && roleId == 3) {
				messageAdapter.peerAvatarUrl = order.getConsulterPicpath();
			}
			if (picPath == null && roleId == 4) {
				messageAdapter.peerAvatarUrl = order.getPicpath();
			}
			// The server status replaces the intent value; above 2 the input bar is hidden.
			status = order.getStatus();
			if (status > 2 && rl_bottom.getVisibility() != View.GONE) {
				rl_bottom.setVisibility(View.GONE);
			}

			refreshAdapterAndScroll();

		}
		else if (url.equals("http://www.consult.example/ConsultAPI/getMsg.action")) {
			Logger.logDebug(logTag, "获取记录");
			// Converts the server records and prepends them as the oldest messages.
			MsgRecordResult msgResult = (MsgRecordResult) result;
			// No records, or an unknown peer, ends paging by clearing hasMore.
			if (msgResult.getList().size() != 0 && !TextUtils.isEmpty(chatUsername)) {
				List<EMMessage> emMsgs = MessageConverter.convertRecords(msgResult, cid, userId, chatUsername);

				if (emMsgs != null && emMsgs.size() > 0) {
					messages.addAll(0, emMsgs);
					pageLoadedCount = emMsgs.size();
				}

				// Fewer records than pageSize, e.g. 7 of 10, means this was the last page.
				if (msgResult.getList().size() < pageSize) {
					hasMore = false;
				}

			}
			else {
				hasMore = false;
			}
			messageAdapter.sending = false;

			// The count of prepended messages, e.g. 10, is passed as the scroll target.
			messageAdapter.requestScrollTo(pageLoadedCount);

			handlePendingEvaluation();

		}

	}

	@Override
	public void onResult(String url, String errorMsg, String identifier) {
		super.onResult(url, errorMsg, identifier);
		Logger.logWarning(logTag, "请求失败 " + errorMsg + " url:" + url);
		if (url.equals("http://www.consult.example/ConsultAPI/addChatRecord.action")) {
			// Failed order requests retry until retryCount exceeds 3, then a dialog offers to
			// leave.
			if (retryCount > 3) {

				new TipsDialog(activityInstance, "服务器繁忙,请稍候再进行咨询", "退出", "取消", new ConsultFinishListener(this), false);
			}
			else {
				requestConsultOrder(consultType);
			}
		}
		else if (url.equals("http://www.consult.example/ConsultAPI/getChatRecord.action")) {

			// Without order details, both info panels are hidden.
			if (consultorInfo.getVisibility() != View.GONE) {
				consultorInfo.setVisibility(View.GONE);
			}
			if (user_desc.getVisibility() != View.GONE) {
				user_desc.setVisibility(View.GONE);
			}

		}
		else if (url.equals("http://www.consult.example/ConsultAPI/getMsg.action")) {
			// A failed history load still sends any pending evaluation.
			handlePendingEvaluation();
		}
		else if (url.equals("http://www.consult.example/ConsultAPI/addChatRecord.action")) {
			D3Toast.makeText(activityInstance, "网络君有点小忙,请稍后重试");

		}
	}

	/**
	 * 向服务器提交新的咨询订单
	 */
	private void requestConsultOrder(int adviseTypeId) {
		// Requests an order only for role 3, a nonzero type, and while no cid exists; each request
		// bumps retryCount.
		if (adviseTypeId != 0 && roleId == 3 && cid == 0) {
			Logger.logVerbose(logTag, "roleId" + roleId);
			ChatApi.getInstance(getHttpHelper()).addChatRecord(adviseTypeId);
			retryCount++;
		}

	}

	private void markConversationRead() {
		// Requests the order record for cid with arguments "0" and "1"; the reply is handled by
		// the getChatRecord branch of onResult, and nothing is sent without a cid and a peer.
		if (cid != 0 && chatUsername != null) {
			ChatApi.getInstance(getHttpHelper()).getChatRecords("0", "1", cid);
		}

	}

	/**
	 * 从服务器加载聊天记录
	 *
	 * @param begin
	 * @param end
	 */
	final void loadServerRecords(String begin, String end) {

		Logger.logVerbose(logTag, "加载服务器聊天记录");
		// begin and end are passed through unchanged (null from loadInitialMessages); the reply
		// lands in the getMsg branch of onResult.
		if (cid != 0) {
			ChatApi.getInstance(getHttpHelper()).getMessages(cid, begin, end);

		}

	}

	/**
	 * 打开小结页面
	 */
	private void openSummary() {
		// Passes cid, the peer username, the type name and the consult count; the latter two stay
		// null until getChatRecord has answered. The reply comes back under REQUEST_CODE_HISTORY.
		startActivityForResult(new Intent(this, ConsultSummaryActivity.class).putExtra("cid", cid).putExtra("userId", chatUsername)
				.putExtra("type", consultTypeName).putExtra("timeCount", consultTimes), REQUEST_CODE_HISTORY);
	}

	@Override
	public void onNewMessage(EMMessage message) {
		// Each incoming message is appended and counted toward newMsgCount for the next save.
		messages.add(message);

		newMsgCount++;

		// Unread incoming messages are marked read at once, since they are on screen.
		if (conversation != null && message.isUnread()) {
			Logger.logWarning(logTag, "设置已读");
			conversation.markMessageAsRead(message.getMsgId());
		}

		// While the user is scrolling the list is refreshed with a scroll; otherwise without one.
		if (isScrolling) {
			refreshAdapterAndScroll();
		}
		else {
			refreshAdapter();
		}

		Logger.logVerbose(logTag, "是否在滑动？：" + isScrolling);

	}

	@Override
	public void onCmdMessage(String cmd, String from) {
		// Any command's sender becomes the peer username.
		chatUsername = from;
		// On connect the order details are fetched, the screen switches to the existing-order
		// path, the sender's conversation replaces the local one, and a thread is started with the
		// sender's name.
		if (cmd.equals("@!BmindConnect##")) {

			D3Toast.makeText(this, "咨询师已经接单", Toast.LENGTH_SHORT);

			markConversationRead();
			// Once false, later sends are addressed to the peer and carry the full attribute set.
			DaldebexApp.isForeground = false;
			conversation = EMChatManager.getInstance().getConversation(from);

			try {
				startRecordSync(true, from);
			}
			catch (Exception e) {

				e.printStackTrace();
			}
			messageAdapter.notifyDataSetChanged();

		}
		else if (cmd.equals("@!BmindEnd##")) {

			D3Toast.makeText(this, "咨询师已经结单", Toast.LENGTH_SHORT);

			// isDebugMode makes every later onResume for role 3 keep the evaluation bar up;
			// isForeground is set back to true after the input is hidden.
			DaldebexApp.isDebugMode = true;
			hideInputPanels();
			// 用户结单调用
			rl_bottom.setVisibility(View.GONE);
			u_evaluate.setVisibility(View.VISIBLE);
			DaldebexApp.isForeground = true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;

		// Back closes the emoticon page first, then the more panel, returning false in both cases;
		// only when neither is open does it finish the screen.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Logger.logWarning(logTag, "输入法状态:" + inputMethodManager.isActive());

			// Closing the emoticon page also resets the emoticon icons.
			if (faceContainer.getVisibility() != View.GONE) {
				faceContainer.setVisibility(View.GONE);

				emoticonsNormal.setVisibility(View.VISIBLE);
				emoticonsChecked.setVisibility(View.INVISIBLE);
				return returnValue;

			}
			else if (moreContainer.getVisibility() != View.GONE) {
				moreContainer.setVisibility(View.GONE);
				return returnValue;

			}

			else {
				finish();
			}

		}
		else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
			// Volume keys adjust the music stream and show the system volume UI.
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		}
		else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

		}
		// Every key that does not return above reports as handled.
		returnValue = true;

		return returnValue;

	}

	/**
	 * 隐藏输入法
	 */
	private void hideInputPanels() {

		// Hides all three panel areas, and the keyboard only if it is active.
		faceContainer.setVisibility(View.GONE);
		moreContainer.setVisibility(View.GONE);
		btnContainer.setVisibility(View.GONE);

		// The keyboard is checked first so it is hidden only when open.
		if (KeyboardUtils.isKeyboardActive(inputEditText)) {
			KeyboardUtils.HideKeyboard(inputEditText);
		}

		Logger.logWarning(logTag, "输入法" + KeyboardUtils.isKeyboardActive(inputEditText));

	}

	/**
	 * 接单后启动同步线程
	 *
	 * @throws Exception
	 */
	private void startRecordSync(boolean isSync, String username) throws Exception {
		Logger.logVerbose(logTag, "msg1");

		// The thread starts only when isSync is true; onCmdMessage always passes true.
		if (isSync) {
			Logger.logVerbose(logTag, "msg2");

			new ConsultSendMessagesThread(this, username).start();
		}
	}

	/**
	 * Hold-to-talk: ACTION_DOWN starts recording, dragging above the button (y below 0) switches
	 * the hint to cancel, and ACTION_UP either cancels or sends the recording.
	 */
	class VoiceTouchListener implements View.OnTouchListener {
		/**
		 * Kept from press to release so focus is abandoned only if it was requested without
		 * failure.
		 */
		private int audioFocusResult;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean returnValue = false;
			switch (event.getAction()) {
			// Without an SD card nothing is recorded and the touch is not consumed.
			case MotionEvent.ACTION_DOWN:
				if (!NetworkUtils.hasSdcard()) {
					String st4 = getResources().getString(R.string.Send_voice_need_sdcard_support);
					D3Toast.makeText(getApplicationContext(), st4, Toast.LENGTH_SHORT);
					return returnValue;
				}
				try {

					v.setPressed(true);
					wakeLock.acquire();
					// Requests transient focus on the voice-call stream before recording.
					audioFocusResult = audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

					// 停下播放, 再按下之前
					if (VoiceMessagePlayer.isPlaying) {
						VoiceMessagePlayer.currentPlayer.stopPlaying();
					}

					recordingContainer.setVisibility(View.VISIBLE);
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
					// Recording starts only when audio focus is granted; the container and hint
					// show either way.
					if (audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
						voiceRecorder.a(null, chatUsername, getApplicationContext());

					}
					returnValue = true;

				}
				catch (Exception e) {
					// On failure the pressed state, wake lock, recorder and recording view are all
					// reset and a toast is shown.
					e.printStackTrace();
					v.setPressed(false);
					if (wakeLock.isHeld()) {
						wakeLock.release();
					}
					if (voiceRecorder != null) {
						voiceRecorder.a();
					}

					recordingContainer.setVisibility(View.INVISIBLE);
					String st5 = getResources().getString(R.string.recoding_fail);
					D3Toast.makeText(ConsultActivity.this, st5, Toast.LENGTH_SHORT);

					return returnValue;
				}

				break;
			case MotionEvent.ACTION_MOVE:
				// A negative y means the finger is above the button's top edge.
				if (event.getY() < 0) {
					recordingHint.setText(getString(R.string.release_to_cancel));
					recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
				}
				else {
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
				}
				returnValue = true;
				break;

			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				recordingContainer.setVisibility(View.INVISIBLE);
				if (wakeLock.isHeld())
					wakeLock.release();
				// Abandoned unless the earlier request failed.
				if (audioFocusResult != AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
					audioManager.abandonAudioFocus(null);
				}

				// Releasing above the button cancels; releasing on it tries to send.
				if (event.getY() < 0) {
					// 取消录音
					voiceRecorder.a();
					returnValue = true;
				}
				else {
					// 发送语音消息
					String st1 = getResources().getString(R.string.Recording_without_permission);
					String st2 = getResources().getString(R.string.The_recording_time_is_too_short);
					String st6 = getResources().getString(R.string.send_failure_please);

					try {
						// A positive result sends a voice message with the recorder's path and
						// name; -1011 shows the Recording_without_permission toast, and any other
						// value shows the too-short toast.
						int length = voiceRecorder.b();
						if (length > 0) {
							Logger.logWarning("msg", voiceRecorder.d() + "");
							sendVoice(voiceRecorder.d(), voiceRecorder.a(chatUsername), Integer.toString(length), false);

						}
						else if (length == -1011) {
							D3Toast.makeText(getApplicationContext(), st1, Toast.LENGTH_SHORT);
						}
						else {
							D3Toast.makeText(getApplicationContext(), st2, Toast.LENGTH_SHORT);
						}
					}
					catch (Exception e) {
						e.printStackTrace();
						D3Toast.makeText(getApplicationContext(), st6, Toast.LENGTH_SHORT);
					}

				}

				returnValue = true;
				break;
			// Any other action, such as a cancel, tears down like a failed recording and does not
			// consume the event.
			default:
				v.setPressed(false);
				if (audioFocusResult != AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
					audioManager.abandonAudioFocus(null);
				}
				recordingContainer.setVisibility(View.INVISIBLE);
				if (wakeLock.isHeld()) {
					wakeLock.release();
				}
				if (voiceRecorder != null) {
					voiceRecorder.a();
				}
				return returnValue;
			}
			return returnValue;
		}
	}

}
