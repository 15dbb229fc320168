/*
 * Receiver for request outcomes: success with data, failure with a message and code, a general
 * error, and a generic requestApi entry point.
 */
package cn.com.daldebex.felicity.net.callback;

public interface ApiCallback {

    void onSuccess(String tag, Object data, String msg);

    void onFail(String tag, String msg, String code);

    void onError(String msg);

    <T> void requestApi(String apiName, String[] paramValues, String[] paramNames, Class<T> resultType);
}
