/*
 * Holds one purchased item as plain public strings, filled in order by getPurchasedList from leaf
 * texts; the no-argument constructor leaves every field as an empty string.
 */
package com.lge.sdk.xml;

public class XmlPurchasedItem {

    public String ITEM_ID  = "";                   //itemID
    public String ITEM_TYPE = "" ;                    //itemType
    public String START_DATE  = "";                  //startDate
    public String END_DATE = "" ;                     //endDate
    public String DISPLAY_FLAG= ""  ;                //displayFlag
    public String USE_FLAG = "" ;
    
    public XmlPurchasedItem()
    {
         ITEM_ID = "";
         ITEM_TYPE = "";
         START_DATE = "";
         END_DATE = "";
         DISPLAY_FLAG = "";
         USE_FLAG = "";
    }
    
    /**
     * Stores the arguments in the order given with no checks; getPurchasedList passes them in this
     * order.
     */
    public XmlPurchasedItem(      
            String itemID,
            String itemType,
            String startDate,
            String endDate,
            String displayFlag,
            String useFlag)
    {
    	this.ITEM_ID = itemID;
    	this.ITEM_TYPE = itemType ;
    	this.START_DATE = startDate;
    	this.END_DATE = endDate;
    	this.DISPLAY_FLAG= displayFlag;
    	this.USE_FLAG = useFlag;
    }
    
}
