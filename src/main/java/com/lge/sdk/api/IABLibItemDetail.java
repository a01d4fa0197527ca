/*
 * Fetches one item's details over HTTPS and reports the outcome to a caller's Handler. A
 * constructor builds the URL and starts an HttpManager that posts back to the internal
 * httpHandler. On message 0 the handler reads the response into sbIStream, parses it into
 * XML_ITEM_DETAIL and sends 0 to the caller, or else sends MSG_API_NO_DATA with a code/msg map;
 * any other code is forwarded unchanged.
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
import com.lge.sdk.xml.XmlItemDetail;
import com.lge.sdk.xml.XmlParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class IABLibItemDetail {

	private final String TAG = "IABLibItemDetail";

	URL mHttpURL;
	Context mContext;
	Handler mHandler;
	HttpManager httpManager;

	/**
	 * Response text, filled only by httpHandler; readLine strips line breaks, so lines are joined
	 * without separators.
	 */
	StringBuilder sbIStream = null;
	
	/**
	 * Stays null until httpHandler parses a response, which happens before message 0 is sent to
	 * the caller.
	 */
	public XmlItemDetail XML_ITEM_DETAIL = null;

	public IABLibItemDetail(Context context, String host_port, int iTimeOut, String itemDetailUrl,
			List<NameValuePair> nameValuePairs, boolean USE_SSL, Handler handler) throws Exception
	{
		IABLog.v(TAG, "IABLibItemDetail Initialize ...");
		
		sbIStream = new StringBuilder();

		mContext = context;
		mHandler = handler;
		
		String strUrl = "https://" + host_port + itemDetailUrl;
		mHttpURL = new URL(strUrl);

		// httpHandler already exists here because field initializers run before the constructor
		// body.
		httpManager = new HttpManager(mHttpURL, mContext, iTimeOut, nameValuePairs, httpHandler);
		httpManager.start();  // using httpHandler
		IABLog.v(TAG, "IABLibItemDetail httpManager Create " );

		IABLog.v(TAG, "IABLibItemDetail Initialize .. OK");
	}
	
	public IABLibItemDetail(Context context, String host_port, int iTimeOut, String itemDetailUrl,
			List<NameValuePair> nameValuePairs, boolean USE_SSL, String countryCode, String languageCode, Handler handler) throws Exception
	{
		IABLog.v(TAG, "IABLibItemDetail Initialize ...");
		
		sbIStream = new StringBuilder();

		mContext = context;
		mHandler = handler;
		
		String strUrl = "https://" + host_port + itemDetailUrl;
		mHttpURL = new URL(strUrl);

		httpManager = new HttpManager(mHttpURL, mContext, iTimeOut, nameValuePairs, httpHandler, countryCode, languageCode);
		httpManager.start();  // using httpHandler
		IABLog.v(TAG, "IABLibItemDetail httpManager Create " );

		IABLog.v(TAG, "IABLibItemDetail Initialize .. OK");
	}

	Handler httpHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // download successful
				try {
					// If the stream is null or reading fails, the exception is swallowed and
					// parsing still runs on whatever text was buffered, possibly none.
					if (httpManager.isDownloadStream != null) {
						BufferedReader br = new BufferedReader(
								new InputStreamReader(
										httpManager.isDownloadStream, "UTF8"));
						String hrStr = "";
						while ((hrStr = br.readLine()) != null) {
							sbIStream.append(hrStr);
						}
						br.close();
					} else {
						IABLog.v(TAG, "httpManager Create Error ");
						throw new Exception(
								" HttpManager InputStreamFromAPI Error: NULL Stream ");
					}
				} catch (Exception e) {
				}
				
				String FindExpr = "/result/item";
				
				XmlParser xmlParser = new XmlParser();
				InputStream iStream = new ByteArrayInputStream(sbIStream.toString().getBytes());
				
				XML_ITEM_DETAIL = xmlParser.getItemDetail(iStream, FindExpr);				
				
				// READ_OK chooses the path: true sends a bare 0, false inspects the same text for
				// a server-reported code and msg.
				if(XML_ITEM_DETAIL.READ_OK) {
					mHandler.sendEmptyMessage(0);
				} else {
					
					// A new stream over the buffered text, so the check reads it from the
					// beginning.
					InputStream iStreamCheck = new ByteArrayInputStream(sbIStream.toString().getBytes());
					HashMap hmap = xmlParser.getXmlReceiveCheck(iStreamCheck);
					if(hmap.get("code") != null && hmap.get("msg") != null) {
						IABLog.v("getXmlReceiveCheck", "getXmlReceiveCheck==============code="+hmap.get("code"));
						IABLog.v("getXmlReceiveCheck", "getXmlReceiveCheck==============msg="+hmap.get("msg"));

						mHandler.sendMessage(mHandler.obtainMessage(CommonCode.MSG_API_NO_DATA, hmap));
					} else {
						// With no usable code and msg, a service-not-available text localized for
						// the device's country and language is paired with SYSTEM_ERROR_CODE, so
						// the caller receives both keys in this branch too.
						String error_msg = MultiMessage.getServiceNotAvailable(CommonUtil.getLGCountry(mContext), CommonUtil.getLGLanguage(mContext));
						HashMap hmap1 = new HashMap();
						hmap1.put("code", CommonCode.SYSTEM_ERROR_CODE);
						hmap1.put("msg", error_msg);
						
						mHandler.sendMessage(mHandler.obtainMessage(CommonCode.MSG_API_NO_DATA, hmap1));
					}
				}
				break;
			default:
				// Non-zero codes from HttpManager are passed through as-is, with no payload.
				mHandler.sendEmptyMessage(msg.what);
				IABLog.v(TAG, " HTTP Download Handler ...........................ERROR END");
				break;
			}
		}
	};
}
