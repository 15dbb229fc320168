/*
 * Downloads one track over HTTP on its own thread into the music cache directory and reports
 * progress to a Handler. run records the cache path before writing and copies the body in 4 KB
 * chunks while PlayMusicActivity.isDownLoadMusicCache stays true. It sends a CACHEPROGRESS message
 * after each chunk. The finally block then either sends a done message or deletes the file.
 */
package cn.com.solmetra.android.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.daldebex.felicity.EmotionalTraining.PlayMusicActivity;
import cn.com.daldebex.felicity.SConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LoadMusicCache extends Thread {
	/**
	 * These are Message.what values; receivers tell progress (2) from size (3) messages by them.
	 */
	public static final int CACHEPROGRESS = 2;
	public static final int CACHEFILESIZE = 3;
	private String url, saveName;
	private Handler handler;

	public LoadMusicCache(String url, String saveName, Handler handler) {
		this.url = url;
		this.saveName = saveName;
		this.handler = handler;
	}

	@Override
	public void run() {
		int filelength = 0;
		URL murl = null;
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		FileUtil fileUtils = new FileUtil();
		File musicFile = null;
		try {
			murl = new URL(url);
			conn = (HttpURLConnection) murl.openConnection();
			in = conn.getInputStream();
			File cacheCanche = new File(SConstants.music_save_url);
			cacheCanche.mkdir();
			musicFile = new File(SConstants.music_save_url + saveName);
			musicFile.createNewFile();
			// The path is published before any bytes arrive, so it names a file that is still
			// being filled.
			DaldebexUtil.setMusicCachePath(SConstants.music_save_url
					+ saveName);
			out = new FileOutputStream(musicFile);
			byte[] data = new byte[4096];

			// This is -1 when the server sends no length; the percent is then 0, and the length is
			// set after the loop.
			filelength = conn.getContentLength();// 总长度
			int count = 0;
			// stop as soon as the download flag is cleared
			while ((count = in.read(data)) != -1 && PlayMusicActivity.isDownLoadMusicCache) {
				out.write(data, 0, count);
				DecimalFormat fnum = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
				// The ratio is rounded to two places with US symbols so Float.valueOf can parse it
				// under any default locale, then scaled: 1000 of 4000 bytes gives "0.25", then
				// 25.0, sent as per 25.
				float per = filelength > 0 ? Float.valueOf(fnum.format((float) musicFile.length() / filelength)) * 100 : 0;
				Message msg = new Message();
				msg.what = LoadMusicCache.CACHEPROGRESS;
				Bundle b = new Bundle();
				b.putBoolean("MUSICCACHE_DONE", false);
				b.putFloat("filelength", filelength);
				b.putInt("per", (int)per);
				msg.setData(b);
				handler.sendMessage(msg);
			}
			// With no declared length, a stream read to its end takes the file size as its length,
			// so the size check in finally passes.
			if (filelength < 0 && count == -1) {
				filelength = (int) musicFile.length();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
            if (musicFile != null) {
                // Done is reported only when the file size equals the declared length (or the whole
                // stream was read when no length was declared); a cancelled
                // or broken download is logged and its partial file removed, so it is not later
                // taken for a saved track.
                if (musicFile.length() == filelength) {
                    Log.e("Daldebex", "LoadMusicCache:音乐缓存下载完成");
                    Message msg = new Message();
                    msg.what = LoadMusicCache.CACHEPROGRESS;
                    Bundle b = new Bundle();
                    b.putBoolean("MUSICCACHE_DONE", true);
                    msg.setData(b);
                    // The done message carries only the flag, with no per or filelength.
                    handler.sendMessage(msg);
                }else
                {
                	Log.e("Daldebex", "异常错误");
                	musicFile.delete();
                }
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
		}
		super.run();
	}
	
	/**
	 * Posts the size under key CacheSize with what set to CACHEFILESIZE; run does not call it.
	 */
	public void sendSize(int filesize) {
		Message msg = new Message();
		msg.what = LoadMusicCache.CACHEFILESIZE;
		Bundle b = new Bundle();
		b.putInt("CacheSize", filesize);
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
