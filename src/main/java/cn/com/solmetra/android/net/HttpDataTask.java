/*
 * Runs one HTTP request off the main thread and reports the outcome to an
 * AsyncTaskCompleteListener. doInBackground first checks connectivity. It then encodes the param
 * map with HttpUtil.MapToParam, opens the connection through HttpUtil.getHttpURLConnection, and
 * reads the body only on a 200. It returns the HTTP status or a negative or derived error code.
 * onPreExecute and onPostExecute run on the main thread, as AsyncTask arranges, and onPostExecute
 * turns that code into onTaskComplete or onSinException. responseString is the state carried from
 * the background step to the result step.
 */
package cn.com.solmetra.android.net;

import android.content.Context;
import android.os.AsyncTask;

import cn.com.solmetra.android.util.LogUtil;
import cn.com.solmetra.android.util.SinException;

import com.wellevio.android.util.AndroidUtil;
import com.wellevio.android.util.HttpUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.util.Map;

public final class HttpDataTask extends AsyncTask<Void, Void, Integer> {

	private static String TAG = LogUtil.makeLogTag(HttpDataTask.class);

	private final AsyncTaskCompleteListener<String> callback;

	private Context mContext;

	private final String URL_TO_CALL;

	private Map<String, Object> paramPairs;
	/**
	 * Written in doInBackground only on a 200 and read in onPostExecute; for any other status it
	 * stays null.
	 */
	private String responseString;
	/**
	 * Handed back unchanged in every listener call, so one listener can tell several tasks apart.
	 */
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
	public HttpDataTask(Context context, int asyncTaskId, Map<String, Object> param, String api_url,
			AsyncTaskCompleteListener<String> asyncTaskCompleteListener) {

		this.mContext = context;
		this.paramPairs = param;

		this.URL_TO_CALL = api_url;

		this.asyncTaskId = asyncTaskId;
		this.callback = asyncTaskCompleteListener;
	}

	/**
	 * 在后台做处理
	 */
	@Override
	protected synchronized Integer doInBackground(Void... params) {

		// With no connection nothing is sent, and the -1 returned here leads onPostExecute to report
		// it through onSinException.
		if (AndroidUtil.checkInternetConnection(mContext)) {
			try {
				LogUtil.d(TAG, "Calling url : " + URL_TO_CALL);
				String paramString = HttpUtil.MapToParam(paramPairs);

				LogUtil.d(TAG, paramString);

				HttpURLConnection conn = HttpUtil.getHttpURLConnection(paramString, URL_TO_CALL, "", "");

				int code = conn.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					InputStream is = conn.getInputStream();
					responseString = HttpUtil.inputStreamString(is);
				} else {
					LogUtil.d(TAG, "code : " + conn.getResponseCode());
				}
				LogUtil.i(TAG, "Response String:" + responseString);
				// The status itself becomes the result, so a code such as 404 reaches
				// onPostExecute and is reported through onSinException with the body left unread.
				return conn.getResponseCode();

			} catch (Exception e) {
				e.printStackTrace();
				if (e instanceof SocketException) {
					// A SocketException maps to -230 and any other exception to the code from
					// SinException.getSinExceptionCode; both are then handled like any non-200
					// status.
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
			// A 200 hands the constructor's own param map and the body to onTaskComplete; all other
			// codes go to onSinException.
			if (HttpURLConnection.HTTP_OK == result) {
				callback.onTaskComplete(this.asyncTaskId, this.paramPairs, this.responseString);
			} else {
				// The message is looked up from the numeric result, for example -1 when offline or
				// -230 after a socket failure.
				SinException exception = new SinException(SinException.getServiceMsg(result));
				LogUtil.e(TAG, "Call Failed due to Network error .  " + exception.getMessage());
				LogUtil.e(TAG, "result  : " + result);
				callback.onSinException(this.asyncTaskId, exception);
			}

		} catch (Exception e) {
			// If a listener call in the try block throws, the error goes to onSinException wrapped
			// in a SinException; an exception thrown by that second call is not caught.
			e.printStackTrace();
			LogUtil.e(TAG, "onPostExecute Failed  错误  " + e.getMessage());
			callback.onSinException(asyncTaskId, new SinException(e));
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The listener receives the task id here, before the background step starts.
		callback.onPreExecute(asyncTaskId);
	}

}
