/*
 * File helpers: an existence check and a recursive delete that renames the target first.
 */
package cn.com.daldebex.felicity.utils;

import java.io.File;

public class FileUtils {
	private static String TAG = "FileUtil";

	public static boolean fileExists(String absoluteFilePath) {
		Logger.logWarning("fullFileName", absoluteFilePath);
		return new File(absoluteFilePath).exists();
	}

	public static boolean deleteRecursively(File root) throws Exception {
		// rename first so the path can be reused while deleting
		File renamed = new File(root.getAbsolutePath()
				+ System.currentTimeMillis());
		// The rename result is not checked, so if the rename fails, renamed does not exist and the
		// method returns false without deleting root.
		root.renameTo(renamed);
		if (renamed.isDirectory()) {
			String[] children = renamed.list();
			for (int i = 0; i < children.length; i++) {
				// Stops at the first child that cannot be deleted.
				if (!deleteRecursively(new File(renamed, children[i]))) {
					return false;
				}
			}
		}
		return renamed.delete();
	}
}
