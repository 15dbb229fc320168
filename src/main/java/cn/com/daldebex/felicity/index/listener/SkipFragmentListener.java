/*
 * Declares a single callback that passes a support-library Fragment to whoever implements it.
 */
package cn.com.daldebex.felicity.index.listener;

import android.support.v4.app.Fragment;

public interface SkipFragmentListener {

	/**
	 * 该接口是：跳转碎片
	 * @param fragment
	 */
	public void skipFragment(Fragment fragment);
	
}
