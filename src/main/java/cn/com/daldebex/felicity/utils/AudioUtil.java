/*
 * Returns the file size in 1024-based units: unit 1 gives bytes and unit 2 gives kilobytes.
 */
package cn.com.daldebex.felicity.utils;

import java.io.File;

public class AudioUtil {

	public static double getFileSize(String path, int unit) {
		return new File(path).length() / Math.pow(1024, unit - 1);
	}
}
