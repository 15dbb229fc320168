/*
 * Callback that receives the running byte total, which FileDownloader.download sends after each
 * 900 ms poll.
 */
package cn.com.daldebex.felicity.update.download;

public interface ProgressListener {
	public void onProgress(int size);
}
