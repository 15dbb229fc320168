/*
 * Holds a public, static, non-final version string.
 */
package com.wellevio.android;

public class SinConstants {
	public static String VERSION = "1.0";
}
