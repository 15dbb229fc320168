/*
 * Runs the main tabbed screen, where a radio group picks which of four frame layouts is shown and
 * a drag layout holds a separate mine fragment. checkTab only checks a radio button, and the
 * change goes to the group listener set in initViews, while selectTab builds each tab's fragment
 * the first time it is needed and switches frame visibility. Tab 2 depends on the chat login
 * status and, for role 3, on an unfinished-chat request through ChatApi whose answer arrives in
 * one of the onResult methods. The static needEvaluate and the fields needCheckOrder and
 * consultSkipped carry state between handleIntent, selectTab and those callbacks. The
 * account-conflict state is saved in onSaveInstanceState and read back in onCreate.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.api.ChatApi;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.app.NotificationHelper;
import cn.com.daldebex.felicity.model.FinishResult;
import cn.com.daldebex.felicity.request.callback.ResultCallback;
import cn.com.daldebex.felicity.service.MusicPlayService;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.ui.fragment.DiscoverFragment;
import cn.com.daldebex.felicity.ui.fragment.MineFragment;
import cn.com.daldebex.felicity.ui.fragment.PsyConsultFragment;
import cn.com.daldebex.felicity.ui.fragment.PsyEvaluateFragment;
import cn.com.daldebex.felicity.ui.fragment.PsyRegulateFragment;
import cn.com.daldebex.felicity.utils.Logger;
import cn.com.daldebex.felicity.utils.PrefsUtils;
import cn.com.daldebex.felicity.utils.PushHelper;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.dialogs.LoadingDialog;
import org.lorvovan.d3utils.dialogs.TipsDialog;
import org.lorvovan.d3utils.dragview.DragLayout;
import org.lorvovan.d3utils.widget.D3TitleView;

public class MainActivity extends BaseHttpTaskActivity implements ResultCallback {

	protected static final int LOGGEDINFAIL = 2;
	protected static final int LOGGEDINSUCCESS = 1;

	String logTag = "MainActivity";
	/**
	 * Holds the last created instance; it is assigned before the early returns in onCreate, so it
	 * is set even when the activity finishes at once.
	 */
	public static MainActivity ctx;
	public static final String extra_is_remove = "extra_is_remove";
	public static final String extra_is_consulte = "extra_is_consulte";
	public static final String extra_is_show_order = "extra_is_show_order";
	public static final String extra_cid = "extra_is_show_order";

	@D3View
	protected D3TitleView titleView;
	@D3View
	protected FrameLayout frame1;

	@D3View
	protected FrameLayout frame2;

	@D3View
	protected FrameLayout frame3;

	@D3View
	protected FrameLayout frame4;

	@D3View
	protected FrameLayout mineFrame;
	@D3View
	protected RadioGroup radioGroup;
	@D3View
	protected RadioButton radioBtn1, radioBtn2, radioBtn3, radioBtn4;

	@D3View
	protected DragLayout dragLayout;

	private PsyEvaluateFragment evaluateFragment;
	private PsyConsultFragment consultFragment;
	private PsyRegulateFragment regulateFragment;
	private DiscoverFragment discoverFragment;
	private MineFragment mineFragment;

	/**
	 * 1-based index of the last tab shown among 1 to 3; selectTab(4) does not update it, so after
	 * Discover it still names the previous tab.
	 */
	int currentTab = 1;
	/**
	 * Set when an intent asks for a consultant; showDefaultTab then prefers tab 2, and
	 * clearEvaluateIfNeeded resets it only when stored results exist and deletion is requested.
	 */
	static boolean needEvaluate;
	/**
	 * For role 3, chooses between refreshPage(10) when false and refreshPage(roleId) when true on
	 * the consult fragment.
	 */
	public boolean consultSkipped;

	private long lastBackTime = 0;
	private AudioManager audioManager;

	private boolean isShowOrder = false;

	/**
	 * True only between onResume and onPause.
	 */
	public static boolean isFront = false;

	private boolean isFirstLoad = true;
	Handler handler = new MainActivityHandler(this);

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		// Without a logged-in user the screen goes to FirstActivity, and the return skips
		// setContentView and all view setup.
		if (DaldebexApp.currentUser == null) {
			startActivity(new Intent(ctx, FirstActivity.class));
			finish();
			return;
		}
		// A restored state flagged as conflicted sends the user to login instead of rebuilding the
		// tabs.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false)) {
			finish();
			startActivity(new Intent(MainActivity.this, LoginActivity.class));
			return;
		}

		Logger.logVerbose("Daldebex", "onCreate");
		setContentView(R.layout.activity_main);

		// initViews ends in handleIntent, which already checks a tab; the mine fragment is
		// attached afterwards.
		initViews();
		initMineFragment();

		if (getIntent().getBooleanExtra("conflict", false) && !conflictHandled) {
			Logger.logVerbose("Daldebex", "帐号在别处登录");
			checkTab(1);
			showConflictDialog();
		}

		Logger.logVerbose("Daldebex",
				"isConnected:" + EMChat.getInstance().isLoggedIn());

		// Push is started with the current user's tag; onDestroy and exitApp stop it.
		PushHelper.startPush(getApplicationContext(), DaldebexApp.currentUser.getTag());
	}

	boolean conflictHandled = false;
	private TipsDialog conflictDialog = null;
	private LoadingDialog loadingDialog2;

	public void showConflictDialog() {
		Logger.logVerbose("Daldebex", "showConflictDialog");
		// Setting conflictHandled here keeps handleIntent from handling the same conflict extra
		// twice.
		conflictHandled = true;
		EMChatManager.getInstance().logout();
		Logger.logVerbose("Daldebex", "logout " + (!isFinishing()));
		if (!isFinishing()) {
			// show a dialog
			if (conflictDialog != null) {
				conflictDialog.dismiss();
				conflictDialog = null;
			}
			conflictDialog = new TipsDialog(ctx, "该帐号在其他设备登录,如非本人操作,则密码可能已泄漏", "重新登录",
					"退出", new MainReloginListener(this), false);
		}
		// isConflict makes onResume show the dialog again after onPause dismissed it, and
		// onSaveInstanceState stores it.
		isConflict = true;
	}

	public boolean isConflict = false;

	/**
	 * 退出
	 */
	final void exitApp() {

		// The finally block runs even if a cleanup step throws, so notifications are cleared,
		// stored evaluation results deleted, and the login screen opened in every case.
		try {

			Logger.logVerbose("Daldebex", "退出1");

			PushHelper.stopPush(getApplicationContext());
			PrefsUtils.remove("user_info");
			PrefsUtils.remove("sfasfdcgv");
			MusicPlayService.getInstance().stopAndRelease();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			NotificationHelper.getInstance().cancelAll();
			clearEvaluateIfNeeded(true);
			startActivity(new Intent(ctx, LoginActivity.class));
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent is needed because handleIntent reads its extras through getIntent.
		setIntent(intent);
		Logger.logError(logTag, "onNewIntent");
		handleIntent();

	}

	/**
	 * 处理intent 规则
	 */
	private void handleIntent() {
		// An open drawer is closed first so the chosen tab is visible.
		if (dragLayout.getStatus() == DragLayout.Status.Open) {
			dragLayout.close();
		}
		Logger.logVerbose(logTag,
				"conflict:" + getIntent().getBooleanExtra("conflict", false)
						+ "  " + !conflictHandled);
		// 冲突优先显示
		if (getIntent().getBooleanExtra("conflict", false) && !conflictHandled) {
			checkTab(1);
			Logger.logVerbose("Daldebex", "onNewIntent1" );
			showConflictDialog();
			Logger.logVerbose("Daldebex", "onNewIntent2" );
		} else {

			// Removing the consult fragment and nulling the field makes the next tab-2 selection
			// create a new one.
			if (getIntent().getBooleanExtra(extra_is_remove, false)) {
				if (consultFragment != null) {
					getSupportFragmentManager().beginTransaction()
							.remove(consultFragment)
							.commitAllowingStateLoss();
					consultFragment = null;

				}
			}

			if (getIntent().getBooleanExtra(extra_is_consulte, false)) {
				Logger.logError(logTag, "请咨询师答疑:");
				// 标记评估结果
				needEvaluate = true;
				// 跳转之前一定要check
				needCheckOrder = true;

				checkTab(2);
			} else {
				showDefaultTab();
			}
		}
	}

	private void showDefaultTab() {
		// 优先显示
		isShowOrder = getIntent().getBooleanExtra(extra_is_show_order, false);
		Logger.logVerbose(logTag, "isShowOrder" + isShowOrder);

		if (isShowOrder) {
			Logger.logVerbose(logTag, "跳转到待接订单页面");
			checkTab(2);
			// Role 4 also selects inner radio 7, but only if a consult fragment instance already
			// exists.
			if (DaldebexApp.currentUser.getRoleId() == 4
					&& PsyConsultFragment.ctx != null)
				PsyConsultFragment.ctx.checkRadio(7);
		} else {
			// 默认 首页
			Logger.logVerbose(logTag, "首页:" + (!needEvaluate ? true : false));
			if (needEvaluate) {
				checkTab(2);
			} else {
				checkTab(1);
			}
		}
	}

	private void initMineFragment() {
		// An existing instance is reused, and replace puts it into mineFrame.
		if (mineFragment == null)
			mineFragment = new MineFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(mineFrame.getId(), mineFragment)
				.commitAllowingStateLoss();
	}

	/**
	 * 登录环信
	 */
	public void loginChat(final boolean isCheck) {
		try {

			// Role 1 never logs into chat, which matches selectTab letting role 1 into tab 2
			// whatever the login status.
			int roleId = DaldebexApp.currentUser.getRoleId();
			if (roleId == 1) {
				return;
			}

			// The dismiss listener is attached only when a loading dialog was returned.
			loadingDialog2 = showLoadingDialog();
			if (loadingDialog2 != null)
				loadingDialog2
						.setOnDismissListener(new MainChatRecordListener(this));

			Logger.logVerbose("Daldebex", "登录环信");
			long startTime = System.currentTimeMillis();
			// Only the part of the user id before the first underscore is the chat account, for
			// example "123_abc" gives "123"; the callback gets the start time and isCheck.
			EMChatManager.getInstance().login(
					DaldebexApp.currentUserId.split("_")[0], "<chat-password>",
					new MainLoginCallback(this, startTime, isCheck));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		isFront = true;
		try {
			// Any exception from the title view is ignored so the rest of onResume still runs.
			titleView.playMusic(DaldebexApp.isPlaying);
		} catch (Exception e) {
		}
		super.onResume();
		Logger.logVerbose(logTag, "onResume     " + currentTab);
		// Each resume re-arms the order check, so a role-3 user going to tab 2 again triggers
		// checkOrder.
		needCheckOrder = true;
		if (isConflict) {
			showConflictDialog();
		}
	}

	public boolean needCheckOrder = true;

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 检测有没有正在进行的订单
	 */
	private void checkOrder() {
		Logger.logVerbose(logTag, "checkOrder");
		// Status 1 sends the request with a loading helper and watches the dialog's dismissal;
		// other statuses send it with no dialog; the result arrives in onResult.
		if (DaldebexApp.chatLoginStatus != 1) {
			Logger.logVerbose(logTag, "checkOrder:无dialog");
			ChatApi.getInstance(getHttpHelper()).getUnfinishedChats();
		} else {
			Logger.logVerbose(logTag, "checkOrder:有dialog");
			ChatApi.getInstance(getHttpHelperWithLoading())
					.getUnfinishedChats();
			loadingDialog2 = getLoadingDialog();
			if (loadingDialog2 != null)
				loadingDialog2
						.setOnDismissListener(new MainOrderCheckListener(this));
		}
	}

	@Override
	protected void onPause() {
		isFront = false;

		super.onPause();
		Logger.logVerbose(logTag, "main onPause");
		// The dialog is dropped on pause; onResume builds it again while isConflict is true.
		if (conflictDialog != null) {
			conflictDialog.dismiss();
			conflictDialog = null;
		}
	}

	/**
	 * 选中选项卡
	 * 
	 * @param id
	 *            选项卡id
	 */
	public void selectTab(int id) {
		// All four labels are reset to grey, and the chosen tab's label is then set to the theme
		// color.
		radioBtn1.setTextColor(getResources().getColor(R.color.color_93));
		radioBtn2.setTextColor(getResources().getColor(R.color.color_93));
		radioBtn3.setTextColor(getResources().getColor(R.color.color_93));
		radioBtn4.setTextColor(getResources().getColor(R.color.color_93));
		int roleId;
		switch (id) {
		case 1:
			currentTab = 1;
			titleView.setTitle(getResources().getString(R.string.app_name));
			titleView.setRightBtn(0);
			// Each fragment is created and attached once; later visits only change frame
			// visibility.
			if (evaluateFragment == null) {
				evaluateFragment = new PsyEvaluateFragment();
				getSupportFragmentManager().beginTransaction()
						.replace(frame1.getId(), evaluateFragment)
						.commitAllowingStateLoss();

			}
			// If Discover is showing, its animation is run with false before another tab is shown.
			if (frame4.getVisibility() == View.VISIBLE) {
				discoverFragment.animateActCenter(false);
			}

			frame1.setVisibility(View.VISIBLE);
			frame2.setVisibility(View.GONE);
			frame3.setVisibility(View.GONE);

			// frame4 is not changed directly here; a task is posted to run 400 ms later.
			new Handler().postDelayed(new MainFrameHideTask(this), 400);
			radioBtn1.setTextColor(getResources().getColor(R.color.theme_color));
			evaluateFragment.scrollToTop();
			clearEvaluateIfNeeded(needEvaluate);

			break;
		case 2:

			// 心理咨询
			Logger.logError(logTag, "心理咨询");
			radioBtn2.setTextColor(getResources().getColor(R.color.theme_color));

			roleId = DaldebexApp.currentUser.getRoleId();

			Logger.logWarning(logTag, "DaldebexApp.HXLoggedStatus:"
					+ DaldebexApp.chatLoginStatus);

			// Status 1 means logged in. A negative status starts a login; any other value, for
			// example 0, shows a loading dialog and posts a task 1500 ms later. Returning here
			// leaves currentTab and the frames unchanged.
			if (DaldebexApp.chatLoginStatus != 1 && roleId != 1) {
				if (DaldebexApp.chatLoginStatus < 0) {
					loginChat(false);
				} else {
					showLoadingDialog();
					new Handler().postDelayed(new MainResetTask(this), 1500L);
				}
				return;
			}

			Logger.logWarning(logTag, "consultFragment: " + consultFragment
					+ " roleId: " + roleId + " isCheck:" + needCheckOrder);
			// Only role 3 is gated: while needCheckOrder is true it calls checkOrder and returns,
			// and the tab opens later from onResult. When it is false, the empty branch falls
			// through.
			switch (roleId) {
			case 3:
				if (!needCheckOrder) {

				} else {
					checkOrder();
					Logger.logWarning(logTag, "break");
					return;
				}
			}

			currentTab = 2;
			titleView.setTitle("心理咨询");
			titleView.setRightBtn(0);

			Logger.logWarning(logTag, "consultFragment: " + consultFragment);

			if (consultFragment == null) {
				consultFragment = new PsyConsultFragment();
				getSupportFragmentManager().beginTransaction()
						.replace(frame2.getId(), consultFragment)
						.commitAllowingStateLoss();

			} else {
				// Role 3 gets refresh code 10 unless the last order check found no chat record.
				if (roleId == 3 && !consultSkipped) {
					consultFragment.refreshPage(10);
				} else
					consultFragment.refreshPage(roleId);
			}
			if (frame4.getVisibility() == View.VISIBLE) {
				discoverFragment.animateActCenter(false);
			}
			frame1.setVisibility(View.GONE);
			frame2.setVisibility(View.VISIBLE);
			frame3.setVisibility(View.GONE);
			new Handler().postDelayed(new MainFrameHideDelayTask(this), 400);
			radioBtn2.setTextColor(getResources().getColor(R.color.theme_color));
			Logger.logWarning(logTag, "break");
			break;
		case 3:
			currentTab = 3;
			titleView.setTitle("情绪调频");
			titleView.setRightBtn(R.drawable.icon_search);
			if (regulateFragment == null) {
				regulateFragment = new PsyRegulateFragment();
				getSupportFragmentManager().beginTransaction()
						.replace(frame3.getId(), regulateFragment)
						.commitAllowingStateLoss();

			}
			if (frame4.getVisibility() == View.VISIBLE) {
				discoverFragment.animateActCenter(false);
			}
			frame1.setVisibility(View.GONE);
			frame2.setVisibility(View.GONE);
			frame3.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new MainFrameHideLaterTask(this), 400);
			radioBtn3.setTextColor(getResources().getColor(R.color.theme_color));
			clearEvaluateIfNeeded(needEvaluate);
			break;

		case 4:
			// currentTab is not set here, so DiscoverFragment receives the tab shown before it.
			titleView.setTitle("发现");
			titleView.setRightBtn(0);
			if (discoverFragment == null) {
				discoverFragment = new DiscoverFragment(currentTab);
				getSupportFragmentManager().beginTransaction()
						.replace(frame4.getId(), discoverFragment)
						.commitAllowingStateLoss();

			} else {
				// The first argument is true when frame4 was hidden, false when Discover was
				// already showing.
				discoverFragment.setActCenterAnimation(
						frame4.getVisibility() == View.VISIBLE ? false : true,
						currentTab);
			}
			frame4.setVisibility(View.VISIBLE);
			radioBtn4.setTextColor(getResources().getColor(R.color.theme_color));

			clearEvaluateIfNeeded(needEvaluate);
			break;
		default:
			break;
		}
	}

	/**
	 * Only checks the radio button, and indexes outside 1 to 4 do nothing; checking a button that
	 * is already checked raises no change event.
	 */
	public void checkTab(int index) {
		Logger.logError(logTag, "checkTab:index " + index);

		switch (index) {
		case 1:
			radioBtn1.setChecked(true);
			break;
		case 2:
			radioBtn2.setChecked(true);
			break;
		case 3:
			radioBtn3.setChecked(true);
			break;
		case 4:
			radioBtn4.setChecked(true);
			break;
		}
	}

	private void initViews() {
		// The radio listener must be set before handleIntent, or the tab it checks would not reach
		// the listener.
		dragLayout.setDragListener(new MainDragListener(this));

		titleView.setTitleBgRes(R.drawable.title_bg_img);
		titleView.initTitle("心理测评", R.drawable.icon_mine, 0,
				new MainTitleListener(this));
		Logger.logVerbose(logTag, "setOnCheckedChangeListener");
		radioGroup.setOnCheckedChangeListener(new MainRadioListener(this));
		handleIntent();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Every key code returns true, so no key press reaches the default handling.
		audioManager = (android.media.AudioManager) getSystemService(Context.AUDIO_SERVICE);

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			// The first Back opens the drawer; Back with the drawer open asks to confirm exit.
			if (dragLayout.getStatus() == DragLayout.Status.Open) {
				new TipsDialog(this, "确定要退出软件吗?", new MainLogoutListener(this));
			} else
				dragLayout.open();
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Volume keys always adjust the music stream and show the system volume UI.
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

			break;

		case KeyEvent.KEYCODE_VOLUME_UP:

			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;

		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Request code 2 returns to tab 1 whatever the result code.
		case 2:
			Logger.logWarning(logTag, "返回执行");

			checkTab(1);

			break;
		}

		Logger.logWarning("Daldebex", "返回码--" + resultCode + "请求码" + requestCode);
	}

	@Override
	protected void onDestroy() {
		// Marks canRestart, then stops push, clears notifications and deletes stored evaluation
		// results before the activity goes.
		PrefsUtils.putBoolean("canRestart", true);

		PushHelper.stopPush(getApplicationContext());
		NotificationHelper.getInstance().cancelAll();
		clearEvaluateIfNeeded(true);
		Logger.logVerbose(logTag, "main onDestroy");
		super.onDestroy();
	}

	@Override
	public void onResult(String url, Object result, String requestTag) {

		Logger.logVerbose(logTag, "onTaskSuc:" + url);
		dismissLoadingDialog();
		if (url.equals("http://www.app-server.example/AppAPINew/getUnfinishedChatRecord.action")) {
			finishResult = (FinishResult) result;
			Intent intent = new Intent(ctx, ConsultActivity.class);

			// With appraise true: a nonzero cid opens ConsultActivity with the chat extras; cid 0
			// turns off the order check and opens tab 2 directly. With appraise false: a nonzero
			// fid opens the timeout screen; fid 0 opens ConsultActivity in evaluation mode.
			if (finishResult.isAppraise()) {
				if (finishResult.getCid() != 0) {// in chat
					DaldebexApp.unreadMessageCount = finishResult.getCid();
					intent.putExtra("status", finishResult.getStatus());
					intent.putExtra("userId", finishResult.getCuid() + "");
					intent.putExtra("cid", finishResult.getCid());
					intent.putExtra("extra_is_sendER",
							needEvaluate);

					startActivity(intent);
				} else {// no chat record
					// needCheckOrder stays false until the next onResume sets it again.
					needCheckOrder = false;
					consultSkipped = true;
					Logger.logError(logTag, "checkTab(2)");
					selectTab(2);
				}
			} else {
				if (!finishResult.isAppraise()) {
					DaldebexApp.isDebugMode = true;
					if (finishResult.getFid() != 0) {// chat timeout
						startActivity(new Intent(ctx,
								ConsultTimeoutActivity.class).putExtra("fid",
								finishResult.getFid()));
					} else {
						intent.putExtra("evulation", true);
						intent.putExtra("status", finishResult.getStatus());
						intent.putExtra("userId", finishResult.getCuid() + "");
						intent.putExtra("cid", finishResult.getCid());
						startActivity(intent);
					}
				}
			}
		}

	}

	@Override
	public void onResult(String url, String content, String requestTag) {

		Logger.logVerbose(logTag, content + "  " + currentTab);

		// A cancelled or failed request rechecks the last shown tab, because selectTab(2) returned
		// before changing the frames.
		if ("CANCELED".equals(content) || "请求服务失败".equals(content)) {
			checkTab(currentTab);
			return;
		} else {

			dismissLoadingDialog();
		}

		if (url.equals("http://www.app-server.example/AppAPINew/getUnfinishedChatRecord.action")) {
			if (DaldebexApp.currentUser.getRoleId() == 3) {
				// The order check is turned off just long enough for selectTab(2) to open the tab.
				// It is then turned back on for the next visit.
				needCheckOrder = false;
				// Clearing consultSkipped makes selectTab use refresh code 10 for this role-3
				// user.
				consultSkipped = false;
				selectTab(2);
				needCheckOrder = true;
			}

			return;
		}
	}

	private FinishResult finishResult;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back in onCreate, where a true value sends the user to login.
		outState.putBoolean("isConflict", isConflict);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 检测是否需要显示评估结果
	 * 
	 * @return true 显示 false 不显示
	 */
	public boolean clearEvaluateIfNeeded(boolean needDel) {
		// The local needEvaluate hides the static field. It is true if either stored string is
		// non-empty, and both are deleted only when needDel is also true. The return value tells
		// whether results existed before deletion: with title "x", result null and needDel true,
		// both keys are removed, the static is set false and true is returned.
		boolean needEvaluate = !TextUtils.isEmpty(DaldebexApp.prefs.getString(
				"extra_evaluate_title", null))
				|| !TextUtils.isEmpty(DaldebexApp.prefs.getString(
						"extra_evaluate_result", null));
		if (needDel && needEvaluate) {
			Logger.logError(logTag, "删除结果:");
			PrefsUtils.remove("extra_evaluate_title");
			PrefsUtils.remove("extra_evaluate_result");
			MainActivity.needEvaluate = false;
		}
		Logger.logError(logTag, "是否有结果:" + needEvaluate);
		return needEvaluate;
	}

}
