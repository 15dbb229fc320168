/*
 * Turns emoticon codes such as "[ee_3]" in text into inline images. A static block reflects over
 * the public ee_ constants to build a map from code to constant name. addSmiles looks up the
 * drawable with each constant's name and covers every occurrence of its code with an ImageSpan.
 * getSmiledText wraps plain text in a new Spannable first.
 */
package cn.com.daldebex.felicity.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class SmileUtils {
	public static final String ee_1 = "[ee_1]", ee_2 = "[ee_2]", ee_3 = "[ee_3]", ee_4 = "[ee_4]", ee_5 = "[ee_5]",
			ee_6 = "[ee_6]", ee_7 = "[ee_7]", ee_8 = "[ee_8]", ee_9 = "[ee_9]", ee_10 = "[ee_10]",
			ee_11 = "[ee_11]", ee_12 = "[ee_12]", ee_13 = "[ee_13]", ee_14 = "[ee_14]", ee_15 = "[ee_15]",
			ee_16 = "[ee_16]", ee_17 = "[ee_17]", ee_18 = "[ee_18]", ee_19 = "[ee_19]", ee_20 = "[ee_20]",
			ee_21 = "[ee_21]", ee_22 = "[ee_22]", ee_23 = "[ee_23]", ee_24 = "[ee_24]", ee_25 = "[ee_25]",
			ee_26 = "[ee_26]", ee_27 = "[ee_27]", ee_28 = "[ee_28]", ee_29 = "[ee_29]", ee_30 = "[ee_30]",
			ee_31 = "[ee_31]", ee_32 = "[ee_32]", ee_33 = "[ee_33]", ee_34 = "[ee_34]", ee_35 = "[ee_35]";

	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
	private static final Map<String, String> emoticons = new HashMap<String, String>();

	static {
		// getFields lists only public fields. Adding an emoticon therefore needs a public ee_
		// constant plus a drawable of the same name. The private map and factory are never picked
		// up.
		for (Field field : SmileUtils.class.getFields()) {
			if (field.getName().startsWith("ee_")) {
				try {
					emoticons.put((String) field.get(null), field.getName());
				} catch (Exception e) {
				}
			}
		}
	}

	public static boolean addSmiles(Context context, Spannable spannable) {
		boolean hasChanges = false;
		String text = spannable.toString();
		for (Map.Entry<String, String> entry : emoticons.entrySet()) {
			int resId = context.getResources().getIdentifier(entry.getValue(), "drawable", context.getPackageName());
			// A code with no matching drawable stays as plain text.
			if (resId == 0)
				continue;
			int start = text.indexOf(entry.getKey());
			while (start >= 0) {
				int end = start + entry.getKey().length();
				// Existing ImageSpans over the range are left alone, so calling addSmiles twice
				// adds no duplicates. For example, "hi [ee_3]" gets one span from 3 to 9.
				if (spannable.getSpans(start, end, ImageSpan.class).length == 0) {
					spannable.setSpan(new ImageSpan(context, resId), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					hasChanges = true;
				}
				start = text.indexOf(entry.getKey(), end);
			}
		}
		return hasChanges;
	}

	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text);
		addSmiles(context, spannable);
		return spannable;
	}

	public static boolean containsKey(String key) {
		return emoticons.containsKey(key);
	}
}
