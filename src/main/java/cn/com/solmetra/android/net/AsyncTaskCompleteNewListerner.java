/*
 * Declares the callbacks an HTTP task reports to: onPreExecute before the request, then either
 * onTaskComplete with the response or onOAException on failure, keyed by asyncTaskID.
 */
package cn.com.solmetra.android.net;

import cn.com.solmetra.android.util.SinException;

import java.util.Map;

public interface AsyncTaskCompleteNewListerner<T> {
	public void onPreExecute(int asyncTaskID, String url,
			Map<String, Object> paramMap);

	public void onTaskComplete(int asyncTaskID, Map<String, Object> paramMap,
			T result);

	public void lauchNewHttpTask(int asyncTaskID, String url,
			Map<String, Object> paramPairs);

	public void onOAException(int asyncTaskID, SinException oe);
}
