/*
 * Runs one API request off the main thread through ApiRequester, then reports to the owner's
 * callback on the main thread. The outcome is read by reflection from the result's getResult: 1
 * passes the result object itself, 2 passes its getMsg text or a default message, and any other
 * code passes a fixed failure message. A cancelled task reports "CANCELED" instead, and a null
 * result produces no callback.
 */
package cn.com.daldebex.felicity.request;

import android.os.AsyncTask;

import cn.com.daldebex.felicity.api.ApiRequester;

class AsyncRequestTask extends AsyncTask<Void, Integer, Object> {
	
	final AsyncRequestManager owner;
	private final String tag;
	private final String[] keys;
	private final String[] values;
	private final Class resultType;

	AsyncRequestTask(AsyncRequestManager owner, String tag, String[] keys, String[] values, Class resultType) {
		this.owner = owner;
		this.tag = tag;
		this.keys = keys;
		this.values = values;
		this.resultType = resultType;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return requestInBackground(params);
		
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		notifyProgress(values);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object result) {

		if (result != null) {
			// 无法读取结果码时按失败(2)处理
			int isSuccess = 2;
			String error_msg = "操作失败";
			try{
				// If getResult is missing, throws, or returns text that is not an integer, the
				// exception is swallowed and isSuccess stays 2; a getResult of "1" selects the
				// success branch.
				isSuccess = Integer.parseInt(resultType.cast(result).getClass().getMethod("getResult").invoke(resultType.cast(result)).toString());
			}catch(Exception ex){
				
			}finally{
				switch (isSuccess) {
				case 1:
					// result is typed Object here, so the Object overload of onResult is chosen;
					// the String passed in the other branches selects the String overload.
					owner.callback.onResult(tag, result, owner.requestId);
					break;
				case 2:
					try{
						// A null getMsg() keeps the default "操作失败".
						Object msg = resultType.cast(result).getClass().getMethod("getMsg").invoke(resultType.cast(result));
						if (msg != null)
							error_msg = "" + msg;
					}catch(Exception e){
						
					}
					owner.callback.onResult(tag, error_msg, owner.requestId);
					break;
				default:
					owner.callback.onResult(tag, "操作失败", owner.requestId);
					break;
				}
			}
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		// AsyncTask does not call onPostExecute after a cancel, so this is the only report a
		// cancelled task makes.
		owner.callback.onResult(tag, "CANCELED", owner.requestId);
		super.onCancelled();
	}
	
	
	protected Object requestInBackground(Void... params){
		// Runs on the background thread.
		return ApiRequester.getInstance().request(tag, keys, values, resultType);
	}
	
	protected void notifyProgress(Integer... values){
		super.onProgressUpdate(values);
	}
}
