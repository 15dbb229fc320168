/*
 * Background ticker for InsideViewPager. Every second it checks the last touch time, and after
 * three idle ticks in a row it asks the pager's handler to flip to the next page.
 */
package cn.com.daldebex.felicity.widget;

import android.os.SystemClock;

class AutoScrollThread extends Thread {
	final InsideViewPager pager;

	AutoScrollThread(InsideViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		pager.delayCount = 0;
		while (pager.isAutoScrolling) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
			// 最近一次触摸后3秒内不翻页
			if (SystemClock.uptimeMillis() - pager.lastDownTime < 3000) {
				pager.delayCount = 0;
			} else if (++pager.delayCount >= 3) {
				pager.delayCount = 0;
				if (pager.isAutoScrolling)
					pager.autoScrollHandler.sendEmptyMessage(0);
			}
		}
	}
}
