/*
 * Wraps a TipsDialog with a members-only notice and two buttons, passing clicks to
 * MemberTipsClickListener; it keeps no state of its own.
 */
package cn.com.daldebex.felicity.dialogs;

import android.content.Context;

import org.lorvovan.d3utils.dialogs.TipsDialog;

public class MemberTipsDialog {

	/**
	 * 提示登录对话框
	 * 
	 * @param context
	 */
	public MemberTipsDialog(Context context) {
		new TipsDialog(context, "这是会员专属喔~！想体验就成为我们的会员吧！", "直接登录", "成为会员", new MemberTipsClickListener(this, context));
	}
}
