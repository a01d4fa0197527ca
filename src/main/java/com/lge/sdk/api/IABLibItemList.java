/*
 * Fetches a list of items over HTTPS and hands the result to a caller's Handler. Construction
 * starts an HttpManager that reports back through httpHandler; on message 0 the response text is
 * parsed into itemList and the caller gets 0 when it holds at least one entry, or MSG_API_NO_DATA
 * with a code/msg map otherwise. Other codes are forwarded as they arrive.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class IABLibItemList {
	
	private final String TAG = "IABLibItemList";

	URL mHttpURL;
	Context mContext;
	Handler mHandler = null;
	HttpManager httpManager;

	StringBuilder sbIStream = null;
	
	/**
	 * Starts empty and is replaced wholesale by the parser's list when a download message 0 is
	 * handled.
	 */
	public List<XmlItemDetail> itemList= new ArrayList<XmlItemDetail>();

	public IABLibItemList(Context context, String host_port, int iTimeOut, String itemListUrl,
			List<NameValuePair> nameValuePairs, boolean USE_SSL, Handler handler) throws Exception
	{
		IABLog.v(TAG, "IABLibItemList Initialize ...");
		
		sbIStream = new StringBuilder();

		mContext = context;
		mHandler = handler;
		
		String strUrl = "https://" + host_port + itemListUrl;
		mHttpURL = new URL(strUrl);

		// httpHandler, set by its field initializer before this body runs, receives HttpManager's
		// result codes.
		httpManager = new HttpManager(mHttpURL, mContext, iTimeOut, nameValuePairs, httpHandler);
		httpManager.start();  // using httpHandler

		IABLog.v(TAG, "IABLibItemList Initialize .. OK");
	}

	public IABLibItemList(Context context, String host_port, int iTimeOut, String itemListUrl,
			List<NameValuePair> nameValuePairs, boolean USE_SSL, String countryCode, String languageCode, Handler handler) throws Exception
	{
		IABLog.v(TAG, "IABLibItemList Initialize ...");
		
		sbIStream = new StringBuilder();

		mContext = context;
		mHandler = handler;
		
		String strUrl = "https://" + host_port + itemListUrl;
		mHttpURL = new URL(strUrl);

		// Same as the other constructor except that country and language codes are also handed to
		// HttpManager.
		httpManager = new HttpManager(mHttpURL, mContext, iTimeOut, nameValuePairs, httpHandler, countryCode, languageCode);
		httpManager.start();  // using httpHandler

		IABLog.v(TAG, "IABLibItemList Initialize .. OK");
	}

	Handler httpHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // download successful
				try {
					// A null stream or read error is caught silently; the finally log and the
					// parse below still run on the buffered text.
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
						throw new Exception(" HttpManager InputStreamFromAPI Error: NULL Stream ");
					}
				} catch (Exception e) {
				} finally {
					IABLog.v(TAG,"  httpHandler  sbIStream.toString()="+ sbIStream.toString());
				}

				String FindExpr = "/result/item";

				XmlParser xmlParser = new XmlParser();
				InputStream iStream = new ByteArrayInputStream(sbIStream.toString().getBytes());

				itemList = xmlParser.getItemList(iStream, FindExpr);

				// An empty list is treated as failure, and the same text is then checked for a
				// server-reported code and msg.
				if (itemList.size() > 0) {
					mHandler.sendEmptyMessage(0);
				} else {
					
					// A new stream, so the check reads the buffered text from its start.
					InputStream iStreamCheck = new ByteArrayInputStream(sbIStream.toString().getBytes());
					HashMap hmap = xmlParser.getXmlReceiveCheck(iStreamCheck);
					if(hmap.get("code") != null && hmap.get("msg") != null) {
						IABLog.v("getXmlReceiveCheck", "getXmlReceiveCheck==============code="+hmap.get("code"));
						IABLog.v("getXmlReceiveCheck", "getXmlReceiveCheck==============msg="+hmap.get("msg"));

						mHandler.sendMessage(mHandler.obtainMessage(CommonCode.MSG_API_NO_DATA, hmap));
					} else {
						// Without both keys, the caller still gets a map holding SYSTEM_ERROR_CODE
						// and a service-not-available message localized for the device's country
						// and language.
						String error_msg = MultiMessage.getServiceNotAvailable(CommonUtil.getLGCountry(mContext), CommonUtil.getLGLanguage(mContext));
						HashMap hmap1 = new HashMap();
						hmap1.put("code", CommonCode.SYSTEM_ERROR_CODE);
						hmap1.put("msg", error_msg);
						
						mHandler.sendMessage(mHandler.obtainMessage(CommonCode.MSG_API_NO_DATA, hmap1));
					}
				}

				break;
			default:
				// Any non-zero HttpManager code reaches the caller unchanged and without an
				// object.
				mHandler.sendEmptyMessage(msg.what);
				IABLog.v(TAG, " HTTP Download Handler ...........................ERROR END");
				break;
			}
		}
	};
}
