/* Stand-in for the Easemob chat SDK (not served by any registry): a small in-memory chat. */
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

public class o {
	private final Handler handler;
	private MediaRecorder recorder;
	private File file;
	private long startTime;
	private volatile boolean recording;

	public o(Handler handler) {
		this.handler = handler;
	}

	public String a(String dir, String user, Context context) throws IOException {
		a();
		File d = new File(dir != null ? dir : context.getExternalFilesDir(null) + "/voice");
		d.mkdirs();
		file = new File(d, a(user));
		final MediaRecorder r = recorder = new MediaRecorder();
		r.setAudioSource(MediaRecorder.AudioSource.MIC);
		r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		r.setOutputFile(file.getAbsolutePath());
		r.prepare();
		r.start();
		startTime = System.currentTimeMillis();
		recording = true;
		new Thread() {
			@Override
			public void run() {
				try {
					while (recording && recorder == r) {
						handler.sendEmptyMessage(Math.min(13, r.getMaxAmplitude() * 14 / 32768));
						Thread.sleep(100);
					}
				} catch (Exception e) {
				}
			}
		}.start();
		return file.getAbsolutePath();
	}

	public void a() {
		if (recorder == null)
			return;
		try {
			b();
		} catch (Exception e) {
		}
		file.delete();
		file = null;
	}

	public int b() {
		if (recorder == null)
			return 0;
		recording = false;
		try {
			recorder.stop();
		} finally {
			recorder.release();
			recorder = null;
		}
		if (file == null || !file.exists() || file.length() == 0)
			return -1011;
		return (int) ((System.currentTimeMillis() - startTime) / 1000);
	}

	public boolean c() {
		return recording;
	}

	public String d() {
		return file == null ? null : file.getAbsolutePath();
	}

	public String a(String user) {
		return user + System.currentTimeMillis() + ".amr";
	}
}
