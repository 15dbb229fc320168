/*
 * Defines a one-method listener interface whose single callback receives a boolean result.
 */
package cn.com.solmetra.android.net;

public interface UpdateDialogListener {
	
	void uploadDialogAfter(boolean result);

}
