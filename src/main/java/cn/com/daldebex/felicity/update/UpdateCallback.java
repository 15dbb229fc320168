/*
 * Reports the outcome of an update check. UpdateDialog reports true only after a full download.
 */
package cn.com.daldebex.felicity.update;

public interface UpdateCallback {
	void onUpdateChecked(boolean finish);
}
