/*
 * Callback interface through which a download reports its size as an int.
 */
package cn.com.daldebex.apkdownload.net.download;

/**
 * 下载监听类
 */
public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
