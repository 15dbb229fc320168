/*
 * Calls reloadInfo on the RegulateInfoActivity when this Runnable is run.
 */
package cn.com.daldebex.felicity.ui.activity;

class ReloadDelayedRunnable implements Runnable {
	final RegulateInfoActivity activity;

	ReloadDelayedRunnable(RegulateInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.reloadInfo();
	}
}
