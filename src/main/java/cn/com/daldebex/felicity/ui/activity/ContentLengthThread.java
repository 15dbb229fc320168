/*
 * Runs on its own thread to read the Content-Length that a URL reports into the activity's
 * contentLength, then sends message 777 to the activity's handler.
 */
package cn.com.daldebex.felicity.ui.activity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ContentLengthThread extends Thread {
	final RegulateInfoActivity activity;
	private final String url;

	ContentLengthThread(RegulateInfoActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(this.url);
			urlConnection = (HttpURLConnection) url.openConnection();
			// HttpURLConnection gives -1 here when the length is not known.
			activity.contentLength = urlConnection.getContentLength();
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			// Sent from finally, so 777 arrives even on a malformed URL or an I/O failure;
			// contentLength then keeps its earlier value.
			activity.handler.sendEmptyMessage(777);
		}
	}
}
