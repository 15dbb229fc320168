/*
 * Base activity for screens that make network calls through two helpers: an AsyncRequestManager
 * whose results come back through the two onResult methods, and an ApiRequestHelper whose results
 * come back through onSuccess, onFail and onError. Each helper is created once per activity with
 * this activity as its callback. The getters named with loading, and getHttpTask, show the loading
 * dialog first, and every result callback dismisses it, so subclasses that override a callback
 * call super to close it. Before the base onCreate and onResume, it reloads the logged-in user
 * from preferences when DaldebexApp has lost it; onDestroy cancels all AsyncRequestManager
 * requests.
 */
package cn.com.daldebex.felicity.ui;

import android.os.Bundle;
import android.text.TextUtils;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.User;
import cn.com.daldebex.felicity.net.ApiRequestHelper;
import cn.com.daldebex.felicity.net.callback.ApiCallback;
import cn.com.daldebex.felicity.request.AsyncRequestManager;
import cn.com.daldebex.felicity.request.callback.ResultCallback;
import cn.com.daldebex.felicity.utils.Logger;
import cn.com.daldebex.felicity.utils.PrefsUtils;

public class BaseHttpTaskActivity extends BaseActivity implements ResultCallback, ApiCallback
{
    private AsyncRequestManager httpHelper;
    private ApiRequestHelper taskHelper;

    /**
     * Shows the loading dialog, then returns the shared ApiRequestHelper.
     */
    public ApiRequestHelper getHttpTask()
    {
        showLoadingDialog();
        return getBackgroundHttpTask();
    }

    public ApiRequestHelper getBackgroundHttpTask()
    {
        if (taskHelper == null)
        {
            taskHelper = new ApiRequestHelper(this);
        }
        return taskHelper;
    }

    @Override
    public void onSuccess(String tag, Object data, String msg)
    {
        dismissLoadingDialog();
    }

    @Override
    public void onFail(String tag, String msg, String code)
    {
        dismissLoadingDialog();
    }

    @Override
    public void onError(String msg)
    {
        dismissLoadingDialog();
    }

    @Override
    public <T> void requestApi(String apiName, String[] paramValues, String[] paramNames, Class<T> resultType)
    {
        // Goes through the background getter, so this call shows no loading dialog.
        getBackgroundHttpTask().request(apiName, paramValues, paramNames, resultType);
    }

    public AsyncRequestManager getHttpHelperWithLoading()
    {
        showLoadingDialog();
        if (httpHelper == null)
        {
            httpHelper = new AsyncRequestManager(this);
        }
        return httpHelper;
    }

    public AsyncRequestManager getHttpHelper()
    {
        if (httpHelper == null)
        {
            httpHelper = new AsyncRequestManager(this);
        }
        return httpHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Created in onCreate so sendRequest and onDestroy can use the field directly without the
        // lazy getters.
        if (httpHelper == null)
        {
            httpHelper = new AsyncRequestManager(this);
        }
        // Rebuilds the session only when the user object or the id is missing and preferences
        // record a login; the id is applied only when the stored "uid" is non-empty.
        if (DaldebexApp.currentUser == null || DaldebexApp.currentUserId == null)
        {
            if (PrefsUtils.isLoggedIn(this))
            {
                DaldebexApp.loadPreferences();
                String currentUserId = DaldebexApp.prefs.getString("uid", "");
                User user = PrefsUtils.getUser();
                DaldebexApp.currentUser = user;
                if (!TextUtils.isEmpty(currentUserId))
                {
                    Logger.logVerbose("Daldebex", "uid " + currentUserId);
                    DaldebexApp.currentUserId = currentUserId;
                    user.setUid(currentUserId);
                }
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        // 如果进程被挂起后，保护当前登录的用户信息
        if (DaldebexApp.currentUser == null || DaldebexApp.currentUserId == null)
        {
            // Same restore as in onCreate, repeated because the static app state can be lost while
            // the activity is in the background.
            if (PrefsUtils.isLoggedIn(this))
            {
                DaldebexApp.loadPreferences();
                String currentUserId = DaldebexApp.prefs.getString("uid", "");
                User user = PrefsUtils.getUser();
                DaldebexApp.currentUser = user;
                if (!TextUtils.isEmpty(currentUserId))
                {
                    Logger.logVerbose("Daldebex", "uid " + currentUserId);
                    DaldebexApp.currentUserId = currentUserId;
                    user.setUid(currentUserId);
                }
            }
        }
        super.onResume();
    }

    public void sendRequest(String url) throws Exception
    {
        // Cancels any pending request for url on the AsyncRequestManager; nothing is sent.
        httpHelper.cancelRequest(url);
    }

    @Override
    public void onResult(String url, Object obj, String errorMsg)
    {
        // Dismissal alone; subclasses add their own handling after calling super.
        dismissLoadingDialog();
    }

    @Override
    public void onResult(String url, String result, String errorMsg)
    {
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy()
    {
        // Only AsyncRequestManager requests are cancelled here; ApiRequestHelper requests are left
        // as they are.
        httpHelper.cancelAll();
        super.onDestroy();
    }

}
