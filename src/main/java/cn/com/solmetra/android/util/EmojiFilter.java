/*
 * Reports whether a string holds any code point outside a set of emoji-related ranges; an empty
 * string gives false.
 */
package cn.com.solmetra.android.util;

public class EmojiFilter {
	public static boolean containsNonEmoji(String source) {
		for (int i = 0; i < source.length();) {
			int cp = source.codePointAt(i);
			if (!(cp >= 0x1F000 || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2B00 && cp <= 0x2BFF) || cp == 0xFE0F || cp == 0x200D))
				return true;
			i += Character.charCount(cp);
		}
		return false;
	}
}
