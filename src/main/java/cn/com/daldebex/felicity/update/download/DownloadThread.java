/*
 * Downloads one fixed-size block of a file over HTTP into its slot of a shared local file,
 * resuming from the bytes already saved. Thread ids start at 1. Each written chunk is reported to
 * the FileDownloader both as this thread's saved position and as bytes added to the running total.
 * Callers poll isFinished and getPosition. A failed run leaves isFinished false and getPosition at
 * -1.
 */
package cn.com.daldebex.felicity.update.download;

import cn.com.daldebex.felicity.utils.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {
	private File saveFile;
	private URL downUrl;
	private int blockSize;
	private int threadId;
	private int downLength;
	private boolean finished;
	private FileDownloader downloader;

	public DownloadThread(FileDownloader downloader, URL downUrl, File saveFile,
			int blockSize, int downLength, int threadId) {
		this.downloader = downloader;
		this.downUrl = downUrl;
		this.saveFile = saveFile;
		this.blockSize = blockSize;
		this.downLength = downLength;
		this.threadId = threadId;
	}

	@Override
	public void run() {
		// A block that saved progress already shows as complete needs no request.
		if (downLength >= blockSize) {
			finished = true;
			return;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) downUrl.openConnection();
			InputStream in = null;
			RandomAccessFile out = null;
			try {
				conn.setConnectTimeout(5 * 1000);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Referer", downUrl.toString());
				conn.setRequestProperty("Charset", "UTF-8");
				// The byte range for this block: for example, blockSize 1000, threadId 2 and
				// downLength 300 give bytes=1300-1999.
				int startPos = blockSize * (threadId - 1) + downLength;
				int endPos = blockSize * threadId - 1;
				conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
				in = conn.getInputStream();
				byte[] buffer = new byte[1024];
				int len;
				out = new RandomAccessFile(saveFile, "rwd");
				out.seek(startPos);
				// Each read is capped at the bytes left in the block, so the thread never writes
				// into the next block, even if the server sends more.
				while (downLength < blockSize && (len = in.read(buffer, 0, Math.min(buffer.length, blockSize - downLength))) != -1) {
					out.write(buffer, 0, len);
					downLength += len;
					downloader.saveProgress(threadId, downLength);
					downloader.addDownloaded(len);
				}
			} finally {
				try {
					if (out != null) out.close();
				} finally {
					try {
						if (in != null) in.close();
					} finally {
						conn.disconnect();
					}
				}
			}
			finished = true;
		} catch (Exception e) {
			Logger.logWarning("DownloadThread", "Thread " + threadId + ":" + e);
			downLength = -1;
		}
	}

	public boolean isFinished() {
		return finished;
	}

	public long getPosition() {
		return downLength;
	}
}
