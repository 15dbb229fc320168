/*
 * Runs the chat screen between a client and a consultant inside PsyConsultActivity, on top of the
 * Easemob chat SDK. onCreate keeps the fragment arguments, and initData uses them to pick the
 * conversation and load messages into the shared messages list, which ChatMessageAdapter displays.
 * Messages come from local temp records, the local database page by page, or the server. Until an
 * order id exists, outgoing text, images and voice go to the server and are kept as temp records
 * under cid -1; syncTempMessages later readdresses them to the partner. Incoming chat and cmd
 * messages arrive through receiver listeners set in onResume and cleared in onPause, and HTTP
 * results return through onSuccess and onFail by action name. Static fields such as chatUsername,
 * userId and activityInstance are shared across the process and reset in release.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import cn.com.daldebex.felicity.constant.ActionTypes;
import cn.com.daldebex.felicity.db.ChatDBHelper;
import cn.com.daldebex.felicity.model.MsgRecord;
import cn.com.daldebex.felicity.model.MsgRecordResult;
import cn.com.daldebex.felicity.model.OrderItem;
import cn.com.daldebex.felicity.model.OrderResult;
import cn.com.daldebex.felicity.model.base.BaseResult;
import cn.com.daldebex.felicity.other.UpdateEvent;
import cn.com.daldebex.felicity.receiver.NewMessageListener;
import cn.com.daldebex.felicity.receiver.CmdMessageBroadcastReceiver;
import cn.com.daldebex.felicity.receiver.NewMessageBroadcastReceiver;
import cn.com.daldebex.felicity.request.AsyncRequestManager;
import cn.com.daldebex.felicity.ui.BaseHttpTaskFragment;
import cn.com.daldebex.felicity.ui.activity.AppriseActivity;
import cn.com.daldebex.felicity.ui.activity.ConsultSummaryActivity;
import cn.com.daldebex.felicity.ui.activity.ConsultTimeoutActivity;
import cn.com.daldebex.felicity.ui.activity.PsyConsultActivity;
import cn.com.daldebex.felicity.utils.AudioUtil;
import cn.com.daldebex.felicity.utils.BitmapUtils;
import cn.com.daldebex.felicity.utils.DisplayUtils;
import cn.com.daldebex.felicity.utils.NetworkUtils;
import cn.com.daldebex.felicity.utils.KeyboardUtils;
import cn.com.daldebex.felicity.utils.LogUtils;
import cn.com.daldebex.felicity.utils.MessageConverter;
import cn.com.daldebex.felicity.utils.PermissionUtil;
import cn.com.daldebex.felicity.utils.PrefUtils;
import cn.com.daldebex.felicity.utils.SmileUtils;
import cn.com.daldebex.felicity.widget.BmListView;
import cn.com.daldebex.felicity.widget.ExpandGridView;
import cn.com.daldebex.felicity.widget.PasteEditText;

import com.easemob.EMCallBack;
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
import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.dialogs.TipsDialog;
import org.lorvovan.d3utils.utils.kpswitch.KeyboardUtil;
import org.lorvovan.d3utils.widget.D3Toast;
import org.lorvovan.d3utils.widget.kpswitch.PanelLayout;

/**
 * 用户-咨询师通信界面
 */
public class ConsultFragment extends BaseHttpTaskFragment implements View.OnClickListener, NewMessageListener,
        EMEventListener {

    //剪贴板
    private ClipboardManager clipboard;

    //录音
    com.easemob.util.o voiceRecorder;
    //录音界面
    @D3View
    protected RelativeLayout recordingContainer;
    ImageView micImage;
    TextView recordingHint;

    PasteEditText messageInput;
    Button keyboardButton, sendButton;
    View pressToSpeakButton;
    Button moreButton;
    //录音动画
    Drawable[] recordAnimations;
    // 表情列表
    private List<String> expressions;
    // 表情页
    private ViewPager viewPager;
    // 表情分页的指示点
    List<ImageView> dots = new ArrayList<ImageView>();
    // 表情图标
    ImageView emoticonsNormal, emoticonsChecked;
    protected int heightDifference;
    PanelLayout morePanel;
    RelativeLayout faceContainer;
    LinearLayout buttonContainer;
    @D3View
    protected LinearLayout dotLayout;
    // 输入框布局
    RelativeLayout inputLayout;

    String logTag = "ConsultFragment";
    private String activityLogTag = "ConsultActivity1";
    private File cameraFile;
    /**
     * Static reference to the fragment whose view was created last. onCreateView sets it and
     * release sets it back to null.
     */
    public static ConsultFragment activityInstance = null;
    /**
     * Easemob user name of the chat partner, shared statically. It is null while no partner is
     * known. It can come from the arguments, the sender of the first incoming message, or the
     * sender of an accepted cmd. Outgoing messages use it as their receipt.
     */
    static String chatUsername = null;
    private static String userId = null;
    /**
     * True from onResume until onPause or release, which both set it to false.
     */
    public static boolean isRunning = false;
    private static boolean newOrder;
    /**
     * Single list that every loader appends to or prepends to. The adapter was built over this
     * same list, so changes appear after the next requestRefreshAll.
     */
    ChatMessageAdapter messageAdapter;
    ArrayList<EMMessage> messages;
    ArrayList<MsgRecord> msgRecords;
    private EMConversation conversation;

    @D3View(click = "onClick")
    protected TextView apprise;
    //查看总结按钮
    @D3View(click = "onClick")
    protected TextView summary;

    /**
     * Screen-dim wake lock. It is acquired when the record button is pressed and released on lift,
     * on cancel, on a recording error, or in onPause.
     */
    PowerManager.WakeLock wakeLock;

    @D3View
    protected BmListView listView;
    @D3View
    protected LinearLayout rl_bottom;

    private Button voiceButton;
    private InputMethodManager inputMethodManager;
    private PsyConsultActivity activity;
    private View contentView;
    /**
     * Read from the "chatType" argument in onCreate, before any view exists, so that the adapter
     * receives the right type in initData.
     */
    int chatType = CHATTYPE_SINGLE;
    //是否获取了用户信息
    private boolean userInfoReady = true;

    private ImageView pictureButton, takePicButton, evaluationButton;
    //显示user的信息
    @D3View
    protected TextView user_info;
    @D3View
    protected TextView consult_Type;
    @D3View
    protected LinearLayout btn_endOrder;
    @D3View(click = "onClick")
    protected TextView user_cancel;

    private String userPicPath, picPath, nickName;
    private String userNickName; // 用户昵称
    private String userInfo; //用户资料
    private String consultType; //咨询类型
    private int consultTimes;  //咨询次数
    //咨询师信息
    private RelativeLayout consultorInfo;
    @D3View
    protected RelativeLayout u_evaluate;
    @D3View
    protected RelativeLayout c_evaluate;
    @D3View
    protected RelativeLayout top_bar;
    private TextView infoView;
    private TextView scoreView;
    private TextView descriptionView;
    private TextView cancelView;
    private RatingBar ratingBar;
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_CHATROOM = 3;
    /**
     * Clipboard text that starts with this prefix is treated as an image path: the paste result
     * removes the prefix and sends the rest as an image.
     */
    public static final String COPY_IMAGE = "EASEMOBIMG"; //复制图片的前缀
    /**
     * extra_connect and extra_end travel as cmd bodies and are matched exactly in
     * onCmdMessage.
     */
    public static final String extra_connect = "@!BmindConnect##";  //连接的cmd
    public static final String extra_end = "@!BmindEnd##";  //结单的cmd
    /**
     * Argument and preference keys. initData reads the boolean flags and the consult type from the
     * fragment arguments. The two evaluate keys are also used as preference names in
     * restoreEvaluateInfo.
     */
    public static final String extra_is_history = "history";
    public static final String extra_is_summary = "summary";
    public static final String extra_is_evulaiton = "evulation";
    public static final String extra_receiver = "receiver";
    public static final String extra_is_send_cmd = "sendcmd";
    public static final String extra_consultType = "consultType";
    public static final String extra_evaluate_title = "extra_evaluate_title"; // 上次记录的评价描述
    public static final String extra_evaluate_result = "extra_evaluate_result"; //上次记录的评价结果
    public static final String extra_is_sendER = "extra_is_sendER"; //需要发送上次的评价结果
    public static final String extra_finish_result = "extra_finish_result";
    /**
     * Request codes passed to startActivityForResult. Their values are all different from each
     * other. onActivityResult only acts on CONTEXT_MENU, HISTORY, APPRISE, COPY_AND_PASTE, CAMERA,
     * LOCAL and NO_REFRESHLAST. The RESULT_CODE values are compared against resultCode inside the
     * CONTEXT_MENU branch.
     */
    public static int resendPos;
    // 重发消息的位置与msgId
    HashMap<String, String> resendMsgIds;
    public String serviceTitle;
    private int selfUserId;
    int consultId;
    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;
    public static final int RESULT_CODE_FORWARD = 3;
    public static final int RESULT_CODE_OPEN = 4;
    public static final int RESULT_CODE_DWONLOAD = 5;
    public static final int RESULT_CODE_TO_CLOUD = 6;
    public static final int RESULT_CODE_EXIT_GROUP = 7;
    public static final int REQUEST_CODE_TEXT = 5;
    public static final int REQUEST_CODE_VOICE = 6;
    public static final int REQUEST_CODE_PICTURE = 7;
    public static final int REQUEST_CODE_LOCAL = 19;
    public static final int REQUEST_CODE_HISTORY = 8;
    public static final int REQUEST_CODE_APPRISE = 9;
    public static final int REQUEST_CODE_DOWNLOAD_VIDEO = 13;
    public static final int REQUEST_CODE_VIDEO = 14;
    public static final int REQUEST_CODE_DOWNLOAD_VOICE = 15;
    public static final int REQUEST_CODE_SELECT_USER_CARD = 16;
    public static final int REQUEST_CODE_SEND_USER_CARD = 17;
    public static final int REQUEST_CODE_CAMERA = 18;
    public static final int REQUEST_CODE_PICK_VIDEO = 12;
    public static final int REQUEST_CODE_CLICK_DESTORY_IMG = 20;
    public static final int REQUEST_CODE_GROUP_DETAIL = 21;
    public static final int REQUEST_CODE_SELECT_VIDEO = 23;
    public static final int REQUEST_CODE_SELECT_FILE = 24;
    public static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;
    public static final int REQUEST_CODE_NO_REFRESHLAST = 26;
    public static final int RECORD_REMARK = 44;
    public static final int REQUEST_CODE_CONTEXT_MENU = 3;
    public static final int REQUEST_CODE_FILE = 10;
    public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
    /**
     * The Message.what value that handler reacts to by reading audioPath, fileName and timeLength
     * from the message data and passing them to sendVoice.
     */
    public static final int SEND_VOICE = 33;
    /**
     * Updated by ScrollListener. It is true only during a touch scroll and is reset when scrolling
     * goes idle.
     */
    public boolean isScrolling;
    public AudioManager audioManager;
    /**
     * Result of the audio focus request made when recording starts. The up and cancel paths give
     * focus back unless this value is AUDIOFOCUS_REQUEST_FAILED.
     */
    int audioFocusResult; //录音焦点请求结果
    private boolean isUser = false;
    private boolean isConsulting = true;
    /**
     * -1 means no countdown. On press it is reset to -1. While the finger moves, a value of 0 or
     * more is shown in the hint. A value of 0 on release skips sending.
     */
    int remainingSeconds = -1;
    /**
     * Set when the appraise or summary screen returns RESULT_OK.
     */
    private boolean appraised;  // 是否已经评价过
    private int feedbackId;
    // 是否需要在onResume中刷新
    private boolean needRefresh;
    // 是否需要发送上次的评价内容
    private boolean sendEvaluateResult;
    // 是否需要发送Cmd
    private boolean sendCmd;
    // 用户账户类型
    private int accountType;
    // 新消息数
    private int newMsgCount;
    // 对方的用户Id
    private int partnerId;
    // 创建订单的请求次数, 超过3次则显示提示框
    private int failCount;
    /**
     * Once syncTempMessages has moved temp messages to the order, this stays true and stops any
     * later sync from running again.
     */
    private boolean dbUpdated;
    /**
     * Order status. Below 3, loadArguments wires up the recording and emoji listeners.
     * syncTempMessages runs only below 4. An order detail with a status above 2 hides the input
     * bar.
     */
    int status;
    // 分页的当前页
    private int page = 1;
    private final int pageSize = 10;
    /**
     * Number of messages added by the most recent history or server load. It is used as the scroll
     * target, so the view stays where it was once the older rows are inserted above.
     */
    int lastLoadCount = 0;
    // 是否有更多历史记录
    boolean hasMoreHistory = true;
    protected Bundle fragmentArgs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments: every later read goes through fragmentArgs
        // without a null check.
        fragmentArgs = getArguments();
        LogUtils.e(logTag, "fragmentArgs " + fragmentArgs);
        chatType = fragmentArgs.getInt("chatType", CHATTYPE_SINGLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.d(logTag, "ConsultFragment " + isVisibleToUser);
        if (!isVisibleToUser) {
            LogUtils.d(logTag, "ConsultFragment " + isRunning);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once and reused when the view is recreated. findViews and
        // initData still run on every onCreateView.
        if (contentView == null) {
            contentView = setContentView(inflater, R.layout.activity_chat);
        }
        LogUtils.d("viewLife", logTag + ": onCreateView");
        // The host must be a PsyConsultActivity. The cast is also relied on later, for
        // runOnUiThread and setRecordTitle.
        activity = (PsyConsultActivity) getActivity();
        activityInstance = this;
        // findViews must run before initData: loadArguments, which initData calls first, already
        // uses consultorInfo, and listeners attach to the found views.
        findViews();
        initData();
        return contentView;
    }

    /**
     * Copies the consult id, status, peer user id and receiver out of the arguments into fields
     * and statics. For a single chat, a receiver that is empty or "0" means no consultant has
     * taken the order yet. In that case the consultant panel is hidden, chatUsername becomes null
     * and DaldebexApp.isForeground is set true, which routes later sends to the server path. For
     * example, status 3 leaves the recording and emoji listeners unwired.
     */
    private void loadArguments() {
        consultId = fragmentArgs.getInt("cid", 0);
        LogUtils.v(logTag, "chatType--" + chatType);
        status = fragmentArgs.getInt("status", 1);
        userId = fragmentArgs.getString("userId");
        chatUsername = fragmentArgs.getString(extra_receiver);
        if (chatType == CHATTYPE_SINGLE) {
            if (TextUtils.isEmpty(chatUsername) || chatUsername == null || chatUsername.equals("0")) {
                consultorInfo.setVisibility(View.GONE);
                chatUsername = null;
                DaldebexApp.isForeground = true;
            } else {
                DaldebexApp.isForeground = false;
            }
        }
        if (DaldebexApp.currentUser != null) {
            accountType = DaldebexApp.currentUser.getAccountType();
        }
        if (status < 3) {
            initListeners();
        }
    }

    /**
     * find viewlayout's view by id
     */
    protected void findViews() {
        micImage = (ImageView) contentView.findViewById(R.id.mic_image);
        recordingHint = (TextView) contentView.findViewById(R.id.recording_hint);
        messageInput = (PasteEditText) contentView.findViewById(R.id.et_sendmessage); //发送消息内容输入框.
        keyboardButton = (Button) contentView.findViewById(R.id.btn_set_mode_keyboard);
        keyboardButton.setOnClickListener(this);
        inputLayout = (RelativeLayout) contentView.findViewById(R.id.edittext_layout); //输入框布局.
        voiceButton = (Button) contentView.findViewById(R.id.btn_set_mode_voice); // 语音按钮
        voiceButton.setOnClickListener(this);
        sendButton = (Button) contentView.findViewById(R.id.btn_send); //发送按钮.
        sendButton.setOnClickListener(this);
        pressToSpeakButton = contentView.findViewById(R.id.btn_press_to_speak); //按住说话
        viewPager = (ViewPager) contentView.findViewById(R.id.vPager); //表情页
        pictureButton = (ImageView) contentView.findViewById(R.id.btn_picture);  //选择本地图片按钮
        pictureButton.setOnClickListener(this);
        takePicButton = (ImageView) contentView.findViewById(R.id.btn_take_pic); //拍照按钮
        takePicButton.setOnClickListener(this);
        faceContainer = (RelativeLayout) contentView.findViewById(R.id.ll_face_container); //表情界面
        morePanel = (PanelLayout) contentView.findViewById(R.id.more);
        buttonContainer = (LinearLayout) contentView.findViewById(R.id.ll_btn_container); //按钮Group
        emoticonsNormal = (ImageView) contentView.findViewById(R.id.iv_emoticons_normal);
        emoticonsChecked = (ImageView) contentView.findViewById(R.id.iv_emoticons_checked);
        moreButton = (Button) contentView.findViewById(R.id.btn_more); //加号按钮.
        moreButton.setOnClickListener(this);
        emoticonsNormal.setVisibility(View.VISIBLE);
        emoticonsChecked.setVisibility(View.INVISIBLE);
        // 结束订单按钮
        evaluationButton = (ImageView) contentView.findViewById(R.id.evalution);
        evaluationButton.setOnClickListener(this);
        //咨询师信息
        consultorInfo = (RelativeLayout) contentView.findViewById(R.id.consultor_info);
        infoView = (TextView) contentView.findViewById(R.id.info);
        scoreView = (TextView) contentView.findViewById(R.id.consultScore);
        descriptionView = (TextView) contentView.findViewById(R.id.description);
        cancelView = (TextView) contentView.findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        ratingBar = (RatingBar) contentView.findViewById(R.id.ratingBar);
        //输入框
        inputLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);
        emoticonsNormal.setOnClickListener(this);
        emoticonsChecked.setOnClickListener(this);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        wakeLock = ((PowerManager) getActivity().getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
        // Pulling down loads the next older page from the local database and scrolls to
        // lastLoadCount, so the rows seen before the pull stay in view. Pulling up only ends the
        // refresh animation.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullListView) {
                // 加载更早的本地记录
                loadHistoryMessages();
                messageAdapter.requestScrollTo(lastLoadCount);
                pullListView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullListView) {
                pullListView.onRefreshComplete();
            }
        });
    }

    /**
     * 表情页的指示点
     */
    @SuppressLint("InflateParams")
    private ImageView createDotView() {
        ImageView ivDot = new ImageView(getActivity());
        ivDot.setImageResource(R.drawable.emojicon_viewpager_dot);
        ivDot.setEnabled(false);
        ivDot.setLayoutParams(new ViewGroup.LayoutParams(20, 10));
        return ivDot;
    }

    /**
     * Builds names "ee_1" to "ee_<pageCount>". For 35 that gives ee_1 to ee_35. A count of 0 or
     * less gives an empty list.
     */
    public List<String> createExpressionNames(int pageCount) {
        List<String> expList = new ArrayList<String>();
        for (int i = 1; i <= pageCount; i++) {
            expList.add("ee_" + i);
        }
        return expList;
    }

    /**
     * 表情GridView中的一页.
     */
    private View createExpressionPage(int page) {
        View view = View.inflate(getActivity(), R.layout.expression_gridview, null);
        ExpandGridView gridview = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        if (page == 1) {
            list.addAll(expressions.subList(0, 20));
        } else if (page == 2) {
            list.addAll(expressions.subList(20, expressions.size()));
        }
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(getActivity(), 1, list);
        gridview.setAdapter(expressionAdapter); // 表情
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = expressionAdapter.getItem(position);
                // getSelectionStart can return -1 when there is no cursor. Deleting is therefore
                // guarded by start > 0, and inserting clamps the position to 0 or more.
                int start = messageInput.getSelectionStart();
                if ("delete_expression".equals(name)) { // 删除光标前的字符
                    if (start > 0) {
                        messageInput.getEditableText().delete(start - 1, start);
                    }
                } else {
                    messageInput.getEditableText().insert(Math.max(start, 0),
                            SmileUtils.getSmiledText(getActivity(), name));
                }
            }
        });
        return view;
    }

    /**
     * 初始化录音与表情相关的监听.
     */
    private void initListeners() {
        LogUtils.d(logTag, "initLisenter");
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        //录音动画, 两轮
        recordAnimations = new Drawable[]{getResources().getDrawable(R.drawable.record_animate_01),
                getResources().getDrawable(R.drawable.record_animate_02),
                getResources().getDrawable(R.drawable.record_animate_03),
                getResources().getDrawable(R.drawable.record_animate_04),
                getResources().getDrawable(R.drawable.record_animate_05),
                getResources().getDrawable(R.drawable.record_animate_06),
                getResources().getDrawable(R.drawable.record_animate_07),
                getResources().getDrawable(R.drawable.record_animate_01),
                getResources().getDrawable(R.drawable.record_animate_02),
                getResources().getDrawable(R.drawable.record_animate_03),
                getResources().getDrawable(R.drawable.record_animate_04),
                getResources().getDrawable(R.drawable.record_animate_05),
                getResources().getDrawable(R.drawable.record_animate_06),
                getResources().getDrawable(R.drawable.record_animate_07),};

        // 35 names fill page 1 with 20 icons and page 2 with 15.
        expressions = createExpressionNames(35);
        List<View> views = new ArrayList<View>();
        View gv1 = createExpressionPage(1);
        View gv2 = createExpressionPage(2);
        views.add(gv1);
        views.add(gv2);
        // 每页一个指示点
        for (int i = 0; i < views.size(); i++) {
            if (createDotView() != null)
                dots.add(createDotView());
        }
        // Adding the dots is wrapped in a try block, so a failure to add them only gets logged and
        // the rest of the setup still runs.
        try {
            for (int i = 0; i < dots.size(); i++) {
                dotLayout.addView(dots.get(i));
            }
        } catch (Exception e) {
            LogUtils.v(logTag, "addView异常 " + e);
            e.printStackTrace();
        }
        // The first dot starts enabled to match page 0, which the pager shows first.
        if (dots.size() != 0)
            dots.get(0).setEnabled(true);
        viewPager.setAdapter(new ExpressionPagerAdapter(views));
        // Enables the dot whose index equals the selected page and disables every other dot.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.size(); i++) {
                    if (position == i) {
                        dots.get(i).setEnabled(true);
                    } else {
                        dots.get(i).setEnabled(false);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        inputLayout.requestFocus();
        // The recorder gets handler, whose SEND_VOICE case passes the recording to sendVoice.
        voiceRecorder = new com.easemob.util.o(handler);
        pressToSpeakButton.setOnTouchListener(new RecordTouchListener());
        // Gaining focus closes the emoji panel and puts back the normal emoji icon.
        // setModeKeyboard and the emoji toggle use this by clearing focus and then requesting it
        // again.
        messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    faceContainer.setVisibility(View.GONE);
                    emoticonsNormal.setVisibility(View.VISIBLE);
                    emoticonsChecked.setVisibility(View.INVISIBLE);
                }
            }
        });

        messageInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.GONE);
                emoticonsNormal.setVisibility(View.VISIBLE);
                emoticonsChecked.setVisibility(View.INVISIBLE);
            }
        });
        // 有输入内容时显示发送按钮
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    moreButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    moreButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Call order matters here: loadArguments fills consultId, status and chatUsername first. The
     * branches below then choose the conversation and the screen mode, and loadInitialMessages
     * fills the list last. Reading currentUser without a null check means a user must be logged
     * in.
     */
    private void initData() {
        loadArguments();
        // isUser is taken from DaldebexApp.isConsultant(). The branches below follow the field as it
        // stands.
        isUser = DaldebexApp.isConsultant();
        userPicPath = DaldebexApp.currentUser.getUserPicPath();
        picPath = fragmentArgs.getString("picPath");
        nickName = DaldebexApp.currentUser.getNickName();
        selfUserId = DaldebexApp.currentUser.getUserId();
        // While this chat is open, DaldebexApp.unreadMessageCount holds the consult id. onPause
        // and release set it back to 0.
        if (consultId != 0) {
            DaldebexApp.unreadMessageCount = consultId;
        }
        LogUtils.v(logTag, "toChatUsername--" + chatUsername + " toChatUserId " + userId + "--cid--" + consultId + " isNewOrder:" + DaldebexApp.isForeground + " status:" + status);
        // The history mode is read only and hides the whole input bar.
        if (fragmentArgs.getBoolean(extra_is_history, false)) {
            isConsulting = false;
            rl_bottom.setVisibility(View.GONE);
        }
        messages = new ArrayList<EMMessage>();
        msgRecords = new ArrayList<MsgRecord>();
        LogUtils.v(logTag, "picPath:" + picPath);
        messageAdapter = new ChatMessageAdapter(messages, activity, chatType, chatUsername, picPath, consultId);
        listView.setAdapter(messageAdapter);
        listView.setOnScrollListener(new ScrollListener());
        // Touching the list closes the keyboard and panels. Returning false lets the list keep
        // handling the touch, so scrolling still works.
        listView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击listView收起键盘
                hideInputAndKeyboard();
                return false;
            }
        });
        if (isUser) {
            conversation = EMChatManager.getInstance().getConversation(chatUsername);
            notifyConsultConnected();
            LogUtils.v(logTag, "是否发送cmd " + fragmentArgs.getBoolean(extra_is_send_cmd, false));
            sendCmd = fragmentArgs.getBoolean(extra_is_send_cmd, false);
            // The connect cmd is sent when the arguments ask for it or DaldebexApp.resendCmd is set.
            // The local conversation is then cleared.
            if (sendCmd || DaldebexApp.resendCmd) {
                sendCmdMessage(false);
                conversation.clear();
            }
            LogUtils.v(logTag, "是否显示总结:" + fragmentArgs.getBoolean(extra_is_summary, false));
            if (fragmentArgs.getBoolean(extra_is_summary, false)) {
                isConsulting = false;
                rl_bottom.setVisibility(View.GONE);
                c_evaluate.setVisibility(View.VISIBLE);
            }
        } else {
            // With no order yet, two lead-word messages are added as received messages. This makes
            // the list size 2, which is what recordConsultType needs before it creates the order
            // on the first message the user sends.
            if (consultId == 0) {
                LogUtils.d(logTag, "新订单");
                newOrder = false;
                consultTypeId = fragmentArgs.getInt(extra_consultType, 0);
                List<String> leadWords = new ArrayList<String>();
                leadWords.add(getResources().getString(R.string.consultLeadWord1));
                leadWords.add(getResources().getString(R.string.consultLeadWord2));
                //新建订单时显示欢迎语
                for (int i = 0; i < 2; i++) {
                    EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                    TextMessageBody message = new TextMessageBody(leadWords.get(i));
                    msg.addBody(message);
                    messages.add(msg);
                    LogUtils.d(logTag, "新订单" + msg.getMsgId() + "-consultType-" + consultTypeId);
                }
                //清除之前的临时信息
                try {
                    // Leftover records are looked up and deleted under the temp cid -1.
                    if (ChatDBHelper.getInstance(getActivity()).isChatExist(-1)) {
                        ChatDBHelper.getInstance(getActivity()).delByCid(-1);
                        LogUtils.d(logTag, "清除上次订单的临时信息");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The evaluation mode hides input, shows the client evaluate bar and keeps the
            // feedback id for openAppraise. It then moves any temp messages to the order.
            if (fragmentArgs.getBoolean(extra_is_evulaiton, false)) {
                isConsulting = false;
                rl_bottom.setVisibility(View.GONE);
                u_evaluate.setVisibility(View.VISIBLE);
                feedbackId = fragmentArgs.getInt("fid", 0);
                if (!TextUtils.isEmpty(fragmentArgs.getString(extra_evaluate_title)) && !TextUtils.isEmpty(fragmentArgs.getString(extra_evaluate_result))) {
                    new TipsDialog(getActivity(), "上次咨询尚未评价,是否进行评价?", new TipsDialog.OnSureListener() {
                        @Override
                        public void onSure() {

                        }
                    });
                }
                try {
                    syncTempMessages();
                } catch (Exception e) {
                    LogUtils.e(logTag, "更新聊天记录异常: " + e);
                }
            }
            try {
                // A new order with status up to 2 uses the local "<selfUserId>_Daldebex"
                // conversation. Otherwise order detail is requested and the partner's conversation
                // is used.
                if (DaldebexApp.isForeground && status <= 2) {
                    conversation = EMChatManager.getInstance().getConversation(selfUserId + "_Daldebex");
                    conversation.markAllMessagesAsRead();
                } else {
                    notifyConsultConnected();
                    conversation = EMChatManager.getInstance().getConversation(chatUsername);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            btn_endOrder.setVisibility(View.GONE);
            // When this flag is set, restoreEvaluateInfo sends the stored evaluation title and
            // result as two text messages once the messages have loaded.
            sendEvaluateResult = fragmentArgs.getBoolean(extra_is_sendER, false);
        }
        // Each load path adds to messages, and this one refresh then shows everything at once.
        loadInitialMessages();
        messageAdapter.requestRefreshAll();
    }

    /**
     * 更新未读数.
     */
    public void refreshUnread(boolean isRefresh) {
        int unreadConut = 0;
        if (consultId != 0 && chatUsername != null && status < 3) {
            unreadConut = conversation.getUnreadMsgCount();
            List<EMMessage> msgs = conversation.getAllMessages();
            int msgCount = msgs != null ? msgs.size() : 0;
            LogUtils.v(logTag, "msgCount" + msgCount + " unreadConut " + unreadConut);
            //未读消息位于末尾
            int start = msgCount - unreadConut;
            for (int i = start; i < msgCount; i++) {
                try {
                    LogUtils.v(logTag, "未读消息" + msgs.get(i).getBody());
                    messages.add(msgs.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            newMsgCount += unreadConut;
            LogUtils.v(logTag, "mCount:" + newMsgCount + " -未读消息数-" + unreadConut + " conversation:" + msgCount);
            conversation.markAllMessagesAsRead();
        }
        LogUtils.v(logTag, "是否刷新" + isRefresh);
        if (isRefresh && unreadConut != 0) {
            if (isScrolling) {
                refreshMessageListOnUi();
            } else {
                refreshMessageList();
            }
        }
    }

    /**
     * Sends the stored evaluation title and then the result as two text messages, but only when
     * both preferences are non-empty, the status is below 3 and sendEvaluateResult is set. It then
     * removes both preferences and clears the flag, so the pair is sent only once. Errors are
     * printed and ignored.
     */
    private void restoreEvaluateInfo() {
        try {
            if (status < 3 && sendEvaluateResult) {
                String title = DaldebexApp.prefs.getString(extra_evaluate_title, null);
                LogUtils.v(logTag, "" + title);
                String result = DaldebexApp.prefs.getString(extra_evaluate_result, null);
                LogUtils.v(logTag, "" + result);
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(result)) {
                    sendText(title);
                    sendText(result);
                    PrefUtils.remove(extra_evaluate_title);
                    PrefUtils.remove(extra_evaluate_result);
                    sendEvaluateResult = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载消息
     */
    private void loadInitialMessages() {
        try {
            if (isConsulting) {
                LogUtils.d(logTag, "正在咨询");
                if (DaldebexApp.isForeground && !isUser && status < 3) {
                    // messageAdapter.sending is false while messages go through the server path
                    // and true while they carry a partner receipt. onNewMessage takes a partner
                    // from an incoming message only while it is false.
                    messageAdapter.sending = false;
                    loadTempMessages();
                } else {
                    messageAdapter.sending = true;
                    syncTempMessages();
                    loadHistoryMessages();
                }
            } else {
                LogUtils.d(logTag, "非咨询咨询");
                syncTempMessages();
                loadHistoryMessages();
            }
            if (messages.size() != 0 && messages.size() < pageSize) {
                newMsgCount = 0;
                restoreEvaluateInfo();
            } else if (messages.size() == 0) {
                //本地没有记录, 加载服务器记录
                loadServerMessages(null, null);
            } else {
                restoreEvaluateInfo();
            }
        } catch (Exception e) {
            LogUtils.d(logTag, "" + e);
            e.printStackTrace();
        }
    }

    /**
     * 加载临时消息
     *
     * @throws Exception
     */
    private void loadTempMessages() throws Exception {
        LogUtils.d(logTag, "获取临时消息");
        if (consultId != 0 || status != 1) {
            List<String> msgIds = ChatDBHelper.getInstance(getActivity()).getMsgIDByCid(-1);
            List<EMMessage> msgs = EMChatManager.getInstance().getConversation(selfUserId + "_Daldebex").loadMessages(msgIds);
            if (msgs != null && msgs.size() > 0) {
                LogUtils.d(logTag, "msgs" + msgs.size());
                messages.addAll(msgs);
            }
        }
    }

    /**
     * 将临时消息归到当前订单
     *
     * @throws Exception
     */
    final void syncTempMessages() throws Exception {
        LogUtils.d(logTag, "是否有临时存储的聊天记录: " + ChatDBHelper.getInstance(activity).isChatExist(-1) + " isUpdate " + dbUpdated);
        if (!isUser && status < 4 && !dbUpdated && ChatDBHelper.getInstance(getActivity()).isChatExist(-1)) {
            List<String> msgIds = ChatDBHelper.getInstance(getActivity()).getMsgIDByCid(-1);
            List<EMMessage> msgs = EMChatManager.getInstance().getConversation(selfUserId + "_Daldebex").loadMessages(msgIds);
            if (msgs != null && msgs.size() > 0 && consultId != 0) {
                LogUtils.d(logTag, "msgs " + msgs.size());
                for (EMMessage msg : msgs) {
                    // Each temp message is readdressed from the local "<selfUserId>_Daldebex"
                    // conversation to chatUsername. myUpdate is given consultId and "-1", the cid
                    // that saveTempMessage stores temp records under.
                    msg.setTo(chatUsername);
                    LogUtils.d(logTag, "更新消息体:" + msg.getBody());
                    EMChatManager.getInstance().updateMessageBody(msg);
                    ChatDBHelper.getInstance(getActivity()).myUpdate(1, "" + consultId, "-1");
                }
                dbUpdated = true;
            }
        }
    }

    /**
     * 加载历史记录
     */
    final void loadHistoryMessages() {
        try {
            LogUtils.d(logTag, "getMsgIDByCid(cid,page)");
            if (consultId == 0 || page <= 0) return;
            List<String> msgIds = ChatDBHelper.getInstance(getActivity()).getMsgIDByCid(consultId, page);
            if (msgIds != null)
                lastLoadCount = msgIds.size();
            List<EMMessage> msgs = new ArrayList<EMMessage>();
            for (String msgId : msgIds) {
                LogUtils.v(activityLogTag, "msgId:" + msgId);
                EMMessage msg = conversation.loadMessage(msgId);
                LogUtils.v(activityLogTag, "conversation" + msg);
                if (msg != null) {
                    msgs.add(msg);
                }
            }
            if (msgs != null) {
                LogUtils.v(logTag, "1:" + msgIds.size() + " 2:" + msgs.size());
                for (EMMessage msg : msgs) {
                    LogUtils.v(activityLogTag, "所需的记录:  " + msg);
                }
            }
            if (msgs != null && msgs.size() > 0) {
                LogUtils.d(logTag, "msgs" + msgs.size());
                messages.addAll(0, msgs);
                ++page;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送连接或结束的Cmd
     */
    private void sendCmdMessage(final Boolean isEnd) {
        LogUtils.v(logTag, "发送cmd isEnd " + isEnd);
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        CmdMessageBody cmdBody = new CmdMessageBody((isEnd ? extra_end : extra_connect));
        cmdMsg.addBody(cmdBody);
        if (consultId != 0) {
            cmdMsg.setAttribute("cid", consultId);
        }
        cmdMsg.setReceipt(chatUsername);
        listView.setEmptyText("正在获取用户咨询问题");
        EMChatManager.getInstance().sendMessage(cmdMsg, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.v(extra_is_send_cmd, "成功" + isEnd);
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.v(extra_is_send_cmd, "失败" + message);
            }
        });
    }

    @Override
    public void onResume() {
        isRunning = true;
        super.onResume();
        LogUtils.d("viewLife", logTag + ": onResume");
        DaldebexApp.unreadMessageCount = consultId;
        refreshUnread(false);
        if (messageAdapter != null && messages.size() != 0) {
            if (needRefresh) {
                refreshMessageListOnUi();
                needRefresh = false;
            } else {
                refreshMessageList();
            }
        } else if (messages.size() == 0) {
            if (DaldebexApp.resendCmd) {
                listView.setEmptyText("服务器君有点忙不过来,请稍后重试");
            } else {
                listView.setEmptyText("暂时无法获取聊天记录");
            }
        }
        LogUtils.v(logTag, "检测下咨询师是否结单" + DaldebexApp.isDebugMode);
        // onCmdMessage sets DaldebexApp.isDebugMode when an end cmd arrives. On the client side,
        // coming back to this screen then keeps the evaluate bar in place of input.
        if (DaldebexApp.isDebugMode && !isUser) { //咨询师已结单, 显示评价
            rl_bottom.setVisibility(View.GONE);
            u_evaluate.setVisibility(View.VISIBLE);
        }
        NewMessageBroadcastReceiver.listener = this;
        CmdMessageBroadcastReceiver.listener = this;
    }

    /**
     * Receives SEND_VOICE messages from the voice recorder and forwards the path, file name and
     * length strings to sendVoice with isResend false. Every other what value is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = null;
            switch (msg.what) {
                case SEND_VOICE:
                    bundle = msg.getData();
                    String audioPath = bundle.getString("audioPath");
                    String timeLength = bundle.getString("timeLength");
                    String fileName = bundle.getString("fileName");
                    LogUtils.d(logTag, "audioPath" + audioPath + " fileName:" + fileName + " timeLength:" + timeLength);
                    sendVoice(audioPath, fileName, timeLength, false);
                    break;

                default:
                    break;
            }
        }
    };
    private int consultTypeId; // 咨询类型

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("viewLife", logTag + ": onDestroy");
        release();
    }

    /**
     * Clears the static state shared with the rest of the app. isRunning becomes false, the unread
     * marker becomes 0, and chatUsername and activityInstance become null, so no other code sees
     * this chat as open after destroy.
     */
    public void release() {
        isRunning = false;
        // 清空正在聊天的对象
        DaldebexApp.unreadMessageCount = 0;
        chatUsername = null;
        activityInstance = null;
    }

    @D3View
    protected RelativeLayout user_desc;

    /**
     * 按钮监听
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
                openAppraise();
                break;
            case R.id.btn_set_mode_voice: // 语音模式
                LogUtils.d(logTag, "切换到语音");
                showVoice(view);
                break;
            case R.id.btn_set_mode_keyboard: // 键盘模式
                LogUtils.d(logTag, "切换到键盘");
                setModeKeyboard(view);
                break;
            // Showing emoji opens the more panel with the emoji grid in place of the button grid
            // and hides the keyboard.
            case R.id.iv_emoticons_normal: // 显示表情
                morePanel.setVisibility(View.VISIBLE);
                emoticonsNormal.setVisibility(View.INVISIBLE);
                emoticonsChecked.setVisibility(View.VISIBLE);
                buttonContainer.setVisibility(View.GONE);
                faceContainer.setVisibility(View.VISIBLE);
                KeyboardUtils.HideKeyboard(view);
                break;
            case R.id.iv_emoticons_checked: // 隐藏表情
                emoticonsNormal.setVisibility(View.VISIBLE);
                emoticonsChecked.setVisibility(View.INVISIBLE);
                buttonContainer.setVisibility(View.GONE);
                faceContainer.setVisibility(View.GONE);
                messageInput.clearFocus();
                // Clearing focus and then requesting it again makes the focus listener run, which
                // resets the emoji panel state.
                messageInput.requestFocus();
                break;
            case R.id.btn_more:
                LogUtils.d(logTag, "切换到更多");
                toggleMore(view);
                break;
            case R.id.btn_send:
                sendText(messageInput.getText().toString());
                break;
            case R.id.btn_picture: // 获取本地图片
                pickPicture();
                break;
            case R.id.btn_take_pic: // 拍摄图片
                if (PermissionUtil.checkCameraPermission(PsyConsultActivity.ctx)) {
                    openCamera();
                }
                break;
            case R.id.evalution: // 结束订单
                new TipsDialog(getActivity(), "确认要结束订单吗?", new TipsDialog.OnSureListener() {
                    @Override
                    public void onSure() {
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Opens AppriseActivity with the consult id when there is no feedback id, and
     * ConsultTimeoutActivity with the feedback id otherwise. Both use REQUEST_CODE_APPRISE, so
     * onActivityResult treats their results the same way.
     */
    final void openAppraise() {
        if (feedbackId == 0) {
            startActivityForResult(new Intent(getActivity(), AppriseActivity.class).putExtra("cid", consultId), REQUEST_CODE_APPRISE);
        } else {
            startActivityForResult(new Intent(getActivity(), ConsultTimeoutActivity.class).putExtra("fid", feedbackId), REQUEST_CODE_APPRISE);
        }
    }

    public void hideMorePanel() {
        morePanel.setVisibility(View.GONE);
    }

    public void showMorePanel() {
        morePanel.setVisibility(View.VISIBLE);
    }

    /**
     * 切换到语音输入
     *
     * @param view
     */
    public void showVoice(View view) {
        inputLayout.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        keyboardButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        pressToSpeakButton.setVisibility(View.VISIBLE);
        emoticonsNormal.setVisibility(View.VISIBLE);
        emoticonsChecked.setVisibility(View.INVISIBLE);
        buttonContainer.setVisibility(View.VISIBLE);
        faceContainer.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                messageInput.clearFocus();
            }
        }, 200);
    }

    /**
     * 切换到键盘输入
     */
    public void setModeKeyboard(View view) {

        inputLayout.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        voiceButton.setVisibility(View.VISIBLE);
        pressToSpeakButton.setVisibility(View.GONE);
        if (TextUtils.isEmpty(messageInput.getText())) {
            moreButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
        messageInput.clearFocus();
        messageInput.requestFocus();
    }

    /**
     * 处理更多点击事件
     */
    private void toggleMore(View v) {
        // With the panel closed, it hides the keyboard and opens the panel on the button grid.
        // With the emoji grid showing, it swaps to the buttons. Otherwise it leaves the panel open
        // and refocuses the input.
        if (morePanel.getVisibility() == View.GONE) {
            EMLog.a(logTag, "more gone");
            KeyboardUtil.hideKeyboard(v);
            showMorePanel();
            buttonContainer.setVisibility(View.VISIBLE);
            faceContainer.setVisibility(View.GONE);
        } else {
            if (faceContainer.getVisibility() == View.VISIBLE) {
                EMLog.a(logTag, "more gone 2");
                faceContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.VISIBLE);
                emoticonsNormal.setVisibility(View.VISIBLE);
                emoticonsChecked.setVisibility(View.INVISIBLE);
            } else {
                EMLog.a(logTag, "more gone 3");
                messageInput.clearFocus();
                messageInput.requestFocus();
            }
        }
        // When the more panel is used from voice mode, the bar always returns to text mode as
        // well.
        if (pressToSpeakButton.getVisibility() == View.VISIBLE) {
            pressToSpeakButton.setVisibility(View.GONE);
            voiceButton.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.VISIBLE);
            messageInput.clearFocus();
            keyboardButton.setVisibility(View.GONE);
        }

    }

    /**
     * 重发信息的处理
     */
    public void resendMessage(int pos) {

        EMMessage msg = messages.get(pos);
        LogUtils.v(logTag, "重发消息:" + (msg != null) + " " + (messages.size() - 1) + "-" + newMsgCount + " ?" + pos);
        String msgId = null;
        if (msg != null) {
            msgId = msg.getMsgId();
            msg.status = EMMessage.Status.CREATE;
        }
        if (messages.size() - 1 - newMsgCount >= pos && msgId != null) {
            LogUtils.v(logTag, "需要修改数据库:");
            if (resendMsgIds == null) {
                resendMsgIds = new HashMap<String, String>();
            }
            resendMsgIds.put("" + pos, msgId);
        }
        messageAdapter.requestScrollTo(pos);
    }

    /**
     * Handles the press-to-talk button. On press, after the permission and SD card checks, it
     * holds the wake lock, asks for temporary audio focus on the voice call stream, stops any
     * voice message that is playing, shows the recording overlay, and starts the recorder only if
     * focus was granted. On release it undoes these steps and either discards the recording or
     * sends it. Returning false from the press stops the rest of the gesture from arriving.
     */
    class RecordTouchListener implements View.OnTouchListener {
        /**
         * Resolved when the listener is constructed inside initListeners, while the fragment is
         * attached.
         */
        private String moveUpHint = getString(R.string.move_up_to_cancel);
        private boolean permissionGranted = true;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    permissionGranted = PermissionUtil.checkRecordPermission(PsyConsultActivity.ctx);
                    if (!permissionGranted) {
                        LogUtils.e(logTag,"checkAuto false");
                        return false;
                    }
                    permissionGranted = true;
                    if (!NetworkUtils.hasSdcard()) {
                        String st4 = getResources().getString(R.string.Send_voice_need_sdcard_support);
                        D3Toast.makeText(getActivity(), st4, Toast.LENGTH_SHORT);
                        return false;
                    }
                    try {
                        remainingSeconds = -1;
                        v.setPressed(true);
                        wakeLock.acquire();
                        LogUtils.e(logTag,"onTouch 1");
                        audioFocusResult = audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        LogUtils.e(logTag,"onTouch 2");
                        if (VoiceMessagePlayer.isPlaying) { //停止正在播放的语音
                            VoiceMessagePlayer.currentPlayer.stopPlaying();
                        }
                        LogUtils.e(logTag,"onTouch 3");
                        recordingContainer.setVisibility(View.VISIBLE);
                        recordingHint.setText(moveUpHint);
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        if (audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
                            LogUtils.e(logTag,"onTouch 4");
                            voiceRecorder.a(null, userId, getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setPressed(false);
                        if (wakeLock.isHeld())
                            wakeLock.release();
                        if (voiceRecorder != null)
                            voiceRecorder.a();
                        recordingContainer.setVisibility(View.INVISIBLE); // 隐藏录音提示界面
                        D3Toast.makeText(getActivity(), getResources().getString(
                                R.string.recoding_fail), Toast.LENGTH_SHORT);
                        return false;
                    }

                    return true;
                case MotionEvent.ACTION_MOVE:
                    // A negative y means the finger is above the button. The hint then tells the
                    // user to release to cancel. When the finger comes back, the hint shows the
                    // moveUpHint text again, or the remaining seconds when remainingSeconds is 0
                    // or more.
                    if (event.getY() < 0) {
                        recordingHint.setText(getString(R.string.release_to_cancel));
                        recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                    } else {
                        recordingHint.setText(remainingSeconds >= 0 ? "\u8fd8\u53ef\u4ee5\u5f55\u5236" + remainingSeconds + "\u79d2" : moveUpHint);
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    if (audioFocusResult != AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                        audioManager.abandonAudioFocus(null);
                    }
                    // Lifting above the button discards the recording. When remainingSeconds is 0,
                    // the lift is only logged.
                    if (event.getY() < 0) {  //手指移出按钮, 放弃录音
                        voiceRecorder.a();
                    } else if (remainingSeconds != 0) {
                        String st3 = getResources().getString(R.string.Recording_without_permission);
                        String st4 = getResources().getString(R.string.The_recording_time_is_too_short);
                        String st5 = getResources().getString(R.string.send_failure_please);
                        try {
                            // A positive length sends the recording, with the length as a string.
                            // -1011 shows the permission message. Any other value shows the
                            // too-short message, unless the permission check failed on press, in
                            // which case it is only logged.
                            int length = voiceRecorder.b();
                            if (length > 0) {
                                LogUtils.d("msg", "" + voiceRecorder.d());
                                sendVoice(voiceRecorder.d(), voiceRecorder.a(chatUsername), Integer.toString(length), false);
                            } else if (length == -1011) {
                                D3Toast.makeText(getActivity(), st3, Toast.LENGTH_SHORT);
                            } else if (!permissionGranted){
                                LogUtils.d(logTag, "无权限");
                            } else {
                                D3Toast.makeText(getActivity(), st4, Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            D3Toast.makeText(getActivity(), st5, Toast.LENGTH_SHORT);
                        }
                    } else {
                        LogUtils.d(logTag,"录音到达最大时长");
                    }

                    return true;
                // Other actions, such as a cancel, release the lock and the audio focus, hide the
                // overlay and return false.
                default:
                    v.setPressed(false);
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    if (audioFocusResult != AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                        audioManager.abandonAudioFocus(null);
                    }
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (voiceRecorder != null)
                        voiceRecorder.a();
                    return false;
            }
        }

    }

    /**
     * Tracks whether a touch scroll is in progress and whether the last visible row is the last
     * row.
     */
    private class ScrollListener implements AbsListView.OnScrollListener {
        public boolean atBottom;

        @Override
        public void onScrollStateChanged(AbsListView arg0, int arg1) {
            // A fling leaves isScrolling as it was. Only the idle state and the touch-scroll state
            // change it.
            switch (arg1) {
                case SCROLL_STATE_IDLE:
                    isScrolling = false;
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    isScrolling = true;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
            atBottom = false;
            // The list is at the bottom when the first visible index plus the visible count equals
            // the total. For example, first 5, visible 5 and total 10 gives true. An empty list is
            // never counted as at the bottom.
            if (arg1 + arg2 == arg3 && arg3 > 0) {
                atBottom = true;
            }
        }
    }

    /**
     * 监听回执、离线消息和CMD消息
     */
    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventDeliveryAck: {
                EMMessage message = (EMMessage) event.getData();
                refreshMessageListOnUi();
                break;
            }
            case EventReadAck: {
                EMMessage message = (EMMessage) event.getData();
                refreshMessageListOnUi();
                break;
            }
            case EventOfflineMessage: {
                List<EMMessage> messages = (List<EMMessage>) event.getData();
                for (int i = 0; i < messages.size(); i++) {
                    LogUtils.e(activityLogTag, "离线消息" + messages.get(i).getBody() + " 数目: " + i);
                    this.messages.add(messages.get(i));
                }
                refreshMessageListOnUi();
                break;
            }
            case EventNewCMDMessage:
                // A CMD event is only logged here. Cmd bodies are handled in onCmdMessage.
                EMMessage message = (EMMessage) event.getData();
                LogUtils.e(activityLogTag, "CMD:" + message.getBody());
                break;
            default:
                break;
        }
    }

    // 更新界面列表
    private void refreshMessageList() {
        if (messageAdapter != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    messageAdapter.requestRefreshAll();
                }
            });
        }
    }

    /**
     * 刷新界面
     */
    private void refreshMessageListOnUi() {
        if (messageAdapter != null)
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    messageAdapter.requestRefreshAll();
                }
            });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.v(logTag, "requestCode--" + requestCode + "--resultCode" + resultCode);
        switch (requestCode) {
            case REQUEST_CODE_CONTEXT_MENU:
                if (resultCode == RESULT_CODE_COPY) { // 复制消息
                    EMMessage copyMsg = messageAdapter.getMessage(data.getIntExtra("position", -1));
                    // Two setText calls run here, and the clipboard ends up holding the plain
                    // message text from the second one.
                    clipboard.setText(SmileUtils.getSmiledText(getActivity(), ((TextMessageBody) copyMsg.getBody()).getMessage()));
                    clipboard.setText(((TextMessageBody) copyMsg.getBody()).getMessage());
                } else if (resultCode == RESULT_CODE_DELETE) { // 删除消息
                    EMMessage deleteMsg = messageAdapter.getMessage(data.getIntExtra("position", -1));
                    conversation.removeMessage(deleteMsg.getMsgId());
                    messages.remove(deleteMsg);
                    // Scrolls to the row before the deleted position, or to the last row when no
                    // position came back.
                    messageAdapter.requestScrollTo(data.getIntExtra("position", messageAdapter.getCount()) - 1);
                }
                break;
            case REQUEST_CODE_HISTORY:
                rl_bottom.setVisibility(View.GONE);
                // The host activity receives 4 when the summary screen returns RESULT_OK and 5
                // otherwise. The consultant evaluate bar is hidden or shown to match.
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().setResult(4);
                    appraised = true;
                    c_evaluate.setVisibility(View.GONE);
                } else {
                    getActivity().setResult(5);
                    c_evaluate.setVisibility(View.VISIBLE);
                }
                break;
            case REQUEST_CODE_APPRISE: // 评价返回
                LogUtils.v(logTag, "用户评价返回");
                rl_bottom.setVisibility(View.GONE);
                if (resultCode == Activity.RESULT_OK) {
                    appraised = true;
                    LogUtils.v(logTag, "成功评价");
                    u_evaluate.setVisibility(View.GONE);
                }
                break;
            case REQUEST_CODE_COPY_AND_PASTE:
                // 粘贴
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(clipboard.getText())) {
                    String pasteText = clipboard.getText().toString();
                    if (pasteText.startsWith(COPY_IMAGE)) {
                        // 把图片前缀去掉，还原成正常的path
                        sendImage(pasteText.replace(COPY_IMAGE, ""));
                    }
                }
                break;
            case REQUEST_CODE_CAMERA: // 发送照片消息
                if (resultCode == Activity.RESULT_OK) {
                    // cameraFile is the target file chosen in openCamera. If the camera app wrote
                    // nothing, nothing is sent.
                    if (cameraFile != null && cameraFile.exists()) {
                        sendImage(cameraFile.getAbsolutePath());
                    }
                }
                break;
            case REQUEST_CODE_LOCAL: // 发送本地图片
                if (data != null && resultCode == Activity.RESULT_OK) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        sendImageFromUri(selectedImage);
                    }
                }
                break;
            case REQUEST_CODE_NO_REFRESHLAST:
                needRefresh = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        isRunning = false;
        super.onPause();
        LogUtils.d("viewLife", logTag + ": onPause");
        DaldebexApp.unreadMessageCount = 0;
        NewMessageBroadcastReceiver.listener = null;
        CmdMessageBroadcastReceiver.listener = null;
        if (wakeLock.isHeld())
            wakeLock.release();
        if (VoiceMessagePlayer.isPlaying && VoiceMessagePlayer.currentPlayer != null) {
            VoiceMessagePlayer.currentPlayer.stopPlaying();
        }
        try {
            if (voiceRecorder.c()) {
                voiceRecorder.a();  //离开时停止录音
                recordingContainer.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
        hideInputAndKeyboard();
        final int count = newMsgCount;
        LogUtils.v(logTag, "是否新订单" + DaldebexApp.isForeground + "--新消息数目--" + count + "   " + newMsgCount + "总数目" + messages.size());
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (count != 0) {
                    ArrayList<EMMessage> msg = new ArrayList<EMMessage>();
                    // Walks from the newest message back count entries and collects them into a
                    // local list.
                    for (int i = messages.size() - 1; i >= messages.size() - count; i--) {  //读取新消息
                        try {
                            msg.add(messages.get(i));
                            LogUtils.v(logTag, "存储未读消息" + messages.get(i).getMsgId());
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
        };
        thread.start();
        newMsgCount = 0;
    }


    /**
     * 为发送的消息添加扩展属性
     */
    private EMMessage addMessageAttributes(EMMessage message) {
        if (!TextUtils.isEmpty(nickName)) {
            message.setAttribute("nickName", nickName);
        }
        message.setAttribute("createtime", "" + System.currentTimeMillis());
        if (consultId != 0) {
            message.setAttribute("cid", consultId);
        }
        if (selfUserId != 0) {
            message.setAttribute("uid", "" + selfUserId);
        }
        if (!TextUtils.isEmpty(message.getMsgId())) {
            message.setAttribute("msgId", message.getMsgId());
        }
        if (!TextUtils.isEmpty(userPicPath)) {
            message.setAttribute("userPicPath", userPicPath);
        }
        if (accountType != 0) {
            message.setAttribute("accountType", accountType);
        }
        return message;
    }

    /**
     * 发送图片
     */
    private void sendImage(String filePath) {
        recordConsultType();
        String to = chatUsername;
        double duration = AudioUtil.getFileSize(filePath, 2);
        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        ImageMessageBody body = new ImageMessageBody(new File(filePath));
        message.addBody(body);
        message.setAttribute("imgPath", filePath);
        LogUtils.v(logTag, "filePath--" + filePath);
        if (DaldebexApp.isForeground || chatUsername == null) {
            messageAdapter.sending = false;
            sendMessageToServer(BitmapUtils.encodeFileToBase64(filePath), 2, body.getFileName(), duration);
            saveTempMessage(message);
        } else {
            newMsgCount++;
            messageAdapter.sending = true;
            message.setReceipt(to);
            addMessageAttributes(message);
        }
        messages.add(message);
        messageAdapter.requestRefreshAll();
        getActivity().setResult(Activity.RESULT_OK);
    }

    /**
     * 照相获取图片
     */
    public void openCamera() {
        if (!NetworkUtils.hasSdcard()) {
            String st = getResources().getString(R.string.sd_card_does_not_exist);
            Toast.makeText(PsyConsultActivity.ctx, st, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!DisplayUtils.isCameraAvailable(getActivity())) {
            Toast.makeText(PsyConsultActivity.ctx, "系统找不到相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // The file name joins the current user name with the current time in ms, so each shot gets a
        // new file. Parent folders are made before the camera app writes there.
        cameraFile = new File(com.easemob.util.l.a().b(), DaldebexApp.currentUser.getUserName()
                + System.currentTimeMillis() + ".jpg");
        // The parent folders are made before the camera app writes there.
        cameraFile.getParentFile().mkdirs();
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)).setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET), REQUEST_CODE_CAMERA);
    }

    /**
     * 选择本地图片
     */
    public void pickPicture() {
        Intent pickIntent;
        if (Build.VERSION.SDK_INT < 19) {
            pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickIntent.setType("image/*");
        } else {
            pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(pickIntent, REQUEST_CODE_LOCAL);
    }

    public void sendImageFromUri(Uri uri) {
        // Resolves the file path through the DATA column. A missing path, or the text "null",
        // shows a centred toast and sends nothing. When the resolver returns no cursor, the URI
        // path itself is used as the file path and must exist.
        String[] path = new String[]{MediaStore.MediaColumns.DATA};
        Cursor cursor = getActivity().getContentResolver().query(uri, path, null, null, null);
        String st8 = getResources().getString(R.string.cant_find_pictures);
        if (cursor != null) {
            String picturePath = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(path[0])) : null;
            cursor.close();
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(getActivity(), st8, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImage(picturePath);
        } else {
            File file = new File(uri.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(getActivity(), st8, Toast.LENGTH_SHORT);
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
     * @param fileName
     * @param timeLength
     * @param isResend
     */
    private void sendVoice(String filePath, String fileName, String timeLength, boolean isResend) {
        // A missing file returns before the order-creation check. A timeLength that is not a
        // number throws inside the try block and is only printed.
        if (!(new File(filePath).exists())) {
            return;
        }
        recordConsultType();
        try {
            final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
            int len = Integer.parseInt(timeLength);
            VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
            message.addBody(body);
            // Same routing as sendImage, with type 3 and the length in seconds. The voice path,
            // name and length attributes are added on both branches.
            if (DaldebexApp.isForeground || chatUsername == null) {
                messageAdapter.sending = false;
                sendMessageToServer(BitmapUtils.encodeFileToBase64(filePath), 3, body.getFileName(), len);
                saveTempMessage(message);
            } else {
                newMsgCount++;
                messageAdapter.sending = true;
                message.setReceipt(chatUsername);
                addMessageAttributes(message);
            }
            message.setAttribute("voicePath", filePath);
            message.setAttribute("voiceName", fileName);
            message.setAttribute("voiceLength", timeLength);
            messages.add(message);
            messageAdapter.requestRefreshAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送文本消息
     *
     * @param content message content
     */
    public void sendText(String content) {
        // Empty content is ignored after recordConsultType has run. Unlike sendImage and
        // sendVoice, which take the server path when either condition holds, text takes the server
        // path only when DaldebexApp.isForeground is set and there is no partner. Otherwise it
        // gets a receipt and attributes and adds to newMsgCount. The input box is cleared
        // afterwards.
        recordConsultType();
        String to = chatUsername;
        if (content.length() > 0) {
            final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            TextMessageBody body = new TextMessageBody(content);
            message.addBody(body);
            LogUtils.i(logTag, "msgId==" + message.getMsgId() + "!DaldebexApp.isNewOrder:" + !DaldebexApp.isForeground + "toChatUsername:" + chatUsername);
            if (DaldebexApp.isForeground && chatUsername == null) {
                messageAdapter.sending = false;
                sendMessageToServer(content, 1, null, 0);
                saveTempMessage(message);
            } else {
                messageAdapter.sending = true;
                message.setReceipt(to);
                addMessageAttributes(message);
                newMsgCount++;
            }
            messages.add(message);
            messageAdapter.requestRefreshAll();
            messageInput.setText(""); //发送后清空输入框
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    private void recordConsultType() {
        //首次发言时创建订单
        if (consultId == 0 && messages.size() <= 2 && consultTypeId != 0 && !isUser && consultId == 0) {
            ChatApi.getInstance(new AsyncRequestManager(getTaskHelper())).addChatRecord(consultTypeId);
            // failCount counts create requests. onFail shows the exit dialog once it
            // passes 3 and otherwise sends the create request again.
            failCount++;
        }
    }

    /**
     * 发送更新事件.
     */
    private void postUpdateEvent() {
        EventBus.getDefault().post(new UpdateEvent(true));
    }

    @Override
    public void onSuccess(String action, Object resultData, String errorMsg) {
        super.onSuccess(action, resultData, errorMsg);
        LogUtils.d(logTag, "请求成功 ");
        if (
                action.equals(ActionTypes.FINISH_ORDER)) {
            sendCmdMessage(true);
            openSummary();
        } else if (
                action.equals(ActionTypes.CREATE_ORDER)) {
            BaseResult baseResult = (BaseResult) resultData;
            // The snapshot is taken on the calling thread before the worker starts, so later
            // additions to messages do not affect the loop.
            final ArrayList<EMMessage> mMessages = new ArrayList<EMMessage>(messages);
            // With consultId now set, sendMessageToServer and saveTempMessage stop returning early
            // for the messages sent again below.
            consultId = baseResult.getCid();
            DaldebexApp.unreadMessageCount = consultId;
            LogUtils.d(logTag, "新订单请求成功 --cid--" + consultId);
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // 订单创建前发出的文本消息, 补发到服务器并存为临时记录
                    for (EMMessage msg : mMessages) {
                        try {
                            // Only outgoing text is sent again. The two lead words were created as
                            // received messages, so they are skipped.
                            if (msg.getType() == EMMessage.Type.TXT && msg.direct == EMMessage.Direct.SEND) {
                                sendMessageToServer(((TextMessageBody) msg.getBody()).getMessage(), 1, null, 0);
                                saveTempMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            thread.start();
        } else if (action.equals(ActionTypes.ORDER_DETAIL)) {
            LogUtils.d(logTag, "请求成功22 ");
            OrderItem order;
            try {
                OrderResult result = (OrderResult) resultData;
                // A result with no list or an empty list is logged and returns before any view
                // changes.
                order = result.getList().get(0);
            } catch (Exception e) {
                LogUtils.d(logTag, "Consult_Get_Record " + e);
                return;
            }
            if (!isUser) { //显示咨询师信息
                partnerId = order.getConsulterId();
                infoView.setText("咨询师:" + order.getConsulterName());
                ratingBar.setRating((float) order.getConsulterScore());
                scoreView.setText(order.getConsulterScore() + "分");
                descriptionView.setText(order.getConsulterDescription());
                if (consultorInfo.getVisibility() != View.VISIBLE) {
                    consultorInfo.setVisibility(View.VISIBLE);
                }
                LogUtils.d(logTag, "获取咨询师信息" + order.getConsulterName() + "  " + order.getConsulterScore() + "  " + order.getConsulterDescription());
            } else {
                partnerId = order.getUserid();
                LogUtils.d(logTag, "获取用户信息");
                // Joins age, gender, marriage, family order, profession and child with commas into
                // the line shown under the user info.
                userInfo = order.getAge() + "," + order.getGender() + "," + order.getMarriage() + "," + order.getFamilyOrder() + "," + order.getProfession() + "," + order.getChild();
                if (!TextUtils.isEmpty(userInfo)) {
                    user_info.setText(userInfo);
                    LogUtils.d(logTag, "获取用户信息" + user_info.getText());
                } else {
                    userInfoReady = false;
                }
                if (!TextUtils.isEmpty(order.getType())) {
                    consultType = order.getType();
                    consult_Type.setText("咨询类型:" + order.getType());
                } else {
                    userInfoReady = false;
                }
                consultTimes = order.getConsultTimes();
                activity.setRecordTitle(consultTimes);
                setUserNickName(order.getNickName());
                LogUtils.d(logTag, "获取用户信息 :" + userInfo + "order.getType()" + order.getType() + "  " + order.getConsultTimes() + "   " + userNickName);
                // The user description panel appears only while both the info text and the consult
                // type were filled in.
                if (user_desc.getVisibility() != View.VISIBLE && userInfoReady) {
                    user_desc.setVisibility(View.VISIBLE);
                }
            }
            // The adapter gets the partner's avatar from the order only when no picPath argument
            // was given.
            if (picPath == null && !isUser)
                messageAdapter.peerAvatarUrl = order.getConsulterPicpath();
            if (picPath == null && isUser)
                messageAdapter.peerAvatarUrl = order.getPicpath();
            status = order.getStatus();
            if (status > 2) {
                if (rl_bottom.getVisibility() != View.GONE) {
                    rl_bottom.setVisibility(View.GONE);
                }
            }
            refreshMessageListOnUi();
        } else if (action.equals(ActionTypes.MSG_RECORDS)) {
            LogUtils.i(logTag, "获取记录");
            MsgRecordResult result = (MsgRecordResult) resultData;
            // An empty page, or no partner, ends the history. A page shorter than 10 entries is
            // treated as the last one. The scroll target is the number of rows added, so the
            // reader's place is kept.
            if (result.getList().size() == 0 || TextUtils.isEmpty(chatUsername)) {
                hasMoreHistory = false;
            } else {
                List<EMMessage> msgs = MessageConverter.convertRecords(result, consultId, selfUserId, chatUsername);
                if (msgs != null && msgs.size() > 0) {
                    messages.addAll(0, msgs);
                    lastLoadCount = msgs.size();
                }
                if (result.getList().size() < 10) {
                    //记录数小于pageSize则认为没有更多历史记录
                    hasMoreHistory = false;
                }
            }
            messageAdapter.sending = false;
            messageAdapter.requestScrollTo(lastLoadCount);
            restoreEvaluateInfo();
        }
    }

    @Override
    public void onFail(String action, String errorMsg, String url) {
        super.onFail(action, errorMsg, url);
        LogUtils.d(logTag, "请求失败 " + errorMsg + " url:" + action);
        if (action.equals(ActionTypes.CREATE_ORDER)) {
            // After more than 3 create requests, the user is offered to leave. Otherwise another
            // create request is sent.
            if (failCount > 3) {
                hideInputAndKeyboard();
                new TipsDialog(getActivity(), errorMsg, "退出", "取消", new TipsDialog.OnSureListener() {
                    @Override
                    public void onSure() {
                        getActivity().finish();
                    }
                }, false);

            } else {
                ChatApi.getInstance(new AsyncRequestManager(getTaskHelper())).addChatRecord(consultTypeId);
                failCount++;
            }
        } else if (action.equals(ActionTypes.ORDER_DETAIL)) {
            if (consultorInfo.getVisibility() != View.GONE) {
                consultorInfo.setVisibility(View.GONE);
            }
            if (user_desc.getVisibility() != View.GONE) {
                user_desc.setVisibility(View.GONE);
            }
        } else if (
                action.equals(ActionTypes.MSG_RECORDS)) {
            restoreEvaluateInfo();
        } else if (
                action.equals(ActionTypes.FINISH_ORDER)) {
            D3Toast.makeText(getActivity(), "网络君有点小忙,请稍后重试");
        }
    }

    /**
     * 请求订单详情
     */
    private void notifyConsultConnected() {
        if (consultId == 0 || chatUsername == null) return;
        ChatApi.getInstance(new AsyncRequestManager(getTaskHelper())).getChatRecords("0", "1", consultId);
    }

    /**
     * Does nothing without an order id. loadInitialMessages passes null for both bounds when the
     * local list is empty.
     */
    final void loadServerMessages(String start, String end) {
        LogUtils.v(logTag, "加载服务器聊天记录");
        if (consultId == 0) return;
        ChatApi.getInstance(new AsyncRequestManager(getTaskHelper())).getMessages(consultId, start, end);
    }

    /**
     * 发送聊天记录到服务器
     */
    private void sendMessageToServer(String msgContent, int msgType, String fileName, double duration) {
        LogUtils.e(logTag, "发送聊天记录到服务器");
        LogUtils.e(logTag, "cid:" + consultId + " msgType:" + msgType + " fileName:" + fileName + " length: " + (int) Math.ceil(duration));
        LogUtils.e(logTag, "-----msg---:" + msgContent);
        if (consultId == 0 || msgContent == null) return;
        // duration is rounded up, so 2.3 becomes 3. With consultId 0 or a file that could not be
        // read nothing is sent.
        getTaskHelper().request("http://www.consult.example/ConsultAPI/sendMsg.action", new String[]{DaldebexApp.currentUserId, "" + consultId, msgContent, "" + msgType,
                fileName, "" + (int) Math.ceil(duration)}, new String[]{"uid", "cid", "msg", "type", "fileName", "length"}, BaseResult.class);
    }

    /**
     * 保存临时聊天记录
     */
    private void saveTempMessage(EMMessage msg) {
        LogUtils.e(logTag, "--临时---msg---:" + msg.getBody());
        if (consultId == 0) return;
        try {
            // Temp messages live in the "<selfUserId>_Daldebex" conversation and under cid -1 in
            // ChatDBHelper. loadTempMessages and syncTempMessages read them from both places.
            msg.setTo(selfUserId + "_Daldebex");
            EMChatManager.getInstance().importMessage(msg, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ChatDBHelper.getInstance(getActivity()).insert(new MsgRecord(-1, msg.getMsgId(), Long.valueOf(msg.getMsgTime())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示总结.
     */
    private void openSummary() {
        startActivityForResult(new Intent(getActivity(), ConsultSummaryActivity.class).putExtra("cid", consultId).putExtra("userId", userId).putExtra("type", consultType).putExtra("timeCount", consultTimes), REQUEST_CODE_HISTORY);
    }

    /**
     * 收到新消息
     */
    @Override
    public void onNewMessage(EMMessage message) {
        messages.add(message);
        newMsgCount++;
        if (conversation != null && message.isUnread()) {
            LogUtils.d(logTag, "设置已读");
            conversation.markMessageAsRead(message.getMsgId());
        }
        LogUtils.d(logTag, "userName不一致: toChatUsername--" + chatUsername + " msgFrom--" + message.getFrom());
        // DaldebexApp.isUser() here is a separate check from the isUser field, which initData takes
        // from DaldebexApp.isConsultant().
        LogUtils.d(logTag, "userName不一致: isUser?--" + DaldebexApp.isUser() + " isNewOrder " + DaldebexApp.isForeground);
        // 用户尚无聊天对象时, 第一条消息的发送者即接单的咨询师
        if (
                DaldebexApp.isUser() && TextUtils.isEmpty(chatUsername)
                        && !messageAdapter.sending && !TextUtils.isEmpty(message.getFrom())) {
            LogUtils.d(logTag, "userName不一致: toChatUsername--" + chatUsername + " msgFrom--" + message.getFrom());
            chatUsername = message.getFrom();
            onConsulterAccepted(chatUsername);
        }
        if (isScrolling) {
            refreshMessageListOnUi();
        } else {
            refreshMessageList();
        }
        LogUtils.v(logTag, "是否在滑动？：" + isScrolling);
    }

    @Override
    public void onCmdMessage(String cmd, String msgFrom) {
        // 只处理当前聊天对象发来的cmd
        if (TextUtils.isEmpty(chatUsername) || chatUsername.equals(msgFrom)) {
            chatUsername = msgFrom;
            if (cmd.equals(extra_connect)) {
                notifyConsultConnected();
            } else if (cmd.equals(extra_end)) {
                D3Toast.makeText(getActivity(), "咨询师已经结单", Toast.LENGTH_SHORT);
                DaldebexApp.isDebugMode = true;
                hideInputAndKeyboard();
                rl_bottom.setVisibility(View.GONE);
                u_evaluate.setVisibility(View.VISIBLE);
                DaldebexApp.isForeground = true;
            }
            try {
                syncTempMessages();
            } catch (Exception e) {
                LogUtils.e(logTag, "更新聊天记录: " + e);
            }
        } else {
            LogUtils.d(logTag, "userName不一致: toChatUsername--" + chatUsername + " msgFrom--" + msgFrom);
        }
    }

    /**
     * Switches conversation to the accepting consultant and requests the order records. The
     * adapter is redrawn.
     */
    private void onConsulterAccepted(String username) {
        D3Toast.makeText(getActivity(), "咨询师已经接单", Toast.LENGTH_SHORT);
        notifyConsultConnected();
        conversation = EMChatManager.getInstance().getConversation(username);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the update event. If the emoji grid or the more panel is open, it closes them and puts
     * back the normal emoji icon.
     */
    public void onKeyboardStateChanged() {
        postUpdateEvent();
        LogUtils.d(logTag, "输入法状态:" + inputMethodManager.isActive());
        if (faceContainer.getVisibility() != View.GONE || morePanel.getVisibility() != View.GONE) {
            if (morePanel.getVisibility() == View.VISIBLE) {
                hideMorePanel();
            }
            if (faceContainer.getVisibility() != View.GONE) {
                faceContainer.setVisibility(View.GONE);
                emoticonsNormal.setVisibility(View.VISIBLE);
                emoticonsChecked.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Closes the emoji grid, the more panel and the button grid, and hides the soft keyboard if it
     * is up.
     */
    private void hideInputAndKeyboard() {
        faceContainer.setVisibility(View.GONE);
        morePanel.setVisibility(View.GONE);
        buttonContainer.setVisibility(View.GONE);
        if (KeyboardUtils.isKeyboardActive(messageInput))
            KeyboardUtils.HideKeyboard(messageInput);
        LogUtils.d(logTag, "输入法" + KeyboardUtils.isKeyboardActive(messageInput));
    }

    public String getUserInfo() {
        return userInfo;
    }

    /**
     * 获取listview
     *
     * @return
     */
    public ListView getMessageListView() {
        // Returns null when the list view is missing.
        return listView != null ? listView.getRefreshableView() : null;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    /**
     * 设置是否需要刷新，为真时在onResume时刷新列表
     *
     * @param needRefresh
     */
    public void setNeedRefresh(boolean needRefresh) {
        // True makes the next onResume run the refresh and then reset this flag to false.
        this.needRefresh = needRefresh;
    }
}
