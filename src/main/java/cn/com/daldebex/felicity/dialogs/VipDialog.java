/*
 * Tips dialog with a fixed members-only message and confirm and cancel buttons; confirming opens
 * MyVipActivity from the given context.
 */
package cn.com.daldebex.felicity.dialogs;

import android.content.Context;
import android.content.Intent;

import cn.com.daldebex.felicity.ui.activity.MyVipActivity;

import org.lorvovan.d3utils.dialogs.TipsDialog;

public class VipDialog extends TipsDialog {

	/**
	 * The context is final so that the anonymous listener can capture it.
	 */
	public VipDialog(final Context context) {
		super(context, "这是会员专属噢~", "开通会员", "取消", new TipsDialog.OnSureListener() {
			@Override
			public void onSure() {
				context.startActivity(new Intent(context, MyVipActivity.class));
			}
		});
	}
}
