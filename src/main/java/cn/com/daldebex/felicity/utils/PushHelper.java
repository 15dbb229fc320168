/*
 * Starts and stops the push service. Every tag passed to startPush is kept in a static list, which
 * is set on each start and deleted on stop.
 */
package cn.com.daldebex.felicity.utils;

import android.content.Context;

import cn.com.daldebex.felicity.config.AppKeys;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;

import java.util.ArrayList;
import java.util.List;

public class PushHelper {
	public static List<String> tags = new ArrayList<String>();

	public static void startPush(Context context, String tag) {
		// Tags accumulate across calls, duplicates included, and the list is never cleared.
		tags.add(tag);
		PushManager.startWork(context, 0,
				AppKeys.appSecret);
		PushManager.setTags(context, tags);
		PushManager.enableLbs(context);
		PushSettings.enableDebugMode(context, false);

	}

	public static void stopPush(Context context) {
		PushManager.stopWork(context);
		PushManager.delTags(context, tags);
	}
}
