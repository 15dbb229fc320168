/*
 * HttpClient.run reports each request here: success flag, caller's what id, result text.
 */
package com.daldebex.httpget;

public interface HttpResponseCallBack {
    void getJsonFromNet(boolean isSuccess, int what, Object... results);
}
