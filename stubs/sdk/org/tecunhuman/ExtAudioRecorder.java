/* Stand-in for the org.tecunhuman voice recorder (absent from the project): a plain AAC recorder over android.media.MediaRecorder. */
package org.tecunhuman;

import android.media.MediaRecorder;
import android.util.Log;

public class ExtAudioRecorder {
	private static final String TAG = "ExtAudioRecorder";
	private MediaRecorder recorder = new MediaRecorder();
	private boolean recording;

	public static ExtAudioRecorder getInstanse(boolean compressed) {
		return new ExtAudioRecorder();
	}

	private ExtAudioRecorder() {
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		} catch (RuntimeException e) {
			Log.e(TAG, "no microphone", e);
			release();
		}
	}

	public void setOutputFile(String path) {
		if (recorder != null) recorder.setOutputFile(path);
	}

	public void prepare() {
		try {
			if (recorder != null) recorder.prepare();
		} catch (Exception e) {
			Log.e(TAG, "prepare failed", e);
		}
	}

	public void start() {
		try {
			if (recorder != null) {
				recorder.start();
				recording = true;
			}
		} catch (Exception e) {
			Log.e(TAG, "start failed", e);
		}
	}

	public void stop() {
		try {
			if (recording) recorder.stop();
		} catch (Exception e) {
			Log.e(TAG, "stop failed", e);
		}
		recording = false;
	}

	public void release() {
		stop();
		if (recorder != null) recorder.release();
		recorder = null;
	}
}
