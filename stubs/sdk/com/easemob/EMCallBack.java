/* Stand-in for the Easemob chat SDK (not served by any registry): a small in-memory chat. */
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
