/*
 * Downloads one audio file on its own thread into a temporary file with a .bm suffix, reporting
 * progress both to the caller's Handler and to a DownloadNotification. On success, the temporary
 * file is renamed, the sound is recorded through MusicDBHelper, the handler gets a finish message
 * and a toast is shown. Otherwise, the handler gets message 667, the notification is removed and
 * the partial file is deleted. DaldebexApp.downloadProgress is reset to 0 in both outcomes.
 */
package cn.com.daldebex.felicity.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.daldebex.felicity.config.AppConstants;
import cn.com.daldebex.felicity.db.MusicDBHelper;
import cn.com.daldebex.felicity.model.Sound;
import cn.com.daldebex.felicity.utils.Logger;
import cn.com.daldebex.felicity.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.lorvovan.d3utils.widget.D3Toast;

public class MusicDownloadThread extends Thread {
	private String url;
	private String savePath;
	private Handler handler;
	private Sound sound;
	private DownloadNotification notification;
	private Context context;
	private String fileName;
	private String tempSuffix = ".bm";
	public MusicDownloadThread(Context context, String url,  Sound sound,
			Handler handler) {
		this.context = context;
		this.url = url;
		this.sound = sound;
		this.handler = handler;
		fileName = StringUtils.getFileExtension(url);
		savePath = StringUtils.getMusicLocalName(sound.getFilePath());
		// Creating the thread already posts the progress notification, before start is called.
		notification = new DownloadNotification(context);
	}
	@Override
	public void run() {
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		File file = null;
		int filelength = 0;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
			.openConnection();
			inputStream = conn.getInputStream();
			new File(AppConstants.soundDir).mkdir();
			file = new File(savePath + tempSuffix);
			file.createNewFile();
			outputStream = new FileOutputStream(file);
			byte[] buffer = new byte[1024 * 4];
			int index = -1;
			float percent = 0;
			filelength = conn.getContentLength();
			while ((index = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, index);
				// percent is a 0..1 fraction rounded to two decimals, and Locale.US keeps '.' as
				// the separator so Float.valueOf can parse it. Example: 1024 of 4096 bytes gives
				// "0.25", which goes to the handler as 0.25 and to the notification as 25. With no
				// declared length, percent stays 0.
				percent = filelength > 0 ? Float.valueOf(new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US))
				.format((float) file.length() / filelength)) : 0;
				// One 666 message, with extra_is_finish false, is sent for every read of up to 4
				// KB.
				Message msg = new Message();
				msg.what = 666;
				Bundle bundle = new Bundle();
				bundle.putBoolean("extra_is_finish", false);
				bundle.putFloat("extra_filelength", filelength);
				bundle.putFloat("extra_download_percent", percent);
				msg.setData(bundle);
				handler.sendMessage(msg);
				notification.updateProgress((int)(percent * 100));
			}
			// With no Content-Length (-1), the expected length becomes the number of bytes read,
			// so the completion check below passes once the stream has ended.
			if (filelength < 0) {
				filelength = (int) file.length();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A download counts as complete only when the file length equals Content-Length
			// (or the whole stream was read when no length was declared).
			// A failure before the file was created is reported as a failure too.
			if (file != null && file.length() == filelength) {
				Logger.logVerbose("MusicDownLoader", "MusicDownLoader:音乐下载完成");
				Message msg = new Message();
				msg.what = 666;
				Bundle bundle = new Bundle();
				bundle.putBoolean("extra_is_finish", true);
				msg.setData(bundle);
				// The final name is savePath followed by fileName, which
				// StringUtils.getFileExtension builds from the URL.
				file.renameTo((new File(savePath + fileName)));
				MusicDBHelper.getInstance(context).insert(sound, true);
				handler.sendMessage(msg);
				DaldebexApp.downloadProgress = 0;
				notification.showFinished();
				// This worker thread has no Looper, so the toast is shown from the main one.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						D3Toast.makeText(context, sound.getTitle() + " 下载完成");
					}
				});
			}else{
				Logger.logVerbose("MusicDownLoader", "异常错误");
				handler.sendEmptyMessage(667);
				DaldebexApp.downloadProgress = 0;
				notification.dismiss();				
				if (file != null) file.delete();
			}
			try {
				if (outputStream != null) outputStream.close();
				if (inputStream != null) inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		super.run();
	}
}
