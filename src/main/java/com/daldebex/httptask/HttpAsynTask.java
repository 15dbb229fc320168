/*
 * Runs DaoCtrler.getHttpData on a new AsyncTask for each execute call and reports the outcome to
 * one HttpTaskCompleteListener. Tasks are kept by URL so cancel can stop every task for a URL and
 * destroy can stop all of them and drop the list. On completion the parsed object's getResult
 * value picks success ("1") or failure ("2"), and a failure's message comes from getMsg, else
 * getErrMsg.
 */
package com.daldebex.httptask;

import android.os.AsyncTask;

import com.daldebex.dao.DaoCtrler;
import com.daldebex.httptask.impl.HttpTaskCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpAsynTask {

	/**
	 * A list of one-entry maps rather than a single map, so executing the same URL twice keeps
	 * both tasks instead of replacing the first.
	 */
	private List<HashMap<String, AsyncTask<Void, Integer, Object>>> taskList = new ArrayList<>();

	private HttpTaskCompleteListener listener;

	public HttpAsynTask(HttpTaskCompleteListener listener) {
		this.listener = listener;
	}

	public <T> void execute(final String url, final String[] para, final String[] data, final Class<T> entity) {
		final AsyncTask<Void, Integer, Object> asyncTask = new AsyncTask<Void, Integer, Object>() {

			@Override
			protected T doInBackground(Void... params) {
				return DaoCtrler.getInstance().getHttpData(url, para, data, entity);
			}

			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPostExecute(Object result) {
				// A null result, from a null para or a null response, reports nothing to the
				// listener.
				if (result != null) {
					Object obj = null;
					String resultStr = "2";
					try {
						// getResult is found by reflection on the runtime class; if it is missing,
						// throws, or returns null, resultStr stays "2".
						obj = entity.cast(result).getClass().getMethod("getResult").invoke(entity.cast(result));
						resultStr = obj.toString();
					} catch (Exception e) {
						// resultStr stays "2" and is reported as a failure
					} finally {
						// Any other value, e.g. "0", reaches neither listener method.
						if (resultStr.equals("1")) {
							listener.onTaskSuc(url, result);
						} else if (resultStr.equals("2")) {
							String errMsg = "";
							try {
								// The getErrMsg fallback runs when getMsg is null or empty.
								Object msg = entity.cast(result).getClass().getMethod("getMsg")
										.invoke(entity.cast(result));
								errMsg = msg + "";
								// If getMsg returns null, errMsg is already the string "null", so
								// the null check is needed as well as the empty check.
								if (msg == null || "".equals(errMsg)) {
									errMsg = entity.cast(result).getClass().getMethod("getErrMsg")
											.invoke(entity.cast(result)) + "";
								}
							} catch (Exception e) {
								// Any reflection failure here, including a missing getErrMsg,
								// reports this fixed text.
								errMsg = "操作失败";
							}
							listener.onTaskFail(url,errMsg);
						}
					}

				}
				super.onPostExecute(result);
			}

			/**
			 * 在doBackground（）被调用之前，被UI线程调用。<br>
			 * 通常会在此处进行一些初始化方面的工作，比如显示dialog等
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			/**
			 * 取消（中断）了Task（异步任务）的时候回调
			 */
			protected void onCancelled() {
				// A cancelled task reports failure with "CANCELED" as the message; onPostExecute
				// does not run for it.
				listener.onTaskFail(url,"CANCELED");
				super.onCancelled();
			}

		};
		HashMap<String, AsyncTask<Void, Integer, Object>> hashMap = new HashMap<>();
		hashMap.put(url, asyncTask);
		taskList.add(hashMap);
		asyncTask.execute();
	}

	/**
	 * 取消任务
	 *
	 * @param url 任务对应的请求地址
	 */
	public void cancel(String url) {
		Iterator<HashMap<String, AsyncTask<Void, Integer, Object>>> mapIterator = taskList.iterator();
		while (mapIterator.hasNext()) {
			HashMap<String, AsyncTask<Void, Integer, Object>> hashMap = mapIterator.next();
			// Cancels each stored task for this URL, not only the latest; the entries remain in
			// the list.
			if (hashMap.containsKey(url)) {
				hashMap.get(url).cancel(true);
			}
		}
	}

	public void destroy() {
		Iterator<HashMap<String, AsyncTask<Void, Integer, Object>>> mapIterator = taskList.iterator();
		Set<Map.Entry<String, AsyncTask<Void, Integer, Object>>> entry;
		Iterator<Map.Entry<String, AsyncTask<Void, Integer, Object>>> entryIterator;
		while (mapIterator.hasNext()) {
			entry = mapIterator.next().entrySet();
			if (entry != null) {
				entryIterator = entry.iterator();
				while (entryIterator.hasNext()) {
					entryIterator.next().getValue().cancel(true);
				}
			}
		}
		taskList = null;
	}
}
