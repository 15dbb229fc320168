/*
 * Hosts three pages in three FrameLayouts: frame1 holds a network-tips fragment, frame2 a
 * PsyConsultFragment and frame3 a ConsultFragment. switchPage(1, 2 or 3) makes exactly one frame
 * visible. initData runs from both onCreate and onNewIntent, reads intent extras into the public
 * fields and picks the starting page. The guide page (2) is deferred to onResume through the
 * showGuide flag, which intent extras and ConsultEvents can set. Back handling unwinds from the
 * consult page to page 2 or finishes, and clears stored evaluate results when logged out.
 * Permission and activity results that concern consulting are forwarded to consultFragment.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.other.ConsultEvent;
import cn.com.daldebex.felicity.other.RefreshEvent;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.ui.fragment.ConsultFragment;
import cn.com.daldebex.felicity.ui.fragment.ConsultNetwordTipsFragment;
import cn.com.daldebex.felicity.ui.fragment.PsyConsultFragment;
import cn.com.daldebex.felicity.utils.LogUtils;
import cn.com.daldebex.felicity.utils.PrefUtils;
import cn.com.daldebex.felicity.widget.EmptyView;

import de.greenrobot.event.EventBus;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

public class PsyConsultActivity extends BaseHttpTaskActivity {

	/**
	 * Intent extra keys read by initData and checkConsulting.
	 */
	public static final String extra_is_consulte                  =
            "extra_is_consulte";
	public static final String extra_is_show_order				  =
			"extra_is_show_order";
	public static final String extra_new_message                          =
            "extra_new_message";

    public ConsultFragment consultFragment;
	
	@D3View
	protected D3TitleView titleView;
	
	private PsyConsultFragment psyConsultFragment;
    private ConsultNetwordTipsFragment tipsFragment;
	
	//是否显示引导页和解答页
	public boolean showGuide;
	/**
	 * Reset to an empty bundle on every initData call, then replaced by the intent extras
	 * (possibly null) or by showConsultFragment's argument. switchPage(3) hands it to each new
	 * ConsultFragment.
	 */
	public Bundle argsBundle;
	/**
	 * Defaults to 1 or comes from the "status" extra. It reaches the tips fragment only when that
	 * fragment is first created.
	 */
	public int orderStatus = 1;
	/**
	 * Set by checkConsulting and cleared by checkEvaluateResult(true).
	 */
	public boolean isConsulting;
	public boolean isGoToConsult;
	public boolean hasNewMessage;
	/**
	 * Read by switchPage(1), both as the tips fragment's "isShow" argument and to decide whether
	 * an existing tips fragment shows the failure text.
	 */
	public boolean isShowTips;

    private String userId;
    private String userName;

    @D3View
    protected EmptyView emptyView;


    private FrameLayout tipsFrame;
    private FrameLayout psyFrame;
    private FrameLayout consultFrame;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        LogUtils.debug("viewLife","PsyConsultActivity: onCreate");
		
		setContentView(R.layout.activity_psy_consult);

        // The frames must be found before initData, because switchPage uses their ids and
        // visibility.
        tipsFrame = (FrameLayout) findViewById(R.id.frame1);
        psyFrame = (FrameLayout) findViewById(R.id.frame2);
        consultFrame = (FrameLayout) findViewById(R.id.frame3);
		initTitleBar();
        //开启eventbus
        EventBus.getDefault().register(this);
        // Runs after registration, so events posted from here on reach this activity.
        initData();
	}

    private void initTitleBar() {
        titleView.initTitle("心理咨询", 1, 0, new D3TitleView.TitleBackListener() {

            @Override
            public void doClick(Context contex, View v) {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without replacing the intent, getIntent would keep returning the original launch intent,
        // and initData would re-read stale extras.
        setIntent(intent);
        LogUtils.debug("viewLife","PsyConsultActivity: onNewIntent");
        LogUtils.warn("PsyConsultActivity", "onNewIntent");
        initData();
    }

    private void initData() {
        argsBundle = new Bundle();
        checkConsulting();
        // This path only sets showGuide. The actual switch to page 2 happens in onResume, which
        // runs after both onCreate and onNewIntent.
        if(getIntent().getBooleanExtra(extra_is_show_order,false)){
            LogUtils.info("PsyConsultActivity","跳转到待接订单页面");
            showGuide = true;
        }else{
            // getExtras can return null. The fields below are not reset, so on a new intent
            // without extras they keep their values from the previous intent.
            argsBundle = this.getIntent().getExtras();
            LogUtils.debug("PsyConsultActivity","myBundle:"+argsBundle);
            if (argsBundle!=null) {
                orderStatus = argsBundle.getInt("status", 1);
                isGoToConsult = argsBundle.getBoolean("isGoTOConsult");
                hasNewMessage = argsBundle.getBoolean(extra_new_message);
                userId = argsBundle.getString("userId");
            }
            LogUtils.debug("PsyConsultActivity","uid:"+userId);
            LogUtils.debug("PsyConsultActivity","cid:"+getIntent().getIntExtra("cid", 0));
            LogUtils.debug("PsyConsultActivity","status:"+orderStatus);
            LogUtils.debug("PsyConsultActivity","userName:"+userName);
            LogUtils.debug("PsyConsultActivity","picPath:"+getIntent().getStringExtra("picPath"));
                // Either flag opens the consult page with argsBundle as its arguments. Otherwise
                // the tips page is shown.
                if (isGoToConsult || hasNewMessage) {
                showConsultFragment(null);
            } else {
                switchPage(1);
            }
        }
    }

	public boolean checkConsulting() {
        // True when the extra is set or when a stored evaluate title or result exists. Passing
        // false makes checkEvaluateResult only read, never clear.
        isConsulting = getIntent().getBooleanExtra(extra_is_consulte, false)||checkEvaluateResult(false);
		LogUtils.warn("PsyConsultActivity", "请咨询师答疑: "+isConsulting);
		
		return isConsulting;
	}

    /**
     * A null bundle keeps the current argsBundle, so the new ConsultFragment gets the arguments
     * initData stored.
     */
    public void showConsultFragment(Bundle bundle) {
        if (bundle!=null){
            argsBundle=bundle;
        }
        switchPage(3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.debug("viewLife","PsyConsultActivity: onResume 转到引导页? "+showGuide);
        // Checked on every resume. The flag is reset after switching so later resumes do not
        // repeat the switch or drop a newly created consult fragment.
        if(showGuide){
            LogUtils.info("PsyConsultActivity","转到引导页：");
            switchPage(2);
            if(consultFragment!=null){
                getSupportFragmentManager().beginTransaction().remove(consultFragment).commitAllowingStateLoss();
                consultFragment = null;
            }
            showGuide = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.debug("viewLife","PsyConsultActivity: onPause");
    }

    /**
     * showGuide set here takes effect at the next onResume, not immediately. Finishing requires
     * both isFinish and a non-empty form value.
     */
    public void onEventMainThread(ConsultEvent event) {
		LogUtils.info("PsyConsultActivity", "onEventMainThread收到了消息："+event.getBoolean()+" isFinish "+event.isFinish()+" getForm "+event.getForm());
		showGuide = event.getBoolean();
        if(event.isFinish()&&!TextUtils.isEmpty(event.getForm())){
            finish();
        }
	}

    /**
     * The unread-message fetch needs a refresh request, an existing consult fragment and
     * ConsultFragment.isRunning. The new Handler is created on the main thread, so
     * UnreadMessagesTask runs there 2000 ms later.
     */
    public void onEventMainThread(RefreshEvent event) {
        LogUtils.info("PsyConsultActivity", "onEventMainThread收到了消息："+event.isRefresh());
        if (event.isRefresh() && consultFragment!=null && ConsultFragment.isRunning ) {
            LogUtils.info("PsyConsultActivity", "getUnreadMessages ");
            new Handler().postDelayed(new UnreadMessagesTask
                 (this),2000);
        }
    }


    /**
     * With no ThreadMode suffix, EventBus calls this on the posting thread. It only logs the
     * bundle.
     */
    public void onEvent(ConsultEvent event) {
        LogUtils.info("PsyConsultActivity", "onEvent收到了消息："+event.getBundle());
    }

    public void switchPage(int flag){
        // Skips fragment transactions and visibility changes once the activity is finishing.
        if (isFinishing()){
            LogUtils.debug("PsyConsultActivity","PsyConsultActivity:  isFinishing");
            return;
        }

        // Each case commits with commitAllowingStateLoss, so a switch after state is saved does
        // not throw. Visibility is only written when it differs.
        switch (flag) {
            case 1:
                // The tips fragment is created once, so its arguments are frozen at first
                // creation. Later calls only show the failure text when isShowTips is set.
                if (tipsFragment == null) {
                    tipsFragment = new ConsultNetwordTipsFragment();
                    Bundle bundle = new
                        Bundle();
                    bundle.putBoolean("isShow", isShowTips);
                    bundle.putInt("orderStatus", orderStatus);
                    tipsFragment.setArguments(bundle);
                    getSupportFragmentManager
                        ().beginTransaction()
                       .replace(tipsFrame.getId(), tipsFragment)
                       .commitAllowingStateLoss();
                } else {
                    if (isShowTips) {
                        try {
                            tipsFragment.showTips(getResources().getString(R.string.get_failed_please_check));
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if(tipsFrame.getVisibility()!= View.VISIBLE) {
                    tipsFrame.setVisibility(View.VISIBLE);
                }
                if(psyFrame.getVisibility()!=View
                    .GONE){
                    psyFrame.setVisibility(View.GONE);
                }
                if(consultFrame.getVisibility()!=
                    View.GONE){
                    consultFrame.setVisibility(View.GONE);
                }
                break;
            case 2:
                LogUtils.warn("PsyConsultActivity", "" + (psyConsultFragment == null) + " " + showGuide + " " + hasNewMessage);
                // Created once with the hasNewMessage argument. Later calls select radio 7 for the
                // guide or 8 for new messages, only while logged in, and the guide wins when both
                // flags are set.
                if (psyConsultFragment == null) {
                    psyConsultFragment = new PsyConsultFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(extra_new_message,hasNewMessage);
                    psyConsultFragment.setArguments(bundle);
                    getSupportFragmentManager
                        ().beginTransaction()
                       .replace(psyFrame.getId(), psyConsultFragment)
                       .commitAllowingStateLoss();
                } else {
                    if (showGuide&&DaldebexApp.isLoggedIn()) {
                        psyConsultFragment.checkRadio(7);
                    } else if (hasNewMessage&&DaldebexApp.isLoggedIn()) {
                        psyConsultFragment.checkRadio(8);
                    }
                }
                if(tipsFrame.getVisibility()!= View.GONE) {
                    tipsFrame.setVisibility(View.GONE);
                }
                if(consultFrame.getVisibility()!=
                    View.GONE){
                    consultFrame.setVisibility(View.GONE);
                }
                if(psyFrame.getVisibility()!=View
                    .VISIBLE){
                    psyFrame.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                // 先移除旧的咨询页再重新创建
                if (consultFragment!=null)
                    getSupportFragmentManager().beginTransaction()
                        .remove(consultFragment)
                        .commitAllowingStateLoss();
                // Unlike pages 1 and 2, page 3 always gets a fresh fragment, so the current
                // argsBundle always takes effect.
                consultFragment = new ConsultFragment();
                consultFragment.setArguments(argsBundle);
                getSupportFragmentManager
                    ().beginTransaction()
                   .replace(consultFrame.getId(), consultFragment)
                   .commitAllowingStateLoss();
                if(tipsFrame.getVisibility()!= View.GONE) {
                    tipsFrame.setVisibility(View.GONE);
                }
                if(psyFrame.getVisibility()!=View.GONE){
                    psyFrame.setVisibility(View.GONE);
                }
                if(consultFrame.getVisibility()!=
                    View.VISIBLE){
                    consultFrame.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * A missing key reads as null and counts as empty, so the result is true only when either
     * stored value has text. Clearing happens only when isClear is true and a result exists.
     */
    public  boolean checkEvaluateResult(boolean isClear){
        boolean hasResult=false;
        if (!TextUtils.isEmpty(DaldebexApp.prefs.getString("extra_evaluate_title", null))
            || !TextUtils.isEmpty(DaldebexApp.prefs.getString("extra_evaluate_result", null))) {
            hasResult = true;
        }

        if (isClear&&hasResult){
            LogUtils.warn("PsyConsultActivity","删除结果:");
            PrefUtils.remove("extra_evaluate_title");
            PrefUtils.remove("extra_evaluate_result");
            isConsulting=false;
        }
        LogUtils.warn("PsyConsultActivity","是否有结果:"+hasResult);
        return hasResult;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns true, so none reaches the default handling. Back goes to
        // handleBackPressed, the volume keys adjust the music stream with the system volume UI,
        // and any other key is swallowed.
        AudioManager audioManager = ((AudioManager) this.getSystemService(Context.AUDIO_SERVICE));

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            handleBackPressed();
            // 设置拦截事件 不向下分发
            return true;
        } else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            return true;
        } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            // 设置拦截事件 不向下分发
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            return true;
        }
        // 设置拦截事件 不向下分发
        return true;
    }

    /**
     * Logged in: the activity finishes when it was opened straight into consulting, has no consult
     * fragment, or the consult frame is hidden. Otherwise the consult fragment is released and
     * removed, the page returns to 2, and the right-hand text size set by setRecordTitle goes back
     * to 0. Logged out: stored evaluate results are cleared before finishing.
     */
    final void handleBackPressed() {
        if(DaldebexApp.isLoggedIn()){
            if(isGoToConsult||consultFragment==null||consultFrame.getVisibility()!=View.VISIBLE){
                finish();
            }else{
                consultFragment.release();
                titleView.setRightTextSize(0);
                switchPage(2);
                getSupportFragmentManager().beginTransaction()
                   .remove(consultFragment)
                   .commitAllowingStateLoss();
                consultFragment = null;
            }
        }else{
            checkEvaluateResult(true);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate.
        EventBus.getDefault().unregister(this);
        LogUtils.debug("viewLife","PsyConsultActivity: onDestroy");
    }
    /**
     * Shows the record count as right-button text at size 14. handleBackPressed sets the size back
     * to 0 when leaving the consult page.
     */
    public void setRecordTitle(int recordCount){
        titleView.setRightBtn("咨询记录" + recordCount);
        titleView.setRightTextSize(14);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // On grant, the camera is opened only if a consult fragment currently exists. On
            // denial, a long toast is shown.
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(consultFragment!=null){
                        consultFragment.openCamera();
                    }
                    LogUtils.warn("PermissionUtil", "同意");
                } else {
                    D3Toast.makeText(this,"已禁止心灵e站获取拍照、摄影权限\n可以在手机设置内重新设置",Toast.LENGTH_LONG);
                    LogUtils.warn("PermissionUtil", "拒绝");
                }
                break;
            // For this request code, granting only logs, and denying shows a toast. No action is
            // retried.
            case 124:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.warn("PsyConsultActivity", "同意");
                } else {
                    D3Toast.makeText(this,"您已禁止心灵e站获取录音权限\n可以在手机设置内重新设置");
                    LogUtils.warn("PsyConsultActivity", "拒绝");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The result code and data are ignored. Any return with this request code marks the
            // current consult fragment to refresh.
            case ConsultFragment.REQUEST_CODE_NO_REFRESHLAST:
                if (consultFragment != null) {
                    consultFragment.setNeedRefresh(true);
                }
                break;
        }
    }

}
