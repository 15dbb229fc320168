/*
 * Runs one HTTP request on a background thread and reports the outcome to an
 * AsyncTaskCompleteNewListerner, tagging every callback with the asyncTaskID given at
 * construction. onPreExecute notifies the listener; doInBackground encodes paramPairs with
 * HttpUtil.MapToParam, sends them to the URL and keeps the body only for status 200; onPostExecute
 * turns the returned status into either onTaskComplete or onOAException. The body passes between
 * the two phases through the reponseString field, and an AsyncTask runs only once, so each
 * instance serves one request.
 */
package cn.com.solmetra.android.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.SinException;

import com.wellevio.android.util.HttpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class HttpDataNewTask extends AsyncTask<Void, Void, Integer> {
	private String TAG = this.getClass().getSimpleName();
	private final AsyncTaskCompleteNewListerner<String> callback;
	private String URL_TO_CALL = "";
	private Map<String, Object> paramPairs;
	/**
	 * Written in doInBackground only for status 200 and read in onPostExecute; it stays null for
	 * any other status.
	 */
	private String reponseString;
	private int asyncTaskId;
	private Context mContext;
	
	public HttpDataNewTask(AsyncTaskCompleteNewListerner<String> callback, Map<String, Object> paramPairs, String url, int asyncTaskID , Context context)
	{
		this.callback = callback;
		this.paramPairs = paramPairs;
		this.URL_TO_CALL = url;
		this.asyncTaskId = asyncTaskID;
		this.mContext = context;
	}

	@Override
	protected Integer doInBackground(Void... param) {
		// Returned unchanged when there is no connection, so onPostExecute reports -1 through
		// onOAException without any request being sent.
		Integer responseCode = -1;
		
		if (AndroidUtil.checkInternetConnection(mContext)) {
				try {

					Log.d(TAG, "Calling url :" + URL_TO_CALL);
					String paramString = HttpUtil.MapToParam(paramPairs);
					Log.e("NetDaldebex", "Calling url :" + URL_TO_CALL);
					Log.d(TAG, paramString);
					Log.e("NetDaldebex", "参数:" + paramString);
					HttpURLConnection conn = HttpUtil.getHttpURLConnection(paramString,URL_TO_CALL, "", "UTF-8");
				    conn.setReadTimeout(30000);
				    // getResponseCode sends the request and blocks until the status arrives; the
				    // 30000 ms read timeout set just before bounds the wait for data.
				    responseCode = conn.getResponseCode();
					if (responseCode == HttpURLConnection.HTTP_OK) {
						
						InputStream inputStream = conn.getInputStream();
						reponseString = HttpUtil.inputStreamString(inputStream);
						Log.i(TAG, "Response String :" + reponseString.trim());
						Log.e("NetDaldebex", "Response String :" + reponseString.trim());
					} 
				    
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "InBackground Faileddo  其他错误  " + e.getMessage());
					Log.e("NetDaldebex", "InBackground Faileddo  其他错误  " + e.getMessage());
					// The exception is replaced by the code from SinException.getSinExceptionCode,
					// which onPostExecute then handles like any other status.
					responseCode = SinException.getSinExceptionCode(e);
				}

			}
			return responseCode;
	}

	@Override
	protected void onCancelled() {
		Log.d("onCancelled", "onCancelled");
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Integer result) {

		try {

			Log.d(TAG, "code result:" + result);

			if (result == HttpURLConnection.HTTP_OK) { // Code SUCCESS
				callback.onTaskComplete(asyncTaskId, paramPairs, reponseString);
				Log.e(TAG, "asyncTaskID:"+asyncTaskId +",paramPairs:"+paramPairs+",reponseString:"+reponseString.trim());
			} else { 
				SinException oe = new SinException(
						SinException.getServiceMsg(result));
				Log.e(TAG, "Call Failed due to Network error." + oe.getMessage());
				Log.e(TAG, "result  : " + result);
				callback.onOAException(asyncTaskId, oe);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG,
					"onPostExecute Failed  错误  " + e.getMessage());
			// A second try around the callback keeps an exception thrown by onOAException itself
			// from escaping onPostExecute.
			try {
				callback.onOAException(asyncTaskId, new SinException(e));
			} catch (Exception e1) {
				
			}

		}

	}

	@Override
	protected void onPreExecute() {
		callback.onPreExecute(asyncTaskId, URL_TO_CALL, paramPairs);
	}

	/**
	 * Wraps an HttpEntity so getContent decompresses gzip data; getContentLength returns -1, the
	 * HttpEntity value for unknown length, since the inflated size differs from the wrapped
	 * length.
	 */
	private static class InflatingEntity extends HttpEntityWrapper {
		public InflatingEntity(HttpEntity wrapped) {
			super(wrapped);
		}

		@Override
		public InputStream getContent() throws IOException {
			return new GZIPInputStream(wrappedEntity.getContent());
		}

		@Override
		public long getContentLength() {
			return -1;
		}
	}
}
