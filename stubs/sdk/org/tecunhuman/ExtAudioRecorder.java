/* Stand-in for the org.tecunhuman voice recorder (absent from the project): records 16-bit mono PCM from the microphone into the output file over android.media.AudioRecord. */
package org.tecunhuman;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.FileOutputStream;

public class ExtAudioRecorder {
	private static final String TAG = "ExtAudioRecorder";
	private static final int RATE = 8000, MAX_BYTES = RATE * 2 * 60;
	private AudioRecord recorder;
	private String path;
	private Thread thread;
	private volatile boolean recording;

	public static ExtAudioRecorder getInstanse(boolean compressed) {
		return new ExtAudioRecorder();
	}

	public void setOutputFile(String path) {
		this.path = path;
	}

	public void prepare() {
		try {
			int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 3200);
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		} catch (RuntimeException e) {
			Log.e(TAG, "no microphone", e);
		}
	}

	public void start() {
		if (recorder == null || path == null || recording) return;
		try {
			final FileOutputStream out = new FileOutputStream(path);
			recorder.startRecording();
			recording = true;
			thread = new Thread() {
				public void run() {
					byte[] buf = new byte[3200];
					try {
						for (int total = 0, n; recording && total < MAX_BYTES; total += Math.max(n, 0))
							if ((n = recorder.read(buf, 0, buf.length)) > 0) out.write(buf, 0, n);
						out.close();
					} catch (Exception e) {
						Log.e(TAG, "write failed", e);
					}
				}
			};
			thread.start();
		} catch (Exception e) {
			Log.e(TAG, "start failed", e);
		}
	}

	public void stop() {
		if (!recording) return;
		recording = false;
		try {
			thread.join();
			recorder.stop();
		} catch (Exception e) {
			Log.e(TAG, "stop failed", e);
		}
	}

	public void release() {
		stop();
		if (recorder != null) recorder.release();
		recorder = null;
	}
}
