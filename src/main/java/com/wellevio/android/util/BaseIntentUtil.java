/*
 * Starts activities through static helpers that either copy string pairs into extras or wrap one
 * serializable object in a nested bundle, each adding FLAG_ACTIVITY_CLEAR_TOP. The shorter
 * intentDIY overloads funnel into the five-argument one, passing null extras or the static default
 * animation ids.
 */
package com.wellevio.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

public class BaseIntentUtil {
	private static Intent intent;
	/**
	 * Both defaults stay 0 until assigned, which turns off the transition in the shorter
	 * overloads.
	 */
	public static int DEFAULT_ENTER_ANIM;
	public static int DEFAULT_EXIT_ANIM;

	public static void intentDIY(Activity activity, Class<?> clazz) {
		intentDIY(activity, clazz, null, DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	public static void intentDIY(Activity activity, Class<?> clazz, int enterAnim, int exitAnim) {
		intentDIY(activity, clazz, null, enterAnim, exitAnim);
	}

	public static void intentDIY(Activity activity, Class<?> clazz, Map<String, String> map) {
		intentDIY(activity, clazz, map, DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * The transition is applied only when both ids are nonzero, so an unset default of 0 skips it.
	 */
	public static void intentDIY(Activity activity, Class<?> clazz, Map<String, String> map, int enterAnim, int exitAnim) {
		intent = new Intent(activity, clazz);
		organizeAndStart(activity, clazz, map);
		if (enterAnim != 0 && exitAnim != 0) {
			activity.overridePendingTransition(enterAnim, exitAnim);
		}
	}

	public static void intentMyDefault(Context context, Class<?> clazz, Serializable serializable) {
		organizeAndStart(context, clazz, serializable);
	}

	public static void intentSysDefault(Context context, Class<?> clazz, Map<String, String> map) {
		organizeAndStart(context, clazz, map);
	}

	/**
	 * Receivers must read the outer bundle key first, then the object key inside it.
	 */
	private static void organizeAndStart(Context context, Class<?> clazz, Serializable serializable) {
		intent = new Intent(context, clazz);
		Bundle bundle = new Bundle();
		bundle.putSerializable("erb.unicomedu.obj", serializable);
		intent.putExtra("erb.unicomedu.obj.bundle", bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * A null map starts the activity with no extras.
	 */
	private static void organizeAndStart(Context context, Class<?> clazz, Map<String, String> map) {
		intent = new Intent(context, clazz);
		if (map != null) {
			for (String key : map.keySet()) {
				intent.putExtra(key, map.get(key));
			}
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
