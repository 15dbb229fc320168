/*
 * Calls reloadInfo on the RegulateInfoActivity when this Runnable is run.
 */
package cn.com.daldebex.felicity.ui.activity;

class ReloadRunnable implements Runnable {
	final RegulateInfoActivity activity;

	ReloadRunnable(RegulateInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.reloadInfo();
	}
}
