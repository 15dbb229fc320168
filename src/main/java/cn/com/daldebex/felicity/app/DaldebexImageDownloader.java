/*
 * Downloads images for the image loader, asking for gzip-compressed responses and inflating them
 * when the server answers with gzip encoding. The network stream follows up to five redirects and
 * drains the error stream on failure. It is then wrapped in a 32 KB buffer that reports the
 * declared Content-Length.
 */
package cn.com.daldebex.felicity.app;

import android.content.Context;

import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

class DaldebexImageDownloader extends BaseImageDownloader {

	DaldebexImageDownloader(Context context) {
		super(context);
	}

	@Override
	public InputStream getStream(String imageUri, Object extra)
			throws IOException {
		return super.getStream(imageUri, extra);
	}

	@Override
	protected InputStream getStreamFromNetwork(String imageUri, Object extra)
			throws IOException {
		HttpURLConnection conn = createConnection(imageUri, extra);
		conn.setRequestProperty("accept-encoding", "gzip");
		int redirectCount = 0;
		// follow up to 5 redirects
		while (conn.getResponseCode() / 100 == 3
				&& redirectCount < 5) {
			// Each hop opens a fresh connection to the Location header and disconnects the
			// previous one. After the fifth hop the loop stops, whatever the status.
			String location = conn.getHeaderField("Location");
			conn.disconnect();
			conn = createConnection(location, extra);
			redirectCount++;
		}
		InputStream imageStream = null;
		try {
			imageStream = conn.getInputStream();
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				imageStream = new GZIPInputStream(imageStream);
			}
		} catch (IOException e) {
			// Drain and close the error stream
			IoUtils.readAndCloseStream(conn.getErrorStream());
			throw e;
		}
		// getContentLength returns -1 when the header is absent, and that value is passed through
		// unchanged.
		return new ContentLengthInputStream(
				new BufferedInputStream(imageStream, 32768),
				conn.getContentLength());
	}
}
