/*
 * Finishes the RegulateInfoActivity when run, so closing it can be handed over as a Runnable.
 */
package cn.com.daldebex.felicity.ui.activity;

class FinishActivityRunnable implements Runnable {
	final RegulateInfoActivity activity;

	FinishActivityRunnable(RegulateInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
