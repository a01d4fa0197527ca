/*
 * Performs a single HTTP exchange off the UI thread. The caller builds it with a URL, a timeout in
 * seconds, optional form pairs and a Handler, then starts the thread. run() adds headers taken
 * from DeviceInfo, with country and language optionally overridden, and POSTs when pairs are
 * given. It reads a 200 body fully into memory and reports through one empty message to the
 * handler. Handler code should read isDownloadStream only after getting what 0.
 */
package com.lge.sdk.http;

import android.content.Context;
import android.os.Handler;

import com.lge.sdk.common.DeviceInfo;
import com.lge.sdk.common.IABLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * One request to the billing server on its own thread, with the device's X-LG headers. The pairs,
 * when given, are POSTed form-encoded, else the URL is fetched with GET. When the whole body has
 * been read, isDownloadStream holds it and the handler gets 0; on failure the stream stays null
 * and the handler gets the HTTP status, or -1 when no answer came.
 */
public class HttpManager extends Thread {

	private final String TAG = "HttpManager";

	URL mUrl;
	Context mContext;
	/**
	 * Seconds, not milliseconds: 30 becomes a 30000 ms connect timeout and the same read timeout.
	 */
	int mTimeOut;
	/**
	 * Null means GET; an empty list still gives a POST, with an empty body.
	 */
	List<NameValuePair> mNameValuePairs;
	Handler mHandler;
	/**
	 * A null country or language falls back to the value DeviceInfo derives for the device.
	 */
	String mCountry = null;
	String mLanguage = null;

	public InputStream isDownloadStream = null;

	public HttpManager(URL url, Context context, int iTimeOut, List<NameValuePair> nameValuePairs, Handler handler) {
		mUrl = url;
		mContext = context;
		mTimeOut = iTimeOut;
		mNameValuePairs = nameValuePairs;
		mHandler = handler;
	}

	public HttpManager(URL url, Context context, int iTimeOut, List<NameValuePair> nameValuePairs, Handler handler, String country, String language) {
		this(url, context, iTimeOut, nameValuePairs, handler);
		mCountry = country;
		mLanguage = language;
	}

	@Override
	public void run() {
		// Stays -1 when the exception comes before any status is read, so the handler can tell "no
		// answer" from an HTTP code.
		int what = -1;
		try {
			DeviceInfo device = new DeviceInfo(mContext, mUrl.getHost());
			HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
			conn.setConnectTimeout(mTimeOut * 1000);
			conn.setReadTimeout(mTimeOut * 1000);
			conn.setRequestProperty("Accept", device.LGAccept);
			conn.setRequestProperty("X-LG-Agent", device.LGAgent);
			conn.setRequestProperty("X-LG-Country", mCountry != null ? mCountry : device.LGCountry);
			conn.setRequestProperty("X-LG-Language", mLanguage != null ? mLanguage : device.LGLanguage);
			conn.setRequestProperty("X-LG-Model", device.LGModel);
			conn.setRequestProperty("X-LG-Platform", device.LGPlatform);
			conn.setRequestProperty("X-LG-Connection", device.LGConnection);
			conn.setRequestProperty("X-LG-DeviceID", device.LGDeviceID);
			conn.setRequestProperty("X-LG-IABSDK-KEY", device.LGIabSdkKey);

			if (mNameValuePairs != null) {
				StringBuilder form = new StringBuilder();
				for (NameValuePair pair : mNameValuePairs) {
					if (form.length() > 0) form.append('&');
					// Name and value are each URL-encoded, so the pair ("a b", "x&y") is sent as
					// a+b=x%26y and cannot break the & separators.
					form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
				// Output must be enabled before getOutputStream is called.
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(form.toString().getBytes("UTF-8"));
				os.close();
			}

			// Sends the request if it is not yet sent and blocks up to the timeouts; any status
			// other than 200, such as 404, is passed on unchanged.
			what = conn.getResponseCode();
			if (what == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = is.read(buf)) != -1) body.write(buf, 0, n);
				is.close();
				// The body is copied into memory so the connection can be closed before the
				// handler reads it.
				isDownloadStream = new ByteArrayInputStream(body.toByteArray());
				// 0 marks success because no HTTP status is 0.
				what = 0;
			}
			conn.disconnect();
		} catch (Exception e) {
			IABLog.v(TAG, "HttpManager Error:" + e.toString());
		}
		// Reached on the normal path and after a caught Exception alike; the code is delivered on
		// the handler's thread, not this one.
		mHandler.sendEmptyMessage(what);
	}
}
