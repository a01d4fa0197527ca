package com.lge.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lge.sdk.core.IABLibEvent;
import com.lge.sdk.core.OnIABLibListener;
import com.lge.sdk.http.HttpManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the billing stand-in (stubs/billing) in its own JVM when it is not up yet, makes the calls
 * that only the stand-in has, and plays the host's part: idling the main looper while the
 * requests' threads answer.
 */
public class BillingStandIn {

	static Process server = null;

	public static synchronized void start() throws Exception {
		// A server already listening on port 443, from an earlier test or run, is reused.
		if (isUp()) return;
		String dir = System.getProperty("billing.dir", "target/billing");
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/billing/BillingServer.java",
				"443", dir + "/server.p12", "stubs/billing/catalogue.txt");
		pb.redirectErrorStream(true).redirectOutput(new File(dir, "server.log"));
		server = pb.start();
		// Ends the child JVM when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// Waits at most 300 × 100 ms = 30 s and does not throw. If the server is still down, later
		// calls fail instead.
		for (int i = 0; i < 300 && !isUp(); i++) Thread.sleep(100);
	}

	static boolean isUp() {
		try (Socket s = new Socket()) {
			// The 500 ms limit keeps each probe short while the server starts.
			s.connect(new InetSocketAddress("127.0.0.1", 443), 500);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static void call(String path, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("https://www.lgworld.com" + path).openConnection();
		conn.setDoOutput(true);
		try (OutputStream os = conn.getOutputStream()) {
			os.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Any status other than 200 throws, naming the path and the status.
		if (conn.getResponseCode() != 200) throw new IOException(path + " answered " + conn.getResponseCode());
		// The body is read to its end, so the exchange is complete before the next call.
		conn.getInputStream().readAllBytes();
	}

	public static void reset() throws Exception {
		call("/stub/reset", "");
	}

	public static void recordPurchase(String userSeqNo, String itemId) throws Exception {
		// Values are put in without encoding, so they must not contain '&' or '='.
		call("/stub/purchase", "userseqno=" + userSeqNo + "&proposalid=HIVE3D&itemid=" + itemId);
	}

	/** Idles the main looper until the condition holds or 20 seconds have passed. */
	public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
		return idleUntil(condition, 20000);
	}

	public static boolean idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
		// Returns false on timeout rather than throwing; callers assert on the result.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// Runs the main looper's queued work, including handler messages posted by request
			// threads.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return true;
			// Gives other threads time to answer between checks.
			Thread.sleep(20);
		}
		return false;
	}

	/**
	 * Idles until no thread runs billing code and the main looper has nothing left, twice with a
	 * pause between, so that no answer to a test's requests lands in the next test.
	 */
	public static void settle() throws InterruptedException {
		idleUntil(BillingStandIn::quiet);
		Thread.sleep(100);
		idleUntil(BillingStandIn::quiet);
	}

	static boolean quiet() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			// This thread's own stack holds com.lge.sdk frames, so it must be skipped or the check
			// never passes.
			if (e.getKey() == Thread.currentThread()) continue;
			if (e.getKey() instanceof HttpManager) return false;
			// Any thread inside SDK code counts as busy, not only HttpManager threads.
			for (StackTraceElement frame : e.getValue()) if (frame.getClassName().startsWith("com.lge.sdk.")) return false;
		}
		// Checked last, so a message posted by a thread that just ended is still caught.
		return shadowOf(Looper.getMainLooper()).isIdle();
	}

	/** A listener that writes each event down as "OnX code msg". */
	public static class Events implements OnIABLibListener {
		public final List<String> list = new ArrayList<String>();

		void add(String name, IABLibEvent event) {
			list.add(name + " " + event.ERROR_CODE + " " + event.ERROR_MSG);
		}

		public boolean has(String prefix) {
			for (String e : list) if (e.startsWith(prefix)) return true;
			return false;
		}

		public void OnProcess(IABLibEvent event) { add("OnProcess", event); }
		public void OnError(IABLibEvent event) { add("OnError", event); }
		public void OnReadyInApp(IABLibEvent event) { add("OnReadyInApp", event); }
		public void OnReadyItemList(IABLibEvent event) { add("OnReadyItemList", event); }
		public void OnReadyItemDetail(IABLibEvent event) { add("OnReadyItemDetail", event); }
		public void OnReadyPurchasedList(IABLibEvent event) { add("OnReadyPurchasedList", event); }
	}
}
