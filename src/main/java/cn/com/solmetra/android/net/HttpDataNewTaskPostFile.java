/*
 * Uploads parameters and files in one background request and reports the result to an
 * AsyncTaskCompleteNewListerner under the given asyncTaskID. doInBackground hands the URL, the
 * parameter map and the String-to-File map to HttpUtil.postFiles, reads the body for status 200
 * into responseString, and returns the status or an error code. onPostExecute routes status 200 to
 * onTaskComplete and everything else to onOAException with a SinException built from the code.
 */
package cn.com.solmetra.android.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.com.solmetra.android.util.LogUtil;
import cn.com.solmetra.android.util.SinException;

import com.wellevio.android.util.AndroidUtil;
import com.wellevio.android.util.HttpUtil;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.util.Map;

public final class HttpDataNewTaskPostFile extends AsyncTask<Void, Void, Integer> {
	private static String TAG = LogUtil.makeLogTag(HttpDataNewTaskPostFile.class);
	private final AsyncTaskCompleteNewListerner<String> callback;
	private Map<String, Object> paramPairs;
	private String responseString;
	private Map<String,File> files;
	private int asyncTaskId;
	private final String URL_TO_CALL;
	private Context mContext;
	
	
	public HttpDataNewTaskPostFile (Context context, int asyncTaskID, Map<String, Object> param,
			Map<String,File> files, String api_url,
			AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListener) {
		this.mContext = context;
		this.paramPairs = param;
		this.files = files;
		this.URL_TO_CALL = api_url;
		this.asyncTaskId = asyncTaskID;
		this.callback = asyncTaskCompleteListener;
	}

	@Override
	protected synchronized Integer doInBackground(Void... params) {
		Integer responseCode = -1;
		if (AndroidUtil.checkInternetConnection(mContext)) {
			try {
				//convert parameters to String
				String paramString = HttpUtil.MapToParam(paramPairs);
				// paramString is used only in this log line; postFiles below gets paramPairs and
				// files directly.
				LogUtil.d(TAG, "from:" + paramString);
				HttpURLConnection conn = HttpUtil.postFiles(URL_TO_CALL, paramPairs, files);
				LogUtil.d(TAG, "Calling url : " + URL_TO_CALL + ",paramPairs:" + paramPairs + ",files:" + files);
				//get response code
				responseCode = conn.getResponseCode();
			    if (responseCode == HttpURLConnection.HTTP_OK) {
					InputStream inputStream = conn.getInputStream();
					responseString = HttpUtil.inputStreamString(inputStream);
				} else {
					LogUtil.d(TAG, "code : " + conn.getResponseCode());
				} 
				// Logged for every status, so it shows null when the status was not 200.
				LogUtil.i(TAG, "Response String:" + responseString);
				// HttpURLConnection caches the status after the first getResponseCode, so this
				// reassignment keeps the same value.
				responseCode = conn.getResponseCode();
			} catch (Exception e) {
				e.printStackTrace();
				if (e instanceof SocketException) {
					// A SocketException maps to the fixed code -230 instead of going through
					// getSinExceptionCode; onPostExecute passes it to getServiceMsg like any other
					// non-200 code.
					responseCode = -230;
				} else {
					LogUtil.e(TAG, "InBackground Faileddo  其他错误  " + e.getMessage());
					responseCode = SinException.getSinExceptionCode(e);
				}
			}
		}

		return responseCode;
	}

	protected synchronized void onPostExecute(Integer result) {

		try {

			LogUtil.i(TAG, "code result : " + result);

			if (HttpURLConnection.HTTP_OK == result) { // Code SUCCESS
				callback.onTaskComplete(asyncTaskId, paramPairs, responseString);
			} else { // Its some other error
				SinException oe = new SinException(SinException.getServiceMsg(result));
				Log.e(TAG, "Call Failed due to Network error." + oe.getMessage());
				Log.e(TAG, "result  : " + result);
				callback.onOAException(asyncTaskId, oe);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "onPostExecute Failed  错误  " + e.getMessage());
			// Not wrapped in its own try, so an exception thrown by onOAException here leaves
			// onPostExecute.
			callback.onOAException(asyncTaskId, new SinException(e));
		}

	}

	protected void onPreExecute() {
		// The listener is notified before super.onPreExecute, which in AsyncTask has an empty
		// body.
		callback.onPreExecute(asyncTaskId, URL_TO_CALL, paramPairs);
		super.onPreExecute();
	}

}
