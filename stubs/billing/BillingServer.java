/*
 * Stand-in for the billing service's HTTPS server, which can't be had here. It answers the
 * requests that com.lge.sdk makes: the service notice, the meta info, the item list, the item
 * detail and the purchased list, with the server's result codes from CommonCode. Its catalogue is
 * catalogue.txt beside it. Nothing is bought through it: the purchased list stays empty until a
 * test's own call to /stub/purchase records a purchase; /stub/notice publishes a notice and
 * /stub/reset forgets both. It runs in its own JVM:
 *   java stubs/billing/BillingServer.java <port> <keystore.p12> <catalogue.txt>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BillingServer {

	static final String DOMAIN = "billing.test";
	static final String[][] META_URLS = {
		{"url1", "/api/purchasedList"}, {"url2", "/api/purchaseAuth"}, {"url3", "/api/itemList"},
		{"url4", "/api/itemDetail"}, {"url5", "/web/login"}, {"url6", "/web/confirm"},
		{"url7", "/web/purchase"}, {"url8", "/web/purchaseReturn"}, {"url9", "/phoneclient"},
		{"url10", "/web/creditCard"}, {"url11", "/web/creditReturn"},
		{"url12", ""}, {"url13", ""}, {"url14", ""}, {"url15", ""}};

	/** proposal id -> items, each {itemid, itemtype, currency, itemprice} */
	static final Map<String, List<String[]>> catalogue = new HashMap<>();
	/** each {userseqno, proposalid, itemid, date} */
	static final List<String[]> purchases = new ArrayList<>();
	/** {code, country, language, startperiod, endperiod, msg, url1}, or null for no notice */
	static String[] notice = null;

	public static void main(String[] args) throws Exception {
		for (String line : Files.readAllLines(Paths.get(args[2]))) {
			String[] f = line.trim().split("\\s+");
			if (f.length < 5 || f[0].startsWith("#")) continue;
			catalogue.computeIfAbsent(f[0], k -> new ArrayList<>()).add(new String[] {f[1], f[2], f[3], f[4]});
		}

		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(new FileInputStream(args[1]), "changeit".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/notice_sdk.xml", handler(BillingServer::notice));
		server.createContext("/mobile/APIs/LGIAB/InAppBilling/getMetaInfo", handler(BillingServer::metaInfo));
		server.createContext("/api/itemList", handler(BillingServer::itemList));
		server.createContext("/api/itemDetail", handler(BillingServer::itemDetail));
		server.createContext("/api/purchasedList", handler(BillingServer::purchasedList));
		server.createContext("/stub/purchase", handler(BillingServer::recordPurchase));
		server.createContext("/stub/notice", handler(BillingServer::publishNotice));
		server.createContext("/stub/reset", handler(BillingServer::reset));
		server.start();
		System.out.println("billing stand-in listening on 127.0.0.1:" + args[0]);
	}

	interface Api {
		String answer(Map<String, String> form, HttpExchange ex);
	}

	static HttpHandler handler(Api api) {
		return ex -> {
			Map<String, String> form = new HashMap<>();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
			String xml;
			synchronized (BillingServer.class) {
				xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>" + api.answer(form, ex) + "</result>";
			}
			System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + form);
			byte[] out = xml.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		};
	}

	static String tag(String name, String value) {
		return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
	}

	static String error(String code, String msg) {
		return tag("code", code) + tag("msg", msg);
	}

	static String notice(Map<String, String> form, HttpExchange ex) {
		if (notice == null) return "";
		return "<notice>" + tag("code", notice[0]) + tag("country", notice[1]) + tag("language", notice[2])
				+ tag("startperiod", notice[3]) + tag("endperiod", notice[4]) + tag("msg", notice[5])
				+ tag("url1", notice[6]) + tag("url2", "") + "</notice>";
	}

	static String metaInfo(Map<String, String> form, HttpExchange ex) {
		if (form.get("sdkversion") == null) return error("2002", "Parameter not found: sdkversion");
		StringBuilder sb = new StringBuilder(error("900", "OK"));
		for (String[] url : META_URLS) sb.append(tag(url[0], url[1]));
		sb.append(tag("domain", DOMAIN)).append(tag("timeout", "30"));
		sb.append(tag("countrycode", ex.getRequestHeaders().getFirst("X-LG-Country")));
		sb.append(tag("languagecode", ex.getRequestHeaders().getFirst("X-LG-Language")));
		return sb.toString();
	}

	static String item(String[] item) {
		return "<item>" + tag("itemid", item[0]) + tag("itemtype", item[1]) + tag("currency", item[2]) + tag("itemprice", item[3]) + "</item>";
	}

	static String itemList(Map<String, String> form, HttpExchange ex) {
		String proposal = form.get("proposalid");
		if (proposal == null || proposal.isEmpty()) return error("2002", "Parameter not found: proposalid");
		if (!catalogue.containsKey(proposal)) return error("2103", "Invalid proposal id");
		StringBuilder sb = new StringBuilder(error("900", "OK"));
		for (String[] item : catalogue.get(proposal)) sb.append(item(item));
		return sb.toString();
	}

	static String[] findItem(String proposal, String itemId) {
		for (String[] item : catalogue.getOrDefault(proposal, new ArrayList<>())) {
			if (item[0].equals(itemId)) return item;
		}
		return null;
	}

	static String itemDetail(Map<String, String> form, HttpExchange ex) {
		String proposal = form.get("proposalid"), itemId = form.get("itemid");
		if (proposal == null || proposal.isEmpty() || itemId == null || itemId.isEmpty()) return error("2002", "Parameter not found: proposalid, itemid");
		if (!catalogue.containsKey(proposal)) return error("2103", "Invalid proposal id");
		String[] item = findItem(proposal, itemId);
		if (item == null) return error("2104", "Invalid item id");
		return error("900", "OK") + item(item);
	}

	static String purchasedList(Map<String, String> form, HttpExchange ex) {
		String proposal = form.get("proposalid"), user = form.get("userseqno");
		if (proposal == null || proposal.isEmpty() || user == null || user.isEmpty()) return error("2002", "Parameter not found: proposalid, userseqno");
		if (!catalogue.containsKey(proposal)) return error("2103", "Invalid proposal id");
		StringBuilder sb = new StringBuilder();
		for (String[] p : purchases) {
			if (p[0].equals(user) && p[1].equals(proposal)) {
				sb.append("<item>").append(tag("itemid", p[2])).append(tag("itemtype", findItem(proposal, p[2])[1]))
						.append(tag("startdate", p[3])).append(tag("enddate", "")).append(tag("displayflag", "Y"))
						.append(tag("useflag", "Y")).append("</item>");
			}
		}
		if (sb.length() == 0) return error("2004", "No purchase history");
		return error("900", "OK") + sb;
	}

	static String recordPurchase(Map<String, String> form, HttpExchange ex) {
		String proposal = form.get("proposalid"), itemId = form.get("itemid"), user = form.get("userseqno");
		if (user == null || user.isEmpty() || findItem(proposal, itemId) == null) return error("2104", "Invalid item id");
		purchases.add(new String[] {user, proposal, itemId, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())});
		return error("900", "OK");
	}

	static String publishNotice(Map<String, String> form, HttpExchange ex) {
		notice = new String[] {form.getOrDefault("code", "120"), form.getOrDefault("country", "US"),
				form.getOrDefault("language", "EN"), form.getOrDefault("startperiod", ""),
				form.getOrDefault("endperiod", ""), form.getOrDefault("msg", ""), form.getOrDefault("url1", "")};
		return error("900", "OK");
	}

	static String reset(Map<String, String> form, HttpExchange ex) {
		purchases.clear();
		notice = null;
		return error("900", "OK");
	}
}
