/*
 * Feeds XmlParser small XML documents wrapped in a result root and checks how each parse method
 * maps fields and where one record ends. getXmlNotice reports through a Handler on the main
 * looper, so notices() idles until that message arrives before reading noticeList. The other
 * methods return their results directly.
 */
package com.lge.sdk.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.lge.sdk.BillingStandIn;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {

	XmlParser parser = new XmlParser();

	static InputStream xml(String body) {
		return new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>" + body + "</result>").getBytes());
	}

	/**
	 * Builds one code-120 notice with fixed start and end periods and empty url1 and url2.
	 */
	static String notice(String country, String language, String msg) {
		return "<notice><code>120</code><country>" + country + "</country><language>" + language + "</language><startperiod>s</startperiod>"
				+ "<endperiod>e</endperiod><msg>" + msg + "</msg><url1></url1><url2></url2></notice>";
	}

	List<XmlNotice> notices(String country, String language, String body) throws Exception {
		// A one-element array lets the handler lambda set the flag, because a captured local must
		// be effectively final.
		boolean[] done = { false };
		parser.getXmlNotice(country, language, xml(body), new Handler(Looper.getMainLooper(), msg -> done[0] = true));
		assertTrue(BillingStandIn.idleUntil(() -> done[0]));
		return parser.noticeList;
	}

	@Test
	public void noticeForTheDevicesLocaleElseTheLastUsEnOne() throws Exception {
		// Three notices: US/EN "first", KR/KO "korean" and US/EN "second".
		String body = notice("US", "EN", "first") + notice("KR", "KO", "korean") + notice("US", "EN", "second");
		List<XmlNotice> korean = notices("KR", "KO", body);
		assertEquals(1, korean.size());
		assertEquals("korean", korean.get(0).Msg);

		// Each case uses a new parser, so the result cannot depend on the previous run.
		parser = new XmlParser();
		// No DE/DE notice exists, so the last US/EN one, "second", is expected rather than the
		// first.
		List<XmlNotice> fallback = notices("DE", "DE", body);
		assertEquals(1, fallback.size());
		assertEquals("second", fallback.get(0).Msg);

		parser = new XmlParser();
		// No locale match and no US/EN notice gives an empty list.
		assertTrue(notices("DE", "DE", notice("KR", "KO", "korean")).isEmpty());
	}

	@Test
	public void metaInfoFields() {
		XmlMetaInfo meta = parser.getMetaInfo(xml("<code>900</code><msg>OK</msg><url1>/a</url1><url7>/p</url7><url15>/t</url15>"
				+ "<domain>billing.test</domain><timeout>30</timeout><countrycode>KR</countrycode><languagecode>KO</languagecode>"));
		assertEquals("900", meta.CODE);
		assertEquals("/a", meta.URL01_API_PURCHASE_LIST);
		assertEquals("/p", meta.URL07_PURCHASE_PAGE_URL);
		assertEquals("/t", meta.URL15_TEMP_URL4);
		// A url element absent from the document reads as an empty string, not null.
		assertEquals("", meta.URL02_API_PURCHASE_AUTH);
		assertEquals("billing.test", meta.DOMAIN);
		assertEquals("30", meta.TIMEOUT);
		assertEquals("KR", meta.COUNTRY);
		assertEquals("KO", meta.LANGUAGE);
	}

	@Test
	public void itemRecordsCloseAtItemPriceAndCarryTheirFields() {
		String items = "<item><itemid>a</itemid><itemtype>DURABLE</itemtype><currency>USD</currency><itemprice>1</itemprice></item>"
				+ "<item><itemid>b</itemid><itemprice>2</itemprice></item>"
				+ "<item><itemid>c</itemid><currency>EUR</currency></item>";
		// A record is emitted only at itemprice, and fields are not reset between records. Item b
		// therefore carries DURABLE and USD from item a, and item c, which has no itemprice, is
		// never emitted, so the list holds 2.
		List<XmlItemDetail> list = parser.getItemList(xml(items), "/result/item");
		assertEquals(2, list.size());
		assertEquals("b", list.get(1).ITEM_ID);
		assertEquals("DURABLE", list.get(1).ITEM_TYPE);
		assertEquals("USD", list.get(1).CURRENCY);

		// getItemDetail is expected to return the last record closed at itemprice, b with price 2.
		// A document with no item gives READ_OK false.
		XmlItemDetail detail = parser.getItemDetail(xml(items), "/result/item");
		assertEquals("b", detail.ITEM_ID);
		assertEquals("2", detail.ITEM_PRICE);
		assertTrue(detail.READ_OK);
		assertFalse(parser.getItemDetail(xml("<code>2104</code>"), "/result/item").READ_OK);
	}

	@Test
	public void purchaseRecordsCloseAtUseFlag() {
		// Records close at useflag, so b keeps a's startdate 20261201 and c, which has no useflag,
		// is dropped.
		List<XmlPurchasedItem> list = parser.getPurchasedList(xml(
				"<item><itemid>a</itemid><itemtype>DURABLE</itemtype><startdate>20261201</startdate><displayflag>Y</displayflag><useflag>Y</useflag></item>"
				+ "<item><itemid>b</itemid><useflag>N</useflag></item><item><itemid>c</itemid></item>"), "/result/item");
		assertEquals(2, list.size());
		assertEquals("b", list.get(1).ITEM_ID);
		assertEquals("20261201", list.get(1).START_DATE);
		assertEquals("N", list.get(1).USE_FLAG);
	}

	@Test
	public void receiveCheckMapsCodeAndMsg() {
		HashMap map = parser.getXmlReceiveCheck(xml("<code>2103</code><msg>Invalid proposal id</msg>"));
		assertEquals("2103", map.get("code"));
		assertEquals("Invalid proposal id", map.get("msg"));
		// A missing msg element gives null here, unlike the empty string getMetaInfo gives.
		assertNull(parser.getXmlReceiveCheck(xml("<code>2500</code>")).get("msg"));
	}
}
