package com.daldebex.httpget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Request state lives in static fields shared by every call. Each doGet overwrites them, and the
 * worker thread reads them only when it runs.
 */
public class HttpClient implements Runnable {

	private static String TAG = "Daldebex";
	private static String mUrl;
	private static Handler mHandler;
	private static HttpResponseCallBack mCallBack;
	private static int mCallBackWhat;
	private static int mHandlerWhat;
	private static HttpClient http = null;
	private static String mResult;

	public static HttpClient getInstance() {
		if (http == null) {
			http = new HttpClient();
		}
		return http;
	}

	/**
	 * get形式请求网络
	 * 
	 * @param Url
	 *            请求网络地址
	 * @param CallBack
	 *            回调
	 * @param what
	 *            当前请求标识
	 */
	public static void doGet(String Url, HttpResponseCallBack CallBack, int what) {
		// Clearing mHandler makes run() report through the callback.
		mUrl = Url;
		mHandler = null;
		mCallBack = CallBack;
		mCallBackWhat = what;
		if (http == null) {
			http = new HttpClient();
		}
		new Thread(http).start();
	}

	/**
	 * get形式请求网络
	 * 
	 * @param url
	 *            请求网络地址
	 * @param handler
	 *            主线程 handler
	 * @param what
	 *            当前请求标识
	 */
	public static void doGet(String url, Handler handler, int what) {
		// mCallBack is left as it is, because run() prefers the handler whenever it is non-null.
		mUrl = url;
		mHandler = handler;
		mHandlerWhat = what;
		if (http == null) {
			http = new HttpClient();
		}
		new Thread(http).start();
	}

	private HttpClient() {
	}

	/**
	 * The finally block always reports. It delivers either the body or the exception text, and the
	 * callback flag is true in both cases.
	 */
	public void run() {
		try {
			mResult = read();
		} catch (Exception e) {
			mResult = e.toString();
			Log.e(TAG, "请求网络失败，原因:" + e.getMessage());
		} finally {
			if (mHandler == null) {
				mCallBack.getJsonFromNet(true, mCallBackWhat, mResult);
			} else {
				// The worker thread sends this message, and handleMessage runs on the handler's
				// looper. Pass a main-thread handler for UI work.
				Message msg = new Message();
				msg.obj = mResult;
				msg.what = mHandlerWhat;
				mHandler.sendMessage(msg);
			}
		}
	}

	private void write(OutputStream out) {
	}

	private String read() throws Exception {
		Log.e(TAG, "请求的网络地址:" + mUrl);
		StringBuilder sb = new StringBuilder();
		URL url = new URL(mUrl);
		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		// 这个方法控制 建议的 输入流 是否用于将来对同一资源的调用。值是“如果可能的话”而不是“必须”，因为一些实现可能忽略这个请求
		urlConnection.setUseCaches(false);
		// Any status other than 200 yields an empty string, not an exception.
		if (urlConnection.getResponseCode() == 200) {
			InputStream in = new BufferedInputStream(urlConnection.getInputStream());
			byte[] b = new byte[1024];
			int len = 0;
			while ((len = in.read(b)) != -1) {
				sb.append(new String(b, 0, len));
			}
		} else {
			Log.e(TAG, "请求网络失败，状态码（ResponseCode）:" + urlConnection.getResponseCode());
		}
		urlConnection.disconnect();
		Log.e(TAG, "请求的网络结果:" + sb.toString().trim());
		return sb.toString().trim();
	}

}
