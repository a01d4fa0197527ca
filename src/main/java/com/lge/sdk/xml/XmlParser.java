/*
 * Turns XML responses into notice, meta-info, purchased-item, item-detail and result-code objects
 * using the XmlPullParser streaming API. Each method walks the events in order, remembers the most
 * recent start tag and the most recent text, and treats an end tag that matches the last start tag
 * as a closed leaf whose text is copied into a named local or field. The list methods build one
 * record each time a fixed closing leaf appears, so that leaf must be the last field of each
 * record. Notice parsing alone runs on a background daemon thread, filling the shared noticeList
 * and then signalling the caller's Handler; the other methods parse on the calling thread and
 * return their result. Parse errors are caught, so callers get whatever was built before the
 * failure.
 */
package com.lge.sdk.xml;

import android.os.Handler;

import com.lge.sdk.common.IABLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParser {
	
    private final String TAG = "XmlParser";

	/**
	 * Filled by the notice thread and read by whoever handles the Handler message; nothing here
	 * clears it, so each getXmlNotice call on the same instance appends to entries left by earlier
	 * calls, and the US/EN fallback is added only while the whole list is still empty.
	 */
	public List<XmlNotice> noticeList = new ArrayList<XmlNotice>() ;

     /**
      * Returns at once; the parse runs on a new thread that reads inputStream to its end and sends
      * message 0 to notiHandler when done, so the stream must stay open until then and noticeList
      * should be read only after that message. search_country and search_language are compared,
      * ignoring case, with each notice's COUNTRY and LANGUAGE text.
      */
     public void getXmlNotice(String search_country, String search_language, InputStream inputStream, Handler notiHandler) 
	{
    	// Upper-cased and split in run(), this becomes "/RESULT/" with last segment "RESULT",
    	// since String.split drops the trailing empty string.
    	String FindExpr="/result/";

         IABLog.v(TAG, "getXmlNotice Start .......................................................................................................... :");
         IABLog.v(TAG, " search_country:"+search_country);
         IABLog.v(TAG, " search_language:"+search_language);
         IABLog.v(TAG, " FindExpr:"+FindExpr);
         IABLog.v(TAG, "............................................................................................................................................ :");
         
 		// All inputs are handed over through the runnable's fields before start(), so they are in
 		// place when run() reads them on the new thread.
 		XmlNoticeRunnable notiXmlRun = new XmlNoticeRunnable();
 	
        notiXmlRun.search_country = search_country;
        notiXmlRun.search_language = search_language;

 		notiXmlRun.inputStream =inputStream;
 		notiXmlRun.FindExpr=FindExpr;
 		notiXmlRun.runableHandler  = notiHandler;
         IABLog.v(TAG, "getXmlItems Runnable Start............................................................................................");
 		Thread tth = new Thread(notiXmlRun);
 		// A daemon thread does not keep the JVM alive, so the parse can be cut off if the process
 		// ends first.
 		tth.setDaemon(true);
 		tth.start();
     }
     
     /**
      * Being an inner class, it writes straight into the outer instance's noticeList; its fields
      * are set once by getXmlNotice and then only read by run().
      */
     class XmlNoticeRunnable implements Runnable 
     {	
     	InputStream inputStream =null;
     	String FindExpr=null;
     	Handler runableHandler = null; 
     	String search_country = "" ;
     	String search_language = "" ;
     	/**
     	 * Holds the last US/EN notice seen in this run; each later one overwrites it, so with
     	 * several the final one wins.
     	 */
     	XmlNotice xmlNoticeUsEn = null;

 		@Override
 		public void run()
 		{
     		IABLog.v(TAG, "Runnable Start ................................................................................");

             //Tag Check value
             String TAG_ROOT = "";
             String tagStart = "";
             String strNodeText = "";

             FindExpr=FindExpr.toUpperCase().trim();
             String FindTags[] = FindExpr.split("/");
             String FindTag= FindTags[FindTags.length-1];
         
             try {
 					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
 					factory.setNamespaceAware(true);
 					XmlPullParser xpp = factory.newPullParser();

 					// A null encoding makes the parser detect the encoding from the XML
 					// declaration or byte order mark.
 					xpp.setInput( inputStream, null);

 					int eventType = xpp.getEventType();
 			         
                    // These locals live for the whole document, not per notice: a notice missing,
                    // say, MSG keeps the MSG of the notice before it.
                    String code = "";
                    String country = "";
                    String language = "";
                    String startperiod = "";
                    String endperiod = "";
                    String msg = "";
                    String url1 = "";
                    String url2 = "";

                    // xpp.next() at the bottom is the only advance, so every branch falls through
                    // to it; the loop stops at END_DOCUMENT.
                    while (eventType != XmlPullParser.END_DOCUMENT) 
                    {
                        if(eventType == XmlPullParser.START_DOCUMENT) {
                        } 
                        else if(eventType == XmlPullParser.START_TAG) 
                        {
                            // Names are upper-cased and stripped so the path pieces and the
                            // matching end-tag name compare equal.
                            tagStart = xpp.getName().toUpperCase().trim().replace("\n", "");
                            if ((TAG_ROOT +"/"+ tagStart).equalsIgnoreCase(FindExpr))
                            {
                            }
                            // TAG_ROOT holds the open-element path; opening <result>, then <a>,
                            // then <code> gives "/RESULT/A/CODE".
                            TAG_ROOT += "/" + tagStart ;
                            if (TAG_ROOT.contains(FindExpr) )
                            {
                                if (tagStart.equalsIgnoreCase(FindTag))
                                {
                                }
                            }
                        }
                        else if(eventType == XmlPullParser.END_TAG) 
                        {
                            String tagEnd = xpp.getName().toUpperCase().trim().replace("\n", "");
                            boolean bGetText = true;

                            // tagStart still names the most recently opened element, so equality
                            // means the element closing now had no child opened after it. For
                            // <a><code>7</code></a>, at </code> tagStart is CODE and "7" is
                            // stored; at </a> tagStart is still CODE, so nothing is copied.
                            if (tagStart.equalsIgnoreCase(tagEnd) &&  bGetText)
                            {
                                if (tagStart.equalsIgnoreCase("Code"))
                                {
                                    code = strNodeText;
                                }

                                if (tagStart.equalsIgnoreCase("COUNTRY"))
                                {
                                    country = strNodeText;
                                }

                                if (tagStart.equalsIgnoreCase("LANGUAGE"))
                                {
                                    language = strNodeText;
                                }

                                if (tagStart.equalsIgnoreCase("STARTPERIOD"))
                                {
                                    startperiod = strNodeText;
                                }

                                if (tagStart.equalsIgnoreCase("ENDPERIOD"))
                                {
                                    endperiod = strNodeText;
                                }

                                if (tagStart.equalsIgnoreCase("MSG"))
                                {
                                    msg = strNodeText;
                                }

                                if (tagStart.equalsIgnoreCase("URL1"))
                                {
                                    url1 = strNodeText;
                                }

                                if (tagStart.equalsIgnoreCase("URL2"))
                                {
                                    url2 = strNodeText;
                                }
                                // Clearing the text keeps it from leaking into a following empty
                                // leaf: after <msg>Hi</msg><url1/>, url1 becomes "" rather than
                                // "Hi".
                                strNodeText = "";  

                                // A notice is complete only when URL2 closes, so URL2 must be the
                                // last leaf of each notice; leaves after it carry over into the
                                // next notice.
                                if (tagStart.equalsIgnoreCase("URL2"))
                                {
                                	//검출되어야할곳을 사전에 골라낸다.
                                	if( search_country.equalsIgnoreCase(country) && search_language.equalsIgnoreCase(language)) 
                                	{
										noticeList.add(new XmlNotice(
												code,
												country,
												language,
												startperiod,
												endperiod,
												msg,
												url1,
												url2
												));
                                	}
                                    
                                    // remembered as fallback when no notice matches the requested locale
                                    if( country.equalsIgnoreCase("US")
                                       && language.equalsIgnoreCase("EN")) {
                                    	
                                        xmlNoticeUsEn = new XmlNotice(
                                            code,
                                            country,
                                            language,
                                            startperiod,
                                            endperiod,
                                            msg,
                                            url1,
                                            url2);
                                    }

                                }

                            }
                            // Drops "/" plus the closing name from the end: "/RESULT/A/CODE" less
                            // 5 characters gives "/RESULT/A". This relies on the end name being
                            // normalised the same way as the start name.
                            TAG_ROOT = TAG_ROOT.substring(0, TAG_ROOT.length() - tagEnd.length() - 1);
                        }
                        else if(eventType == XmlPullParser.TEXT) {
                            // Whitespace between tags also arrives as TEXT and trims to "", so
                            // this holds the latest text event, which for a leaf is its own
                            // content.
                            strNodeText = xpp.getText().trim();
                        }
                        eventType = xpp.next();
                    }
                    

 			} catch (Exception e) {
 				// Malformed XML or a read error ends the loop but keeps notices already added, and
 				// execution goes on to the fallback and the Handler message.
 				IABLog.v(TAG, "getXmlToHash Error"+e.toString());
 			}
         
             // The US/EN notice is used only when no notice matched the requested locale and one
             // was seen before the loop ended.
             if ( noticeList.size() == 0 && xmlNoticeUsEn != null) {
            	 noticeList.add( xmlNoticeUsEn );
             }

             // Message 0 is sent even after a parse error, so the receiver cannot tell success
             // from failure by the message alone and must inspect noticeList.
             runableHandler.sendEmptyMessage(0);
 		}
     }
        
    //XML data for meta info
     public XmlMetaInfo getMetaInfo(InputStream iStream) {
        // Parses on the calling thread into a new XmlMetaInfo, setting fields from leaves named
        // code, msg, url1 to url15, domain, timeout, countrycode and languagecode, matched
        // ignoring case. Leaves not present leave their fields as XmlMetaInfo sets them, except
        // CODE, which starts as "". Exceptions are swallowed silently and the partly filled object
        // is returned.
        XmlMetaInfo xmlMeta = new XmlMetaInfo();

        //Tag Check value
        String tagStart = "";
        String tagEnd ="";
        String strNodeText = "";
        // Names here keep their written case and the leaf test runs after every event; bGetText
        // records that an end tag arrived since the last capture and is cleared after each
        // capture, so one leaf is stored once.
        boolean bGetText = false;
        xmlMeta.CODE = "";

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput( iStream, null);

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType == XmlPullParser.START_DOCUMENT) {
                    //XML 시작
                } else if(eventType == XmlPullParser.START_TAG) {
                    tagStart =  xpp.getName();
                } else if(eventType == XmlPullParser.END_TAG) {
                    tagEnd = xpp.getName();
                    bGetText = true;
                } else if(eventType == XmlPullParser.TEXT) {
                    strNodeText = xpp.getText().trim();
                }

                // Fires on the END_TAG event that closes the last-opened element:
                // <timeout>30</timeout> sets TIMEOUT to "30" at </timeout>.
                if (tagStart.equals(tagEnd) && bGetText) 
                {
                    bGetText = false;
                    if( tagStart.equalsIgnoreCase("code")) {
                        xmlMeta.CODE = strNodeText;
                    }
                    if( tagStart.equalsIgnoreCase("msg")) {
                        xmlMeta.MSG= strNodeText;
                    }
                    // equalsIgnoreCase compares whole names, so url1 does not also catch url10 to
                    // url15.
                    if( tagStart.equalsIgnoreCase("url1")) {
                        xmlMeta.URL01_API_PURCHASE_LIST= strNodeText;
                    }
                    if( tagStart.equalsIgnoreCase("url2")) {
                        xmlMeta.URL02_API_PURCHASE_AUTH= strNodeText;
                    }
                    if( tagStart.equalsIgnoreCase("url3")) {
                        xmlMeta.URL03_API_ITEM_LIST= strNodeText;
                    }
                    if( tagStart.equalsIgnoreCase("url4")) {
                        xmlMeta.URL04_API_ITEM_DETAIL= strNodeText;
                    }
                    if( tagStart.equalsIgnoreCase("url5")) {
                        xmlMeta.URL05_WV_LOGIN_URL= strNodeText;
                    }
                    if( tagStart.equalsIgnoreCase("url6")) {
                        xmlMeta.URL06_WV_CONFIRM_URL= strNodeText;
                    }
                    if( tagStart.equalsIgnoreCase("url7")) {
                        xmlMeta.URL07_PURCHASE_PAGE_URL= strNodeText;
                    }
                    if( tagStart.equalsIgnoreCase("url8")) {
                        xmlMeta.URL08_PURCHASE_RETURN_URL= strNodeText;
                    }
                    if( tagStart.equalsIgnoreCase("url9")) {
                        xmlMeta.URL09_PHONECLIENT_URL= strNodeText;
                    }
                    if( tagStart.equalsIgnoreCase("url10")) {
                        xmlMeta.URL10_CREDIT_CARD_URL= strNodeText;
                    }
                    if( tagStart.equalsIgnoreCase("url11")) {
                        xmlMeta.URL11_CREDIT_RETURN_URL= strNodeText;
                    }
                    if( tagStart.equalsIgnoreCase("url12")) {
                        xmlMeta.URL12_TEMP_URL1= strNodeText;
                    }
                    if( tagStart.equalsIgnoreCase("url13")) {
                        xmlMeta.URL13_TEMP_URL2= strNodeText;
                    }
                    if( tagStart.equalsIgnoreCase("url14")) {
                        xmlMeta.URL14_TEMP_URL3= strNodeText;
                    }
                    if( tagStart.equalsIgnoreCase("url15")) {
                        xmlMeta.URL15_TEMP_URL4= strNodeText;
                    }
                    if( tagStart.equalsIgnoreCase("domain")) {
                       xmlMeta.DOMAIN= strNodeText;
                    }
                    if( tagStart.equalsIgnoreCase("timeout")) {
                        xmlMeta.TIMEOUT= strNodeText;
                    }
                    if( tagStart.equalsIgnoreCase("countrycode")) {
                        xmlMeta.COUNTRY= strNodeText;
                    }
                    if( tagStart.equalsIgnoreCase("languagecode")) {
                        xmlMeta.LANGUAGE= strNodeText;
                    }
                    // Cleared so an empty leaf that follows gets "" instead of this text.
                    strNodeText="";
                }

                eventType = xpp.next();
            }
        } catch (Exception e) {

        }
        return xmlMeta;
    }
     
     
    /**
     * Parses on the calling thread and returns one XmlPurchasedItem per closed USEFLAG leaf, in
     * document order, with the other five fields taken from the latest leaves of those names; an
     * empty list means no USEFLAG leaf closed or parsing failed before one did.
     */
    public List<XmlPurchasedItem> getPurchasedList(InputStream inputStream, String FindExpr) {
        List<XmlPurchasedItem> purchasedList = new ArrayList<XmlPurchasedItem>();
        
        IABLog.v(TAG, "XmlParser - getPurchasedList() ................................ FindExpr:"+FindExpr);

        //Tag Check value
        String TAG_ROOT = "";
        String tagStart = "";
        String strNodeText = "";

        // FindExpr must be non-null and hold a character other than "/": null throws
        // NullPointerException, and a value made only of slashes splits to an empty array so the
        // index below throws; both happen outside the try and reach the caller. For
        // "/result/item", FindTag becomes "ITEM".
        FindExpr=FindExpr.toUpperCase().trim();
        String FindTags[] = FindExpr.split("/");
        String FindTag= FindTags[FindTags.length-1];
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput( inputStream, null);

            int eventType = xpp.getEventType();

            // Shared across all records for the whole document, so an item lacking, for example,
            // ENDDATE keeps the previous item's value.
            String ITEMID="";
            String ITEMTYPE="";
            String STARTDATE="";
            String ENDDATE="";
            String DISPLAYFLAG="";
            String USEFLAG="";

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType == XmlPullParser.START_DOCUMENT) {

                } else if(eventType == XmlPullParser.START_TAG) {
                    tagStart =  xpp.getName().toUpperCase().trim().replace("\n", "");
                    if ((TAG_ROOT +"/"+ tagStart).equalsIgnoreCase(FindExpr))
                    {
                    }

                    TAG_ROOT += "/" + tagStart ;
                    if (TAG_ROOT.contains(FindExpr) )
                    {
                        if (tagStart.equalsIgnoreCase(FindTag))
                        {
                        }
                    }

                } else if(eventType == XmlPullParser.END_TAG) {
                    String tagEnd = xpp.getName().toUpperCase().trim().replace("\n", "");
                    boolean bGetText = true;

                    if (tagStart.equalsIgnoreCase(tagEnd) &&  bGetText)
                    {
                        if (tagStart.equalsIgnoreCase("ITEMID"))
                        {
                            ITEMID = strNodeText;
                        }
                        if (tagStart.equalsIgnoreCase("ITEMTYPE"))
                        {
                            ITEMTYPE = strNodeText;
                        }
                        if (tagStart.equalsIgnoreCase("STARTDATE"))
                        {
                            STARTDATE = strNodeText;
                        }
                        if (tagStart.equalsIgnoreCase("ENDDATE"))
                        {
                            ENDDATE = strNodeText;
                        }
                        if (tagStart.equalsIgnoreCase("DISPLAYFLAG"))
                        {
                            DISPLAYFLAG = strNodeText;
                        }
                        if (tagStart.equalsIgnoreCase("USEFLAG"))
                        {
                            USEFLAG = strNodeText;
                        }
                        strNodeText = ""; 

                        // USEFLAG closes a record, so it must be each item's last leaf; leaves
                        // after it count toward the next item.
                        if (tagStart.equalsIgnoreCase("USEFLAG"))
                        {
                                           
                        	XmlPurchasedItem purchaseItem = new XmlPurchasedItem(
                            		ITEMID, 
                            		ITEMTYPE, 
                            		STARTDATE, 
                            		ENDDATE, 
                            		DISPLAYFLAG,
                            		USEFLAG );
                        	
                            purchasedList.add(purchaseItem);
                        }

                    }
                    TAG_ROOT = TAG_ROOT.substring(0, TAG_ROOT.length() - tagEnd.length() - 1);
                } else if(eventType == XmlPullParser.TEXT) {
                    strNodeText = xpp.getText().trim();
                }

                eventType = xpp.next();
            }

        } catch (Exception e) {
        	// Logs and keeps the items built so far; the stream is not closed here and stays the
        	// caller's to close.
        	IABLog.v(TAG, "getXmlToHash Error"+e.toString());
        }
        return purchasedList;
    }     
    
   /**
    * Parses on the calling thread and returns one XmlItemDetail per closed ITEMPRICE leaf, built
    * from the latest ITEMID, ITEMTYPE, CURRENCY and ITEMPRICE texts plus the constant true; since
    * ITEMPRICE triggers the record, a CURRENCY placed after it applies to the next item.
    */
   public List<XmlItemDetail> getItemList(InputStream inputStream, String FindExpr) {
       List<XmlItemDetail> itemList = new ArrayList<XmlItemDetail>();
       
       IABLog.v(TAG, "getXmlToHash() ................................ FindExpr:"+FindExpr);

       
       //Tag Check value
       String TAG_ROOT = "";
       String tagStart = "";
       String strNodeText = "";
           
       FindExpr=FindExpr.toUpperCase().trim();
       String FindTags[] = FindExpr.split("/");
       String FindTag= FindTags[FindTags.length-1];
        	
        try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				
				xpp.setInput( inputStream, null);
	            
				int eventType = xpp.getEventType();
		         
                String ITEMID="";
                String ITEMTYPE="";
                String CURRENCY ="";
                String ITEMPRICE="";
                
				while (eventType != XmlPullParser.END_DOCUMENT) {
                   if(eventType == XmlPullParser.START_DOCUMENT) {
                   } else if(eventType == XmlPullParser.START_TAG) {
                       tagStart =  xpp.getName().toUpperCase().trim().replace("\n", "");
                       if ((TAG_ROOT +"/"+ tagStart).equalsIgnoreCase(FindExpr)) 
                       {
                       }
                       TAG_ROOT += "/" + tagStart ;
                       if (TAG_ROOT.contains(FindExpr) )
                       {
                           if (tagStart.equalsIgnoreCase(FindTag)) 
                           {
                           }
                       }
                       
                   } else if(eventType == XmlPullParser.END_TAG) {
                       String tagEnd = xpp.getName().toUpperCase().trim().replace("\n", "");
                       boolean bGetText = true;
                       
                       if (tagStart.equalsIgnoreCase(tagEnd) &&  bGetText)
                       {
                           if (tagStart.equalsIgnoreCase("ITEMID"))
                           {
                               ITEMID = strNodeText;
                           }
                           if (tagStart.equalsIgnoreCase("ITEMTYPE"))
                           {
                               ITEMTYPE = strNodeText;
                           }
                           if (tagStart.equalsIgnoreCase("CURRENCY"))
                           {
                               CURRENCY = strNodeText;
                           }
                           if (tagStart.equalsIgnoreCase("ITEMPRICE"))
                           {
                               ITEMPRICE = strNodeText;
                           }
                           strNodeText = "";
                           
                           // <itemid>A1</itemid><itemtype>X</itemtype><currency>USD</currency><itemprice>1.99</itemprice>
                           // adds one detail built from A1, X, USD, 1.99 and true at </itemprice>.
                           if (tagStart.equalsIgnoreCase("ITEMPRICE"))
                           {
                        	   XmlItemDetail itemDetail = new XmlItemDetail(
                        			   ITEMID,
                        			   ITEMTYPE,
                        			   CURRENCY,
                        			   ITEMPRICE,
                        			   true);
                        	   itemList.add(itemDetail);
                           }
                       }
                       TAG_ROOT = TAG_ROOT.substring(0, TAG_ROOT.length() - tagEnd.length() - 1);
                       
                   } else if(eventType == XmlPullParser.TEXT) {
                       strNodeText = xpp.getText().trim(); 
                   }
                   
                   eventType = xpp.next();
				}
			
			} catch (Exception e) {
				IABLog.v(TAG, "getXmlToHash Error"+e.toString());
			}
       return itemList;
   }  
    
    
    /**
     * Same parse as getItemList but keeps only the record from the last ITEMPRICE leaf; if none
     * closes, or an error comes before one does, the no-argument XmlItemDetail is returned.
     */
    public XmlItemDetail getItemDetail(InputStream inputStream, String FindExpr) {
        XmlItemDetail itemDetail = new XmlItemDetail();
        
        IABLog.v(TAG, "getXmlToHash() ................................ FindExpr:"+FindExpr);

        
        //Tag Check value
        String TAG_ROOT = "";
        String tagStart = "";
        String strNodeText = "";
            
        FindExpr=FindExpr.toUpperCase().trim();
        String FindTags[] = FindExpr.split("/");
        String FindTag= FindTags[FindTags.length-1];
            
 		try {
			 XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			 factory.setNamespaceAware(true);
			 XmlPullParser xpp = factory.newPullParser();

			 xpp.setInput( inputStream, null);
			 
			 int eventType = xpp.getEventType();
		         
            String ITEMID="";
            String ITEMTYPE="";
            String CURRENCY ="";
            String ITEMPRICE="";
                
 			while (eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType == XmlPullParser.START_DOCUMENT) {
                } else if(eventType == XmlPullParser.START_TAG) {
                    tagStart =  xpp.getName().toUpperCase().trim().replace("\n", "");
                    if ((TAG_ROOT +"/"+ tagStart).equalsIgnoreCase(FindExpr)) 
                    {
                    }
                    TAG_ROOT += "/" + tagStart ;
                    if (TAG_ROOT.contains(FindExpr) )
                    {
                        if (tagStart.equalsIgnoreCase(FindTag)) 
                        {
                        }
                    }
                    
                } else if(eventType == XmlPullParser.END_TAG) {
                    String tagEnd = xpp.getName().toUpperCase().trim().replace("\n", "");
                    boolean bGetText = true;
                    
                    if (tagStart.equalsIgnoreCase(tagEnd) &&  bGetText)
                    {
                        if (tagStart.equalsIgnoreCase("ITEMID"))
                        {
                            ITEMID = strNodeText;
                        }
                        if (tagStart.equalsIgnoreCase("ITEMTYPE"))
                        {
                            ITEMTYPE = strNodeText;
                        }
                        if (tagStart.equalsIgnoreCase("CURRENCY"))
                        {
                            CURRENCY = strNodeText;
                        }
                        if (tagStart.equalsIgnoreCase("ITEMPRICE"))
                        {
                            ITEMPRICE = strNodeText;
                        }
                        strNodeText="";
                        
                        if (tagStart.equalsIgnoreCase("ITEMPRICE"))
                        {
                            // Each later ITEMPRICE replaces the previous detail, so with several
                            // items the final one wins.
                            itemDetail = new XmlItemDetail(
                            		ITEMID,
                            		ITEMTYPE,
                            		CURRENCY,
                            		ITEMPRICE,
                            		true);
                        }
                    }
                    TAG_ROOT = TAG_ROOT.substring(0, TAG_ROOT.length() - tagEnd.length() - 1);
                    
                } else if(eventType == XmlPullParser.TEXT) {
                    strNodeText = xpp.getText().trim();
                }
                eventType = xpp.next();
            }
 		} catch (Exception e) {
 			IABLog.v(TAG, "getXmlToHash Error"+e.toString());
 		}
        return itemDetail;
    }      
    
      
    /**
     * Parses on the calling thread into a raw HashMap with at most two keys, the lowercase "code"
     * and "msg" whatever the tag's case. A missing leaf leaves its key absent, a repeated one
     * keeps its last text, and exceptions are swallowed, returning whatever was stored.
     */
    public HashMap getXmlReceiveCheck(InputStream iStream) 
    {
        HashMap resultMap = new HashMap();
    	try{
	        //Tag Check value
	        String tagStart = "";
	        String tagEnd ="";
            String strNodeText = "";
            boolean bGetText = false;

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput( iStream, null);
			
			int eventType = xpp.getEventType();
			
            while (eventType != XmlPullParser.END_DOCUMENT) 
            {
                if(eventType == XmlPullParser.START_DOCUMENT) {
                    //XML 시작
                } else if(eventType == XmlPullParser.START_TAG) {
                    tagStart =  xpp.getName();
                } else if(eventType == XmlPullParser.END_TAG) {
                    tagEnd = xpp.getName();
                    bGetText = true;
                } else if(eventType == XmlPullParser.TEXT) {
                    strNodeText = xpp.getText().trim();
                }
                
                if (tagStart.equals(tagEnd) && bGetText) 
                {
                    // Logs every captured leaf, including ones named neither code nor msg.
                    IABLog.v("getXmlReceiveCheck", 
                    		"tagStart="+tagStart
                    		+" - tagEnd = "+tagEnd
                    		+ "- TEXT ===="+strNodeText);
                    bGetText = false;
                    
                    if( tagStart.equalsIgnoreCase("code")) {
                        resultMap.put("code", strNodeText);
                    }
                    if( tagStart.equalsIgnoreCase("msg")) {
                        resultMap.put("msg", strNodeText);
                    }
                    
                    strNodeText="";
                }

                eventType = xpp.next();
            }
        } catch (Exception e) {

        }
    	return resultMap;
    }
    
}
