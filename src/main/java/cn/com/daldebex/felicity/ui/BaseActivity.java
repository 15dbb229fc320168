/*
 * Base activity shared by the app's screens: it registers a connectivity receiver for its whole
 * lifetime and shows or dismisses a no-network tips dialog on each resume and on each connectivity
 * broadcast. It tracks the foreground activity through the static ctx and isFront fields, reports
 * resume and pause to MobclickAgent, and pushes itself onto ActivityStack on resume, removing
 * itself on destroy. The logged-in user in DaldebexApp.currentUser is written to the saved-state
 * bundle and put back on restore. Each activity holds at most one loading dialog and one tips
 * dialog, replacing the old one when a new one is shown.
 */
package cn.com.daldebex.felicity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.User;
import cn.com.daldebex.felicity.utils.ActivityStack;
import cn.com.daldebex.felicity.utils.NetworkUtils;

import com.umeng.analytics.MobclickAgent;

import org.lorvovan.d3utils.d3view.D3Activity;
import org.lorvovan.d3utils.dialogs.LoadingDialog;
import org.lorvovan.d3utils.dialogs.TipsDialog;

public class BaseActivity extends D3Activity
{
    /**
     * Shared by every subclass; onDestroy clears it only if it still points at the activity being
     * destroyed.
     */
    public static BaseActivity ctx;
    private LoadingDialog loadingDialog;
    private TipsDialog tipsDialog;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * True between onResume and onPause of whichever activity ran them last.
     */
    public static boolean isFront = false;

    public LoadingDialog getLoadingDialog()
    {
        return loadingDialog;
    }

    public void dismissLoadingDialog()
    {
        // Null until showLoadingDialog has first built a dialog.
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
    }

    public void dismissTipsDialog()
    {
        if (tipsDialog != null)
        {
            tipsDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // ctx is the most recently created or resumed activity, so it may not be this one.
        ctx = this;
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered once per activity instance and paired with unregisterReceiver in onDestroy.
        registerReceiver(connectivityReceiver, filter);
    }

    /**
     * 正常的挂起 需要保存当前登录的用户
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // The "loginUser" key must match the one read in onRestoreInstanceState.
        outState.putSerializable("loginUser", DaldebexApp.currentUser);
        super.onSaveInstanceState(outState);
    }

    /**
     * 非正常的销毁和重建 需要恢复当前登录用户
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Yields null when the bundle holds no "loginUser" entry, which then clears
            // currentUser.
            User user = (User)savedInstanceState.getSerializable("loginUser");
            DaldebexApp.currentUser = user;
        }
    }

    @Override
    protected void onResume()
    {
        ctx = this;
        if (!NetworkUtils.isNetworkAvailable(this))
        {
            showNoNetworkTips();
        }
        else
        {
            dismissTipsDialog();
        }
        isFront = true;
        super.onResume();
        MobclickAgent.onResume(this);
        // Pushed on every resume, not only on creation; the only removal is in onDestroy.
        ActivityStack.push(this);
    }

    @Override
    protected void onPause()
    {
        isFront = false;
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(connectivityReceiver);
        ActivityStack.remove(this);
        // Another activity may have taken ctx in the meantime, so only a reference to this one is
        // cleared.
        if (ctx == this)
        {
            ctx = null;
        }
        super.onDestroy();
    }

    public LoadingDialog showLoadingDialog()
    {
        // The old dialog is dismissed first so only one loading dialog is held per activity.
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
        try
        {
            loadingDialog = new LoadingDialog(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // If the constructor throws, the field still holds the previous, dismissed dialog, or null
        // on first use.
        return loadingDialog;
    }

    public void showNoNetworkTips()
    {
        if (tipsDialog != null)
        {
            tipsDialog.dismiss();
        }
        // WirelessSettingsListener opens the wireless settings screen when the dialog's OK button
        // is pressed.
        tipsDialog = new TipsDialog(this, "没有可用的网络，点击确定设置",
                new WirelessSettingsListener(this), false);
    }

    /**
     * 监听网络状态
     */
    class ConnectivityReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            // Compares the action before acting, even though the filter registers only this one.
            if (intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION))
            {
                if (NetworkUtils.isNetworkAvailable(context))
                {
                    dismissTipsDialog();
                }
                else
                {
                    showNoNetworkTips();
                }
            }
        }
    }

}
