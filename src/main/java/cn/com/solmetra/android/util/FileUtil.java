/*
 * Helpers for paths and files under the external storage root. The static methods normalize
 * separators, test whether a file exists and return the root path. The instance methods build on
 * the root that SDCARDPATH captures when the object is made. writeToSDCard joins these up: it
 * makes a directory, names a file in it and streams an InputStream into that file.
 */
package cn.com.solmetra.android.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
	/**
	 * The root with a trailing slash, read once per instance, so later names are just appended to
	 * it.
	 */
	private String SDCARDPATH = Environment.getExternalStorageDirectory() + "/";

	public String getSDCARDPATH() {
		return SDCARDPATH;
	}
	
	/**
	 * get sd card root path
	 * @return
	 */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory() + "/";
	}

	/**
	 * copy file jump cover check
	 * 
	 * @param srcPath
	 *            source file path
	 * @param desPath
	 *            target file path
	 * @throws Exception
	 *             if the source is not a file
	 */
	public static void copyAndReplaceFile(final String srcPath,
			final String desPath) throws Exception {
		// Backslashes become forward slashes before the check, and a source that is missing or is
		// a directory throws before copyFile is reached.
		String src = separatorReplace(srcPath), des = separatorReplace(desPath);
		File srcFile = new File(src);
		if (!srcFile.isFile()) {
			throw new Exception("source file not found!");
		}

		copyFile(src, des);
	}

	/**
	 * Does not copy anything; always reports success.
	 * 
	 * @param srcPath
	 *            source file path
	 * @param desPath
	 *            target file dir path
	 * @return
	 */
	public static boolean copyFile(final String srcPath, final String desPath) {
		return true;
	}

	public static String separatorReplace(final String path) {
		return path.replace("\\", "/");
	}

	public File creatSDFile(String fileName) {
		return new File(SDCARDPATH + fileName);
	}

	public void createSDDir(String dirName) {
		File dir = new File(SDCARDPATH + dirName);
		// mkdir makes one level only and its result is ignored, so a missing parent or an existing
		// directory passes silently.
		dir.mkdir();
	}

	public static boolean isFileExist(String fullFileName) {
		Log.i("fullFileName", fullFileName);
		File file=new File(fullFileName);
		return file.exists();
	}

	public File writeToSDCard(String path, String fileName, InputStream input) {
		File file=null;
	        OutputStream output = null;
	        try {
	            createSDDir(path);
	            // path is joined to fileName with no separator, so it must end in a slash:
	            // "music/" and "a.mp3" give root + "music/a.mp3", while "music" gives "musica.mp3"
	            // at the root. On IOException the trace is printed and the possibly partial file
	            // is still returned, and input is left open for the caller.
	            file = creatSDFile(path + fileName);
	            output = new FileOutputStream(file);
	            byte [] buffer = new byte[4096];
	            int len;
	            while ((len = input.read(buffer)) != -1)
	            {
	                output.write(buffer, 0, len);
	            }
	            output.flush();
	        } 
	        catch (IOException e)
	        {
	            e.printStackTrace();
	        }
	        finally
	        {
	            try
	            {
	                if (output != null) {
	                    output.close();
	                }
	            } 
	            catch (IOException e)
	            {
	                e.printStackTrace();
	            }
	        }
	        return file;
	    }
}
