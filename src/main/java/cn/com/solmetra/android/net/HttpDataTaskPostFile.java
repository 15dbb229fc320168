/*
 * Uploads files together with form parameters off the main thread and reports the outcome to an
 * AsyncTaskCompleteListener. doInBackground checks connectivity and passes the param map and the
 * file map straight to HttpUtil.postFiles. It reads the body only on a 200 and returns the HTTP
 * status or an error code. onPostExecute runs on the main thread, as AsyncTask arranges, and uses
 * responseString from the background step to call onTaskComplete or onSinException. The listener's
 * onPreExecute is not called by this task.
 */
package cn.com.solmetra.android.net;

import android.content.Context;
import android.os.AsyncTask;

import cn.com.solmetra.android.util.LogUtil;
import cn.com.solmetra.android.util.SinException;

import com.wellevio.android.util.AndroidUtil;
import com.wellevio.android.util.HttpUtil;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.util.Map;

public final class HttpDataTaskPostFile extends AsyncTask<Void, Void, Integer> {

	private static String TAG = LogUtil.makeLogTag(HttpDataTaskPostFile.class);

	private final AsyncTaskCompleteListener<String> callback;

	private Context mContext;

	private final String URL_TO_CALL;

	private Map<String, Object> paramPairs;
	/**
	 * Maps form field names to the files to send; postFiles receives it exactly as the constructor
	 * got it.
	 */
	private Map<String, File> files;
	/**
	 * Set only when the status is 200 and read in onPostExecute; it stays null for every other
	 * outcome.
	 */
	private String responseString;
	private int asyncTaskId;

	/**
	 * @param context
	 * @param asyncTaskId
	 *            asyncTask的id
	 * @param param
	 * @param api_url
	 *            调用接口的url
	 * @param asyncTaskCompleteListener
	 */
	public HttpDataTaskPostFile(Context context, int asyncTaskId, Map<String, Object> param, Map<String, File> files, String api_url,
			AsyncTaskCompleteListener<String> asyncTaskCompleteListener) {

		this.mContext = context;
		this.paramPairs = param;
		this.files = files;
		this.URL_TO_CALL = api_url;

		this.asyncTaskId = asyncTaskId;
		this.callback = asyncTaskCompleteListener;
	}

	/**
	 * 在后台做处理
	 */
	@Override
	protected synchronized Integer doInBackground(Void... params) {

		// With no connection nothing is sent, and -1 leads onPostExecute to report it through
		// onSinException.
		if (AndroidUtil.checkInternetConnection(mContext)) {
			try {
				LogUtil.d(TAG, "Calling url : " + URL_TO_CALL);
				// The encoded string is only logged here; postFiles takes the raw param map rather
				// than this string.
				String paramString = HttpUtil.MapToParam(paramPairs);

				LogUtil.d(TAG, paramString);

				LogUtil.d(TAG, "" + files);

				HttpURLConnection conn = HttpUtil.postFiles(URL_TO_CALL, paramPairs, files);

				int code = conn.getResponseCode();

				if (code == HttpURLConnection.HTTP_OK) {
					InputStream is = conn.getInputStream();
					responseString = HttpUtil.inputStreamString(is);
				} else {
					LogUtil.d(TAG, "code : " + conn.getResponseCode());
				}
				LogUtil.i(TAG, "Response String:" + responseString);
				// Returning the status lets onPostExecute decide, so any non-200 code reaches
				// onSinException with the body unread.
				return conn.getResponseCode();

			} catch (Exception e) {
				e.printStackTrace();
				if (e instanceof SocketException) {
					// Socket failures become -230; other exceptions get a code from
					// SinException.getSinExceptionCode, and both end in onSinException.
					return -230;
				} else {
					LogUtil.e(TAG, "InBackground Faileddo  其他错误  " + e.getMessage());
					return SinException.getSinExceptionCode(e);
				}

			}
		}

		return -1;
	}

	@Override
	protected synchronized void onPostExecute(Integer result) {

		try {
			LogUtil.i(TAG, "code result : " + result);
			// A 200 goes to onTaskComplete; all other codes go to onSinException, as do
			// exceptions thrown by either call.
			if (HttpURLConnection.HTTP_OK == result) {
				callback.onTaskComplete(this.asyncTaskId, this.paramPairs, this.responseString);
			} else {
				// A result such as -1 when offline, or -230 after a socket failure, is turned into
				// a message by getServiceMsg.
				SinException exception = new SinException(SinException.getServiceMsg(result));
				LogUtil.e(TAG, "Call Failed due to Network error .  " + exception.getMessage());
				LogUtil.e(TAG, "result  : " + result);
				callback.onSinException(this.asyncTaskId, exception);
			}

		} catch (Exception e) {
			// If a listener call in the try block throws, the failure is reported once more
			// through onSinException as a wrapped SinException.
			e.printStackTrace();
			LogUtil.e(TAG, "onPostExecute Failed  错误  " + e.getMessage());
			callback.onSinException(asyncTaskId, new SinException(e));
		}

	}

}
