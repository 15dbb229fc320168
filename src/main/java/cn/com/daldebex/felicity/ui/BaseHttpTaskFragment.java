/*
 * Fragment base that answers API calls by logging in again first: requestApi stores the wanted
 * call in four fields and sends a LOGIN request, and onSuccess replays the stored call once that
 * login succeeds. A failed login, or any error reported through onError, runs logout, which clears
 * the stored account and preferences, stops music playback, closes every activity in ActivityStack
 * and opens the login screen. The stored fields are shared between requestApi and onSuccess, so a
 * second requestApi before the login answers replaces the first pending call.
 */
package cn.com.daldebex.felicity.ui;

import android.content.Intent;
import android.os.Bundle;

import cn.com.daldebex.felicity.utils.ActivityStack;
import cn.com.daldebex.felicity.constant.ActionTypes;
import cn.com.daldebex.felicity.net.ApiRequestHelper;
import cn.com.daldebex.felicity.net.callback.ApiCallback;
import cn.com.daldebex.felicity.model.LoginResult;
import cn.com.daldebex.felicity.service.MusicPlayService;
import cn.com.daldebex.felicity.ui.activity.LoginActivity;
import cn.com.daldebex.felicity.utils.AccountHelper;
import cn.com.daldebex.felicity.utils.PrefUtils;

import org.lorvovan.d3utils.d3view.D3Fragment;

public class BaseHttpTaskFragment extends D3Fragment implements ApiCallback {

    private ApiRequestHelper taskHelper;

    private Class resultType;
    private String apiName;
    private String[] paramValues;
    private String[] paramNames;


    /**
     * Creates the helper on first use; requestApi and onSuccess read the field directly and rely
     * on this getter having run first.
     */
    public ApiRequestHelper getTaskHelper() {
        if (taskHelper == null)
            taskHelper = new ApiRequestHelper(this);
        return taskHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSuccess(String tag, Object data, String msg) {
        // after a successful re-login, repeat the request that was pending
        if (tag.equals(ActionTypes.LOGIN))
            taskHelper.request(apiName, paramValues, paramNames, resultType);

    }

    @Override
    public void onFail(String tag, String errorCode, String msg) {
        if (tag.equals(ActionTypes.LOGIN)) {
            logout();
        }
    }

    @Override
    public void onError(String msg) {
        logout();
    }

    @Override
    public <T> void requestApi(String apiName, String[] paramValues, String[] paramNames, Class<T> resultType) {
        this.apiName = apiName;
        this.paramValues = paramValues;
        this.paramNames = paramNames;
        this.resultType = resultType;
        taskHelper.request(ActionTypes.LOGIN, new String[]{}, new String[]{}, LoginResult.class);
    }

    /**
     * Cleanup errors are swallowed so the finally block still closes all activities, starts the
     * login screen and finishes the current activity.
     */
    public void logout() {
        try {
            AccountHelper.clearAccount(getActivity());
            PrefUtils.clear("user_info");
            PrefUtils.reset();
            MusicPlayService.getInstance().stopAndRelease();
        } catch (Exception e) {
        } finally {
            ActivityStack.finishAll();
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }
    }

}
