package cn.com.solmetra.android.net;

import cn.com.solmetra.android.util.SinException;

import java.util.Map;

public interface AsyncTaskCompleteListener<T> {

	/**
	 * This method will be called when the async operation is completed
	 * */
	public void onTaskComplete(int asyncTaskID, Map<String, Object> paramMap, T result);
	
	public void lauchNewHttpTask (int asyncTaskID, String url, Map<String, Object> paramPairs);

	public void onPreExecute (int asyncTaskID);
	
	public void onSinException(int asyncTaskID, SinException oe);

}
