package com.daldebex.httpget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Request state lives in fields of a new instance created by each doGet call, and the worker
 * thread reads them when it runs.
 */
public class HttpClient implements Runnable {

	private static String TAG = "Daldebex";
	private String mUrl;
	private Handler mHandler;
	private HttpResponseCallBack mCallBack;
	private int mCallBackWhat;
	private int mHandlerWhat;
	private static HttpClient http = null;
	private String mResult;
	private boolean mSuccess;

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
		HttpClient client = new HttpClient();
		client.mUrl = Url;
		client.mHandler = null;
		client.mCallBack = CallBack;
		client.mCallBackWhat = what;
		new Thread(client).start();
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
		HttpClient client = new HttpClient();
		client.mUrl = url;
		client.mHandler = handler;
		client.mHandlerWhat = what;
		new Thread(client).start();
	}

	private HttpClient() {
	}

	/**
	 * The finally block always reports. It delivers either the body or the exception text, and the
	 * callback flag is true only when a 200 response body was read.
	 */
	public void run() {
		try {
			mResult = read();
		} catch (Exception e) {
			mResult = e.toString();
			Log.e(TAG, "请求网络失败，原因:" + e.getMessage());
		} finally {
			if (mHandler == null) {
				mCallBack.getJsonFromNet(mSuccess, mCallBackWhat, mResult);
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
		try {
			if (urlConnection.getResponseCode() == 200) {
				InputStream in = new BufferedInputStream(urlConnection.getInputStream());
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] b = new byte[1024];
					int len = 0;
					while ((len = in.read(b)) != -1) {
						bos.write(b, 0, len);
					}
					sb.append(bos.toString());
					mSuccess = true;
				} finally {
					in.close();
				}
			} else {
				Log.e(TAG, "请求网络失败，状态码（ResponseCode）:" + urlConnection.getResponseCode());
			}
		} finally {
			urlConnection.disconnect();
		}
		Log.e(TAG, "请求的网络结果:" + sb.toString().trim());
		return sb.toString().trim();
	}

}
