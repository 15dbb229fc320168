/*
 * Connects request sending with result delivery. request() forwards to an AsyncRequestManager that
 * reports back to this object, and the two onResult overloads relay each outcome to the
 * ApiCallback supplied at construction.
 */
package cn.com.daldebex.felicity.net;

import cn.com.daldebex.felicity.net.callback.ApiCallback;
import cn.com.daldebex.felicity.request.AsyncRequestManager;
import cn.com.daldebex.felicity.request.callback.ResultCallback;

public class ApiRequestHelper implements ResultCallback {

    private final ApiCallback callback;
    /**
     * Built with this as its callback, so every finished request returns through onResult.
     */
    private final AsyncRequestManager manager = new AsyncRequestManager(this);

    public ApiRequestHelper(ApiCallback callback) {
        this.callback = callback;
    }

    /**
     * Note the order swap: request() receives values then names, but startRequest() is passed
     * names then values.
     */
    public <T> String request(String url, String[] paramValues, String[] paramNames, Class<T> resultType) {
        return manager.startRequest(url, paramNames, paramValues, resultType);
    }

    /**
     * Runs when the manager's second argument is statically an Object. requestId is passed on as
     * onSuccess's msg parameter.
     */
    @Override
    public void onResult(String tag, Object result, String requestId) {
        callback.onSuccess(tag, result, requestId);
    }

    /**
     * Java picks this overload whenever the second argument is statically a String, so such a call
     * is reported as a failure; requestId becomes onFail's code.
     */
    @Override
    public void onResult(String tag, String msg, String requestId) {
        callback.onFail(tag, msg, requestId);
    }
}
