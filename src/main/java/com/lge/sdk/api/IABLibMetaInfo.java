/*
 * Fetches the store's meta-information XML over HTTPS and reports the outcome to a caller-supplied
 * Handler. The constructor builds the URL and starts an HttpManager wired to httpHandler. When
 * that handler gets message 0 it reads the downloaded stream into sbIStream, parses it into
 * xmlMeta, and forwards 0 on a success code. A non-success code becomes MSG_API_NO_DATA carrying a
 * code/msg map, any exception on that path becomes -1, and every other incoming code is passed
 * through unchanged.
 */
package com.lge.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lge.sdk.common.CommonCode;
import com.lge.sdk.common.CommonUtil;
import com.lge.sdk.common.IABLog;
import com.lge.sdk.common.MultiMessage;
import com.lge.sdk.http.HttpManager;
import com.lge.sdk.xml.XmlMetaInfo;
import com.lge.sdk.xml.XmlParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class IABLibMetaInfo
{
	private final String TAG = "IABLibMetaInfo";
	Context mContext;
	URL mHttpURL;
	HttpManager httpManager;
	StringBuilder sbIStream = null;
	Handler mHandler = null;
	/**
	 * Set only by the what-0 branch of httpHandler, so callers should read it after their handler
	 * receives 0.
	 */
	public XmlMetaInfo xmlMeta = null;
	public IABLibMetaInfo(
			Context c,
			String host_port,
			int iTimeOut,
			List<NameValuePair> nameValuePairs,
			boolean USE_SSL,
			String search_country,
			String search_language,
			Handler handler) throws Exception
	{
		
		IABLog.v(TAG, "IABLibMetaInfo Initialize ...");
		sbIStream = new StringBuilder();
		mContext = c;
		mHandler = handler;
		
		String protocol = "https://";
		String strUrl = protocol +host_port+ IABLibApiUrl.META_INFO_URL;
		
		// new URL throws MalformedURLException for a bad host_port, and the constructor passes it
		// up before any request starts.
		mHttpURL = new URL(strUrl);
		// httpHandler is a field initializer, so it already exists when the constructor body runs
		// and is non-null here.
		httpManager = new HttpManager(mHttpURL, mContext, iTimeOut, nameValuePairs, httpHandler, search_country, search_language);
		httpManager.start();
		IABLog.v(TAG, "IABLibMetaInfo IABLibMetaInfo - httpManager Create  strUrl="+strUrl);
	}
	
	/**
	 * Uses the no-arg Handler constructor, so it is bound to the Looper of the thread that
	 * constructs this object, and that thread needs one.
	 */
	Handler httpHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if( msg.what ==0 )
			{
				IABLog.v(TAG, " HTTP Download Handler ...........................");

				try
				{
					// A null stream means nothing was downloaded; the catch then reports -1, as
					// HttpManager does when no answer came.
					if(httpManager.isDownloadStream == null ) {
						IABLog.v(TAG, "httpManager Create Error ");
						throw new Exception(" HttpManager InputStreamFromAPI Error: NULL Stream ");
					}

					// readLine drops line terminators, so "<a>\n<b/>" is buffered as "<a><b/>".
					BufferedReader br = new BufferedReader(new InputStreamReader(httpManager.isDownloadStream, "UTF8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sbIStream.append(line);
						IABLog.v(TAG, "IABLibMetaInfo IABLibMetaInfo IStream line="+line);
					}
					br.close();
					IABLog.v(TAG, "onCreate IABLibMetaInfo is OK");

					IABLog.v(TAG, "IABLibMetaInfo getMetaInfo() Start");
					XmlParser xmlParser = new XmlParser();
					InputStream iStream = new ByteArrayInputStream(sbIStream.toString().getBytes());
					xmlMeta = xmlParser.getMetaInfo(iStream);
					if (xmlMeta.CODE.equals(CommonCode.CODE_RESULT_SUCCESS)) {
						mHandler.sendEmptyMessage(msg.what);
						IABLog.v(TAG, " HTTP Download Handler ...........................END");
					} else  {
						// IABLib ERROR 체크
						InputStream iStreamCheck  = new ByteArrayInputStream(sbIStream.toString().getBytes());
						// The same buffered text is parsed again as a generic result so that a
						// server-supplied code and message can be passed on.
						HashMap hmap = xmlParser.getXmlReceiveCheck(iStreamCheck);

						if (hmap.get("code") != null && hmap.get("msg") != null) {
							IABLog.v(TAG, "getXmlReceiveCheck==============code=" + hmap.get("code"));
							IABLog.v(TAG, "getXmlReceiveCheck==============msg=" + hmap.get("msg"));

							// ERROR 발생용	system_error
							mHandler.sendMessage(mHandler.obtainMessage(CommonCode.MSG_API_NO_DATA, hmap));
						} else {

							// Service Not Available
							String error_msg = MultiMessage.getServiceNotAvailable(CommonUtil.getLGCountry(mContext), CommonUtil.getLGLanguage(mContext));

							// With no usable code or msg, a localized service-unavailable text is
							// paired with SYSTEM_ERROR_CODE, so the caller gets a map with the
							// same keys.
							HashMap hmap1 = new HashMap();
							hmap1.put("code", CommonCode.SYSTEM_ERROR_CODE);
							hmap1.put("msg", error_msg);
							mHandler.sendMessage(mHandler.obtainMessage(CommonCode.MSG_API_NO_DATA, hmap1));
						}

					}

				}
				catch(Exception e)
				{
					// Covers a null stream, read errors, parse errors and a null parse result
					// alike, so the caller cannot tell them apart.
					mHandler.sendEmptyMessage(-1);
				}
			}
			else
			{
				// Non-zero codes from HttpManager skip all parsing.
				mHandler.sendEmptyMessage(msg.what);
				IABLog.v(TAG, " HTTP Download Handler ...........................ERROR END");
			}
		}
	};
	
}
