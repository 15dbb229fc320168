/*
 * Saves a bitmap as face_photo.jpg in DCIM/Camera on external storage, creating the folder the
 * first time initPath runs and reusing the cached path afterwards.
 */
package cn.com.daldebex.felicity.camera;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
	//目标文件夹路径
	private static final String DST_FOLDER_NAME = "DCIM/Camera";
	private static final String TAG = "Daldebex";
	private static final File parentPath = Environment.getExternalStorageDirectory();
	private static String storagePath = "";
	private static String initPath(){
		// The empty string marks the path as not yet resolved, so it is built and the folder
		// checked only once per process; mkdir creates just the last level.
		if(storagePath.equals("")){
			storagePath = parentPath.getAbsolutePath()+"/"+DST_FOLDER_NAME;
			File f = new File(storagePath);
			if (!f.exists()) {
				f.mkdir();
			}
		}
		return storagePath;
	}
	/** 
	 * 把位图存到SD卡上 
	 * @param bitmap 
	 */  
	public static void saveBitmap(Bitmap bitmap){
		String path = initPath();
		// The name is fixed, so every call overwrites the previous photo.
		String jpegName = path +"/"+"face_photo"+".jpg";
		Log.i(TAG, "saveBitmap:jpegName = " + jpegName);
		try {
			FileOutputStream fout = new FileOutputStream(jpegName);
			BufferedOutputStream bos = new BufferedOutputStream(fout);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			// The bitmap is recycled on success and on IOException alike, so callers must not draw
			// it after this call.
			bitmap.recycle();
			bos.flush();
			bos.close();
			Log.i(TAG, "saveBitmap成功");
		} catch (IOException e) {
			Log.i(TAG, "saveBitmap:失败");
			bitmap.recycle();
			e.printStackTrace();
		}
	}
}
