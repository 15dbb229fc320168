package cn.com.daldebex.felicity.request.callback;

/**
 * The compile-time type of the argument picks the overload: Object results go to the first method
 * and String messages to the second.
 */
public interface ResultCallback {
	
	/**
	 * 成功结果回调处理
	 * @param tag
	 * @param result
	 * @param requestId
	 */
	public void onResult(String tag, Object result, String requestId);
	
	/**
	 * 错误信息回调处理
	 * @param tag
	 * @param result
	 * @param requestId
	 */
	public void onResult(String tag, String result, String requestId);
	
}
