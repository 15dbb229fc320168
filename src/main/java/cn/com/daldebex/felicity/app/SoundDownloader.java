/*
 * Downloads one voice-message file on its own thread into AppConstants.soundMsgDir. Bytes go first
 * to a ".tmp" file, which is renamed to the final name only after the transfer checks out. The
 * listener gets progress after each chunk, then either onComplete with the absolute path or
 * onFailure. All callbacks run on this background thread.
 */
package cn.com.daldebex.felicity.app;

import cn.com.daldebex.felicity.config.AppConstants;
import cn.com.daldebex.felicity.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SoundDownloader extends Thread {
	public interface DownloadListener {
		void onComplete(String path);

		void onFailure();

		/**
		 * total is -1 when the server sends no length.
		 */
		void onProgress(int received, int total);
	}

	private String remoteUrl;
	private DownloadListener listener;

	public SoundDownloader(String remoteUrl, DownloadListener listener) {
		this.remoteUrl = remoteUrl;
		this.listener = listener;
	}

	@Override
	public void run() {
		// The file name is the text after the last '/', so ".../voice/a1.amr" gives "a1.amr"; with
		// no '/', lastIndexOf gives -1 and the whole URL is used.
		File file = new File(AppConstants.soundMsgDir, remoteUrl.substring(remoteUrl.lastIndexOf('/') + 1));
		File temp = new File(file.getPath() + ".tmp");
		try {
			// Creates the directory on demand, since AppConstants only creates the base folder.
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(remoteUrl).openConnection();
			// Returns -1 when the length is unknown, which turns off the size check below.
			int total = conn.getContentLength();
			int received = 0;
			try (InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(temp)) {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					received += len;
					// Reports cumulative bytes, for example 4096 and then 8192 of a 10000-byte
					// file.
					listener.onProgress(received, total);
				}
			} finally {
				// The connection is closed whether reading succeeds or throws.
				conn.disconnect();
			}
			// && binds tighter than ||, so this fails when a known length does not match the bytes
			// received; the rename is attempted only when that check passes.
			if (total > 0 && received != total || !temp.renameTo(file))
				throw new Exception("incomplete download");
			listener.onComplete(file.getAbsolutePath());
		} catch (Exception e) {
			Logger.logWarning("SoundDownloader", remoteUrl + " " + e);
			// Removes the partial temp file on every failure path before reporting failure.
			temp.delete();
			listener.onFailure();
		}
	}
}
