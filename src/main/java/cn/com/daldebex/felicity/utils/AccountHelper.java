/*
 * clearAccount signs out in order: it cancels notifications, logs out of the chat service, removes
 * one stored preference and stops push. setEmTags starts push only for a non-empty tag string.
 */
package cn.com.daldebex.felicity.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.com.daldebex.felicity.app.NotificationHelper;

import com.easemob.chat.EMChatManager;

public class AccountHelper {

	public static void clearAccount(Context context) {
		NotificationHelper.getInstance().cancelAll();
		EMChatManager.getInstance().logout();
		PrefsUtils.remove("sfasfdcgv");
		PushHelper.stopPush(context);
	}

	public static void setEmTags(Context context, String emTags) {
		if (!TextUtils.isEmpty(emTags))
			PushHelper.startPush(context, emTags);
	}
}
