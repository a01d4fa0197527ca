/*
 * Calls HiveLib's static entry points as the native engine would, with a started HiveActivity
 * behind them. It checks the property store, analytics forwarding, the ad flags, URL opening and
 * the locale. Properties persist in hive3d.hasc in the files dir as records of key length, colon,
 * value length, colon, then the key (group_name) followed by the value. savedProps and saveProps
 * read and write that file directly.
 */
package com.priverio.hive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lge.sdk.BillingStandIn;

import java.io.FileOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * HiveLib's Java calls as the native engine makes them, with HiveActivity started.
 */
@RunWith(RobolectricTestRunner.class)
public class HiveLibTest {

	HiveActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(HiveActivity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		BillingStandIn.settle();
	}

	String savedProps() throws Exception {
		return new String(Files.readAllBytes(new File(activity.getFilesDir(), "hive3d.hasc").toPath()));
	}

	void saveProps(String text) throws Exception {
		FileOutputStream out = activity.openFileOutput("hive3d.hasc", 0);
		out.write(text.getBytes());
		out.close();
	}

	@Test
	public void propsSurviveAStoreAndAFreshRead() throws Exception {
		// prop is static and holds whatever the activity read at start, so it is emptied first.
		HiveLib.prop.clear();
		HiveLib.propSet("game", "name", "a:b");
		HiveLib.propSet("game", "lvl", "3");
		HiveLib.propSet("other", "x", "y");
		HiveLib.propSet("game", "lvl", "4");
		HiveLib.propStore();
		// game_name is 9 characters and a:b is 3, so lengths, not separators, delimit values and
		// the colon inside survives. Setting lvl twice leaves one record with value 4, and the
		// records keep first-insertion order.
		assertEquals("9:3:game_namea:b8:1:game_lvl47:1:other_xy", savedProps());

		// propClear drops every key of the group from memory. propFlush then rewrites the file
		// with what is left, 7:1:other_xy.
		HiveLib.propClear("game");
		assertEquals("none", HiveLib.propGet("game", "lvl", "none"));
		assertEquals("y", HiveLib.propGet("other", "x", ""));
		HiveLib.propFlush();
		assertEquals("7:1:other_xy", savedProps());

		saveProps("9:3:game_namea:b8:1:game_lvl4");
		// propRead replaces the in-memory map, so other_x, which is absent from the file, is gone
		// afterwards.
		HiveLib.propRead();
		assertEquals("a:b", HiveLib.propGet("game", "name", ""));
		assertEquals("4", HiveLib.propGet("game", "lvl", ""));
		assertEquals("none", HiveLib.propGet("other", "x", "none"));

		// A value with a newline and non-ASCII letters must survive a store and read unchanged.
		HiveLib.propSet("game", "name", "Zoë\nß");
		HiveLib.propSet("game", "last", "1");
		HiveLib.propStore();
		HiveLib.propRead();
		assertEquals("Zoë\nß", HiveLib.propGet("game", "name", ""));
		assertEquals("1", HiveLib.propGet("game", "last", ""));
	}

	@Test
	public void aRecordRunningPastTheTextIsDroppedWithAllAfterIt() throws Exception {
		// 3:1:a_bc reads as key a_b with value c. The next header, 9:9, asks for 18 characters,
		// but only the 12 of a_de2:1:a_fg remain, so that record and everything after it are
		// dropped.
		saveProps("3:1:a_bc9:9:a_de2:1:a_fg");
		HiveLib.propRead();
		assertEquals(1, HiveLib.prop.size());
		assertEquals("c", HiveLib.propGet("a", "b", ""));
	}

	@Test
	public void analyticsCallsReachTheTrackerInOrder() throws Exception {
		// Each task runs at once here, so the hits are all in the log when the calls return.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Tracking before analytics_start is not a hit; it only logs the uninitialized-object
		// message checked at the end.
		HiveLib.analytics_trackview("/early");
		HiveLib.analytics_start("UA-1");
		HiveLib.analytics_trackview("/menu");
		HiveLib.analytics_trackevent("game", "start", "level1", 1);
		HiveLib.analytics_addtransaction("o1", "store", 2.99, 0.1, 0);
		HiveLib.analytics_additem("o1", "hive.full_game", "Full game", "unlock", 2.99, 1);
		HiveLib.analytics_tracktransactions();
		// Item o2 is cleared before the second analytics_tracktransactions, so that call adds no
		// hits.
		HiveLib.analytics_additem("o2", "hive.coins_500", "Coins", "coins", 1.99, 2);
		HiveLib.analytics_cleartransactions();
		HiveLib.analytics_tracktransactions();
		HiveLib.analytics_dispatch();

		List<String> hits = ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream().map(log -> log.msg).collect(Collectors.toList());
		// Hits come out in call order, with the transaction ahead of its item.
		assertEquals(Arrays.asList("session UA-1", "pageview /menu", "event game/start/level1/1", "transaction o1 store 2.99 0.1 0.0",
				"item o1 hive.full_game Full game unlock 2.99 1"), hits);
		assertTrue(ShadowLog.getLogsForTag(HiveView.TAG).stream().anyMatch(log -> log.msg.equals("Calling Analytics TrackView on uninitialized object")));
	}

	@Test
	public void adFlags() {
		activity.chartboost_visible = true;
		// chartboost_show sets chartboost_enabled and is expected to reset chartboost_visible, so
		// isvisible reads 0 until the flag is set again.
		HiveLib.chartboost_show();
		assertTrue(activity.chartboost_enabled);
		assertEquals(0, HiveLib.chartboost_isvisible());
		activity.chartboost_visible = true;
		assertEquals(1, HiveLib.chartboost_isvisible());
		HiveLib.chartboost_hide();
		assertFalse(activity.chartboost_enabled);

		activity.chartboost_wasvisible = true;
		// An argument of 0 reads chartboost_wasvisible without clearing it. An argument of 1
		// returns it and clears it, so the second call with 1 gives 0.
		assertEquals(1, HiveLib.chartboost_wasvisible(0));
		assertEquals(1, HiveLib.chartboost_wasvisible(1));
		assertEquals(0, HiveLib.chartboost_wasvisible(1));
	}

	@Test
	public void openUrlAndLocale() {
		// open_url is expected to start an ACTION_VIEW intent with the given address as its data.
		HiveLib.open_url("https://example.org/hive");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.org/hive", view.getDataString());
		assertEquals(Locale.getDefault().toString(), HiveLib.getlocale());
	}
}
