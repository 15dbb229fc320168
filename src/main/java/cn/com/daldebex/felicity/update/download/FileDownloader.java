/*
 * Downloads one HTTP resource into a file with several DownloadThread workers, each covering one
 * equal block, and stores per-thread progress through DownloadDao so an interrupted transfer can
 * resume. The constructor probes the URL once for its length and file name and loads any saved
 * progress. download then presizes the file, starts workers for unfinished blocks and polls every
 * 900 ms, replacing workers whose position is -1 and reporting the running total. Workers report
 * back concurrently through the synchronized addDownloaded and saveProgress.
 */
package cn.com.daldebex.felicity.update.download;

import android.content.Context;

import cn.com.daldebex.felicity.update.DownloadDao;
import cn.com.daldebex.felicity.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileDownloader {
	private DownloadDao dbHelper;

	private String url;

	private File saveFile;

	/**
	 * Slot i handles thread ID i+1, which is the key used in progressMap and in the database.
	 */
	private DownloadThread[] threads;

	private int fileSize = 0;

	private Context context;

	private int downloaded = 0;

	/**
	 * Maps each thread ID (1..threads.length) to the bytes that worker has written in its block.
	 */
	private Map<Integer, Integer> progressMap = new ConcurrentHashMap<Integer, Integer>();

	/**
	 * Bytes per worker, rounded up so that threads.length blocks cover fileSize.
	 */
	private int blockSize;

	private boolean finished;

	public FileDownloader(Context context, String url, File fileSaveDir,
			int threadNum) {
		HttpURLConnection conn = null;
		try {
			this.context = context;
			this.url = url;
			this.dbHelper = new DownloadDao(this.context);
			URL urlVar = new URL(this.url);
			if (!fileSaveDir.exists()) {
				fileSaveDir.mkdirs();
			}
			this.threads = new DownloadThread[threadNum];

			conn = (HttpURLConnection) urlVar
					.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept",
					"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			conn.setRequestProperty("Accept-Language", "zh-CN");
			conn.setRequestProperty("Referer", url);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.connect();
			FileDownloader.logResponseHeaders(conn);

			if (conn.getResponseCode() == 200) {
				// getContentLength gives -1 when the length is unknown, and the next check rejects
				// that.
				this.fileSize = conn.getContentLength();//根据响应获取文件大小
				if (this.fileSize <= 0)
					throw new RuntimeException("Unkown file size ");
				String filename = getFileName(conn);
				this.saveFile = new File(fileSaveDir, filename);//保存文件
				// Comparing canonical paths rejects any name that resolves outside fileSaveDir.
				if (!isInsideDirectory(fileSaveDir, this.saveFile))
					throw new RuntimeException("invalid file name ");

				Logger.logDebug("AAAA", "fileSaveDir=" + fileSaveDir
						+ " filename=" + filename + " saveFile="
						+ this.saveFile.toString());
				Map<Integer, Integer> logdata = this.dbHelper
						.getProgress(this.url);

				// Saved progress is summed only when it has exactly one entry per thread, and
				// otherwise download resets it. The keys must run 1..threads.length, or get(i + 1)
				// yields null.
				if (logdata.size() > 0) {
					for (Map.Entry<Integer, Integer> entry : logdata.entrySet())
						this.progressMap.put(entry.getKey(), entry.getValue());
				}

				if (this.progressMap.size() == this.threads.length) {
					for (int i = 0; i < this.threads.length; ++i) {
						this.downloaded += this.progressMap.get(i + 1);
					}
					log(" " + this.downloaded);
				}
				// Ceiling division: a fileSize of 10 with 3 threads gives 4, and a fileSize of 9
				// gives 3.
				this.blockSize = ((this.fileSize % this.threads.length == 0) ? this.fileSize
						/ this.threads.length
						: this.fileSize / this.threads.length + 1);
			} else {
				throw new RuntimeException("server no response ");
			}
		} catch (Exception e) {
			// Every failure, including the RuntimeExceptions thrown above, is logged and replaced
			// by one generic exception, so callers do not see the specific cause.
			log(e.toString());
			throw new RuntimeException("don't connection this url");
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	public boolean isFinished() {
		return this.finished;
	}

	public int getFileSize() {
		return this.fileSize;
	}

	protected synchronized void addDownloaded(int size) {
		this.downloaded += size;
	}

	/**
	 * Updates memory and the database together, so a restart resumes from the last saved offset.
	 */
	protected synchronized void saveProgress(int threadID, int progress) {
		this.progressMap.put(threadID, progress);
		this.dbHelper.updateProgress(this.url, threadID, progress);
	}

	/**
	 * Uses the text after the URL's last path separator. When that is blank, it scans the headers
	 * for content-disposition and takes the lowercased text after filename=. If that fails too, it
	 * invents a random .tmp name.
	 */
	private String getFileName(HttpURLConnection conn) {
		String filename = this.url.substring(this.url.lastIndexOf(47) + 1);

		if ((filename == null) || ("".equals(filename.trim()))) {
			int i = 0;
			String headerValue;
			while ((headerValue = conn.getHeaderField(i)) != null) {
				if ("content-disposition".equalsIgnoreCase(conn.getHeaderFieldKey(i))) {
					Matcher m = Pattern.compile(".*filename=(.*)").matcher(
							headerValue.toLowerCase());
					if (m.find()) {
						// getName keeps only the last path component, and "." and ".." are
						// refused.
						String name = new File(m.group(1)).getName();
						if (!"".equals(name.trim()) && !".".equals(name)
								&& !"..".equals(name))
							return name;
					}
				}
				++i;
			}

			filename = UUID.randomUUID() + ".tmp";
		}
		return filename;
	}

	/**
	 * Needs a constructor that succeeded. It blocks the calling thread until every worker is done
	 * and returns the byte total.
	 */
	public int download(ProgressListener listener) throws Exception {
		try {
			RandomAccessFile randOut = new RandomAccessFile(this.saveFile, "rw");
			if (this.fileSize > 0)
				randOut.setLength(this.fileSize);
			randOut.close();
			URL url = new URL(this.url);

			//appears for the first time
			if (this.progressMap.size() != this.threads.length) {
				// Without a complete saved record, every thread starts at offset 0 and the total
				// is reset.
				this.progressMap.clear();
				for (int i = 0; i < this.threads.length; ++i) {
					this.progressMap.put(Integer.valueOf(i + 1), Integer
							.valueOf(0));
				}

				this.downloaded = 0;
			}
			for (int i = 0; i < this.threads.length; ++i) {
				int downLength = this.progressMap.get(i + 1).intValue();
				// A worker starts only if its block is incomplete and the total has not reached
				// fileSize. A null slot counts as done in the polling loop.
				if ((downLength < this.blockSize)
						&& (this.downloaded < this.fileSize)) {
					this.threads[i] = new DownloadThread(this, url,
							this.saveFile, this.blockSize, downLength, i + 1);
					this.threads[i].setPriority(7);
					this.threads[i].start();
				} else {
					this.threads[i] = null;
				}
			}
			this.dbHelper.deleteProgress(this.url);
			this.dbHelper.insertProgress(this.url, this.progressMap);

			boolean allFinished = false;

			while (!allFinished) {
				Thread.sleep(900L);
				allFinished = true;
				for (int i = 0; i < this.threads.length; ++i) {
					if ((threads[i] == null) || (this.threads[i].isFinished())) {
						continue;
					}
					allFinished = false;
					// A worker whose position is -1 is replaced by a new one that resumes at that
					// thread's saved progress.
					if (this.threads[i].getPosition() != -1)
						continue;
					this.threads[i] = new DownloadThread(this, url,
							this.saveFile, this.blockSize, ((Integer)
							this.progressMap.get(i + 1))
									.intValue(), i + 1);

					this.threads[i].setPriority(7);
					this.threads[i].start();
				}
				if (listener == null) continue;
				listener.onProgress(this.downloaded);
			}

			// Saved progress is kept unless the total equals fileSize exactly, so a short download
			// can resume later.
			if (this.downloaded == this.fileSize)
				this.dbHelper.deleteProgress(this.url);
		} catch (Exception e) {
			log(e.toString());
			throw new Exception("file download error");
		}
		return this.downloaded;
	}

	/**
	 * Stops at the first null header value. Index 0 can have a null key, and a repeated key keeps
	 * only its last value.
	 */
	public static Map<String, String> getResponseHeaders(HttpURLConnection conn) {
		Map<String, String> responseHeaders = new LinkedHashMap<String, String>();
		int i = 0;

		while (true) {
			String headerValue = conn.getHeaderField(i);
			if (headerValue == null) {
				break;
			}

			responseHeaders.put(conn.getHeaderFieldKey(i), headerValue);
			++i;
		}

		return responseHeaders;
	}

	public static void logResponseHeaders(HttpURLConnection conn) {
		for (Map.Entry<String, String> entry : getResponseHeaders(conn).entrySet()) {
			String key = (entry.getKey() != null) ? entry.getKey() + ":" : "";
			log(key + entry.getValue());
		}
	}

	private static void log(String msg) {
		Logger.logWarning("FileDownloader", msg);
	}

	private static boolean isInsideDirectory(File dir, File file)
			throws IOException {
		// The trailing separator stops a sibling such as /data/dl2 from counting as inside
		// /data/dl.
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator))
			base = base + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}
}
