/*
 * Runs showSounds on the fragment's soundResult; loadSounds posts it with a delay to show the
 * locally loaded lists.
 */
package cn.com.daldebex.felicity.ui.fragment;

class RegulateListShowTask implements Runnable {
	final RegulateListFragment frg;

	RegulateListShowTask(RegulateListFragment frg) {
		this.frg = frg;
	}

	@Override
	public void run() {
		frg.showSounds(frg.soundResult);
	}
}
