/*
 * Downloads the list of purchased items over HTTPS and reports the result to a caller-supplied
 * Handler. Either constructor builds the URL from host_port and the given path and starts an
 * HttpManager that reports to httpHandler; only the first also passes country and language. On
 * message 0 the handler buffers the body, parses its /result/item entries into XML_PURCHASED_LIST,
 * and sends 0 if at least one item came back. An empty list is turned into MSG_API_NO_DATA with a
 * code/msg map, and other download codes are forwarded unchanged.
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
import com.lge.sdk.xml.XmlParser;
import com.lge.sdk.xml.XmlPurchasedItem;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class IABLibPurchasedList
{
	private final String TAG = "IABLibPurchasedList";
	
	Context mContext;
	/**
	 * Starts as an empty list and is replaced by the parser's result; callers read it after their
	 * handler gets 0.
	 */
	public List<XmlPurchasedItem>  XML_PURCHASED_LIST;
	URL mHttpURL;
	HttpManager httpManager;
	StringBuilder sbIStream = null;
	Handler mHandler = null;

	public IABLibPurchasedList(
			Context context,
			String host_port,
			int iTimeOut,
			String purchasedListUrl,
			List<NameValuePair> nameValuePairs,
			boolean useSSL,
			String country,
			String language,
			Handler handler) throws Exception
	{
		XML_PURCHASED_LIST = new ArrayList<XmlPurchasedItem>();
		
		IABLog.v(TAG, "IABLibPurchasedList Initialize ...");
		sbIStream = new StringBuilder();
		
		mContext = context;
		mHandler = handler;

		String protocol = "https://";
		// purchasedListUrl is appended directly after host_port with no separator added, so it
		// must carry its own leading path characters.
		String strUrl = protocol + host_port + purchasedListUrl;
		
		mHttpURL = new URL(strUrl);
		IABLog.v(TAG, "IABLibPurchasedList HttpManager CREATING............................................");
		httpManager = new HttpManager(mHttpURL, mContext, iTimeOut, nameValuePairs, httpHandler,country,language);
		IABLog.v(TAG, "IABLibPurchasedList HttpManager STARTING............................................");
		httpManager.start();
		
		IABLog.v(TAG, "IABLibPurchasedList Initialize .. OK");
	}

	/**
	 * Same as the first constructor, except that no country or language goes to HttpManager.
	 */
	public IABLibPurchasedList(
			Context context,
			String host_port,
			int iTimeOut,
			String purchasedListUrl,
			List<NameValuePair> nameValuePairs,
			boolean useSSL,
			Handler handler) throws Exception
	{
		XML_PURCHASED_LIST = new ArrayList<XmlPurchasedItem>();
		
		IABLog.v(TAG, "IABLibPurchasedList Initialize ...");
		sbIStream = new StringBuilder();
		
		mContext = context;
		mHandler = handler;

		String protocol = "https://";
		String strUrl = protocol + host_port + purchasedListUrl;
		
		mHttpURL = new URL(strUrl);
		IABLog.v(TAG, "IABLibPurchasedList HttpManager CREATING............................................");
		httpManager = new HttpManager(mHttpURL, mContext, iTimeOut, nameValuePairs, httpHandler);
		IABLog.v(TAG, "IABLibPurchasedList HttpManager STARTING............................................");
		httpManager.start();
		
		IABLog.v(TAG, "IABLibPurchasedList Initialize .. OK");
	}
	
	/**
	 * As a field initializer it exists before either constructor body passes it to HttpManager.
	 * Created with the no-arg constructor, it runs on the constructing thread's Looper.
	 */
	Handler httpHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			IABLog.v(TAG, " handleMessage - START..........................................r ");
			if( msg.what ==0 )
			{
				try
				{
					String line;
					if(httpManager.isDownloadStream == null ) {
						IABLog.v(TAG, " handleMessage - httpManager Create Error " );
						throw new Exception(" HttpManager InputStreamFromAPI Error: NULL Stream ");
					}
					BufferedReader br = new BufferedReader(new InputStreamReader(httpManager.isDownloadStream, "UTF8"));
					
					while ((line = br.readLine()) != null) {
						sbIStream.append(line);
					}
					br.close();
				}
				catch(Exception e)
				{}
				
		 		// A failed or missing download is swallowed above, so parsing still runs on
		 		// whatever was buffered, possibly an empty string.
		 		String FindExpr = "/result/item";
		 		XmlParser xmlParser = new XmlParser();
		 		InputStream iStream = new ByteArrayInputStream(sbIStream.toString().getBytes());
		 		
		 		IABLog.v(TAG, " handleMessage - XML_PURCHASED_LIST  XML Parser Start " );
				XML_PURCHASED_LIST = xmlParser.getPurchasedList(iStream, FindExpr);
				IABLog.v(TAG, " handleMessage - XML_PURCHASED_LIST  Size="+XML_PURCHASED_LIST.size() );
				// An empty list is never read as "no purchases". It is reported as an error, with
				// the server's own code and msg when the body carries both.
				if( XML_PURCHASED_LIST.size() >0 ) {
					// XML 파싱 SUCESS 
					mHandler.sendEmptyMessage(0);
				} else {
					// IABLib ERROR 체크
					InputStream iStreamCheck  = new ByteArrayInputStream(sbIStream.toString().getBytes());
					// Reparses the same buffered text as a generic result to pull out a code and
					// message.
					HashMap hmap = xmlParser.getXmlReceiveCheck(iStreamCheck);
					
					if( hmap.get("code")!=null && hmap.get("msg")!=null ) {
						IABLog.v("getXmlReceiveCheck", "getXmlReceiveCheck==============code="+hmap.get("code"));
						IABLog.v("getXmlReceiveCheck", "getXmlReceiveCheck==============msg="+hmap.get("msg"));
						// ERROR 발생용	system_error
						mHandler.sendMessage(mHandler.obtainMessage(CommonCode.MSG_API_NO_DATA, hmap));							
					} else  {
						
						// Service Not Available
						String error_msg = MultiMessage.getServiceNotAvailable(CommonUtil.getLGCountry(mContext), CommonUtil.getLGLanguage(mContext));

						// When neither code nor msg is present, a localized service-unavailable
						// text is paired with SYSTEM_ERROR_CODE, so the map keeps the same keys.
						HashMap hmap1 = new HashMap();
						hmap1.put("code",CommonCode.SYSTEM_ERROR_CODE);
						hmap1.put("msg",error_msg);
						mHandler.sendMessage(mHandler.obtainMessage(CommonCode.MSG_API_NO_DATA, hmap1));
					}
					
				}
			}
			else
			{
				mHandler.sendEmptyMessage(msg.what);
				IABLog.v(TAG, " HTTP Download Handler ...........................ERROR END");
			}
		}
	};
	
}
