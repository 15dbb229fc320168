/*
 * Passes a Context to the wellevio SIMCardInfo and adds no behaviour of its own.
 */
package cn.com.solmetra.android.util;

import android.content.Context;

/**
 * 获取SIM卡相关信息
 */
public class SIMCardInfo extends com.wellevio.android.util.SIMCardInfo {

	public SIMCardInfo(Context context) {
		super(context);
	}

}
