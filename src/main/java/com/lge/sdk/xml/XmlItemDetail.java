/*
 * Mutable holder for one item's id, type, currency and price, all as Strings, plus a READ_OK flag.
 * The no-argument constructor leaves the strings empty and READ_OK false.
 */
package com.lge.sdk.xml;

public class XmlItemDetail {
	public String ITEM_ID = "";
	public String ITEM_TYPE = "";
	public String CURRENCY = "";
	public String ITEM_PRICE = "";
	public boolean READ_OK = false;

	public XmlItemDetail() {
		ITEM_ID = "";
		ITEM_TYPE = "";
		CURRENCY = "";
		ITEM_PRICE = "";
		READ_OK = false;
	}

	public XmlItemDetail(String itemid, String itemtype, String currency, String itemprice, boolean readok) {
		this.ITEM_ID = itemid;
		this.ITEM_TYPE = itemtype;
		this.CURRENCY = currency;
		this.ITEM_PRICE = itemprice;
		this.READ_OK = readok;
	}

}
