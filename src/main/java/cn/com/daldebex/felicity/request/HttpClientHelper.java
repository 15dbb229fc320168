/*
 * Sends form-encoded POST requests through one lazily built, shared HttpClient and returns the
 * response body as text. A non-200 status, a missing entity or any exception all return
 * AppConstants.requestFailedJson, so callers get a string in every case. When cookieStore is set,
 * it is installed on the client before each request.
 */
package cn.com.daldebex.felicity.request;

import cn.com.daldebex.felicity.config.AppConstants;
import cn.com.daldebex.felicity.utils.Logger;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpClientHelper {
	private static DefaultHttpClient httpClient;
	private static CookieStore cookieStore;

	/**
	 * synchronized so that first calls from several threads at once build only one client.
	 */
	private static synchronized DefaultHttpClient getHttpClient() {
		if (httpClient == null) {

			BasicHttpParams params = new BasicHttpParams();
			// 设置一些基本参数
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			// This default covers only content with no declared charset; the form body sets UTF-8
			// itself, and EntityUtils.toString falls back to ISO-8859-1 when the response declares
			// no charset.
			HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
			// With Expect: 100-continue, the client sends headers first and waits for the server's
			// go-ahead before the body.
			HttpProtocolParams.setUseExpectContinue(params, true);

			// In milliseconds: 1 s to get a pooled connection, 5 s to connect, and 10 s of silence
			// allowed while reading.
			ConnManagerParams.setTimeout(params, 1000);
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 10000);

			// A pooling connection manager lets the shared client serve several background tasks
			// at once.
			httpClient = new DefaultHttpClient(new org.apache.http.impl.conn.PoolingClientConnectionManager(), params);
			// The HTTP proxy setting, as HttpURLConnection honours it.
			String proxyHost = System.getProperty("http.proxyHost");
			if (proxyHost != null) {
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						new HttpHost(proxyHost, Integer.getInteger("http.proxyPort", 80)));
			}
		}
		return httpClient;
	}

	public static String post(String url, String[] keys, String[] values) {
		try {
			HttpPost post = new HttpPost(new URI(url));
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			// Fields are added only when both arrays exist and have equal length; otherwise the
			// request still goes out with an empty form body.
			if (keys != null && values != null && keys.length == values.length) {
				for (int i = 0; i < keys.length; i++) {
					Logger.logDebug("post", keys[i]+":"+values[i]);
					nameValuePairs
							.add(new BasicNameValuePair(keys[i], values[i]));
				}
			}

			Logger.logDebug("post", url);

			UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(
					nameValuePairs, "UTF-8");// 设置以发“指定编码”的方式提交数据
			post.setEntity(urlEncodedFormEntity);// 设置发送的实体数据
			
			if(cookieStore != null){
				getHttpClient().setCookieStore(cookieStore);
			}
			
			HttpResponse response = getHttpClient().execute(post);

			int statusCode = response.getStatusLine().getStatusCode();
			Logger.logDebug("post statusCode", statusCode+"");
			if (statusCode == org.apache.http.HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String result = null;
				// A 200 response with no body returns the failure JSON as well.
				if (entity != null) {
					result = EntityUtils.toString(entity);
					Logger.logDebug("post result", result);
					return result;
				}else
				{
					Logger.logVerbose("post result with err", AppConstants.requestFailedJson);
					return AppConstants.requestFailedJson;
				}
			} else {
				// Consuming the body releases the connection back to the pool; otherwise it would
				// stay leased.
				EntityUtils.consume(response.getEntity());
				Logger.logVerbose("post result with err",
						AppConstants.requestFailedJson);
				return AppConstants.requestFailedJson;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.logVerbose("post result with err",
					AppConstants.requestFailedJson);
			return AppConstants.requestFailedJson;
		}
	}
	
}
