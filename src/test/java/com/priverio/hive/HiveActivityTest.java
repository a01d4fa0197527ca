/*
 * Starts HiveActivity under Robolectric with HiveLib's native methods replaced by ShadowHiveLib,
 * which appends each call as a formatted string to a static list, so tests can compare the exact
 * sequence the engine would see. Billing runs against BillingStandIn, and setUp clears both the
 * server and the call list. frame() plays one GL frame by calling the view's renderer directly and
 * then drains the main looper. The tests cover startup, billing readiness, the purchase round trip
 * through IABLibActivity, and the forwarding of surface, input and lifecycle events.
 */
package com.priverio.hive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lge.lgworld.iab.service.LGIabCertifyService;
import com.lge.sdk.BillingStandIn;
import com.lge.sdk.common.CommonCode;
import com.lge.sdk.core.IABLibActivity;
import com.lge.sdk.core.IABLibSetting;

import java.io.FileOutputStream;
import java.util.ArrayList;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * HiveActivity as the program starts it, with the native engine's calls written down by a shadow
 * of HiveLib's native methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HiveActivityTest.ShadowHiveLib.class)
public class HiveActivityTest {

	@Implements(HiveLib.class)
	public static class ShadowHiveLib {
		/**
		 * Static, so it outlives each activity; setUp clears it before every test.
		 */
		static final List<String> calls = new ArrayList<String>();

		@Implementation
		protected static void init(String pakname, String assetpath, String libpath, int swidth, int sheight, boolean bnewinstance, String locale,
				boolean bforcehdmi, String params) {
			calls.add("init " + pakname + " " + swidth + "x" + sheight + " " + bnewinstance + " " + locale + " " + bforcehdmi + " " + params);
		}

		@Implementation
		protected static boolean step() {
			calls.add("step");
			// Always reports true, so the shadowed step never signals a stop.
			return true;
		}

		@Implementation
		protected static void purchaseAction(int key) {
			calls.add("purchaseAction " + key);
		}

		@Implementation
		protected static void touch(int action, float x, float y) {
			calls.add("touch " + action + " " + x + " " + y);
		}

		@Implementation
		protected static void key(int key, int downup, int action, int repeat) {
			calls.add("key " + key + " " + downup + " " + action + " " + repeat);
		}

		@Implementation
		protected static void pause() {
			calls.add("pause");
		}

		@Implementation
		protected static void resume() {
			calls.add("resume");
		}

		@Implementation
		protected static void background() {
			calls.add("background");
		}

		@Implementation
		protected static void foreground() {
			calls.add("foreground");
		}

		@Implementation
		protected static void onBackPressed() {
			calls.add("onBackPressed");
		}
	}

	static GLSurfaceView.Renderer renderer(HiveActivity activity) {
		// The renderer is taken from GLSurfaceView's private mRenderer field, so frames can run on
		// the test thread without a GL thread.
		return ReflectionHelpers.getField(activity.view, "mRenderer");
	}

	/** Runs one frame as the GL thread would, then the UI thread's queue. */
	static void frame(HiveActivity activity) {
		renderer(activity).onDrawFrame(null);
		// Runs whatever the frame posted to the UI thread, such as starting the purchase activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void install() {
		LGIabCertifyService.install(RuntimeEnvironment.getApplication(), "1000123", "US", "EN", "wifi");
	}

	@Before
	public void setUp() throws Exception {
		BillingStandIn.start();
		BillingStandIn.reset();
		ShadowHiveLib.calls.clear();
	}

	@After
	public void tearDown() throws Exception {
		BillingStandIn.settle();
	}

	@Test
	public void startReadsPropsShowsTheViewAndBringsBillingUp() throws Exception {
		// "8:2:game_lvl42" is one record: an 8-character key game_lvl, then a 2-character value
		// 42. It is read back as propGet("game", "lvl").
		FileOutputStream saved = RuntimeEnvironment.getApplication().openFileOutput("hive3d.hasc", 0);
		saved.write("8:2:game_lvl42".getBytes());
		saved.close();
		// The purchase is recorded before the activity starts, so the owned-items check after
		// billing comes up finds it.
		BillingStandIn.recordPurchase("1000123", "hive.level_pack");
		install();

		HiveActivity activity = Robolectric.buildActivity(HiveActivity.class).setup().get();
		assertSame(activity, HiveLib.hive_activity);
		assertEquals(activity.getPackageName(), activity.settings.pakname);
		assertEquals("42", HiveLib.propGet("game", "lvl", ""));
		assertSame(activity.view, shadowOf(activity).getContentView());

		// Ownership arrives asynchronously once billing is ready, hence the idle wait before
		// market_hasbilling is checked.
		assertTrue(BillingStandIn.idleUntil(() -> activity.mOwnedItems.contains("hive.level_pack")));
		assertEquals(1, HiveLib.market_hasbilling());
		assertEquals("1000123", activity.iabSetting.getUserSeqNo());
	}

	@Test
	public void noBillingWithoutTheStoreApp() throws Exception {
		HiveActivity activity = Robolectric.buildActivity(HiveActivity.class).setup().get();
		// Without the certify service, the 6007 code appears only in HiveView's log and billing
		// stays off.
		assertTrue(BillingStandIn.idleUntil(() -> ShadowLog.getLogsForTag(HiveView.TAG).stream().anyMatch(log -> log.msg.contains("6007"))));
		assertEquals(0, HiveLib.market_hasbilling());
	}

	@Test
	public void purchaseRunsFromTheNextFrameAndASuccessOwnsTheSku() throws Exception {
		install();
		HiveActivity activity = Robolectric.buildActivity(HiveActivity.class).setup().get();
		assertTrue(BillingStandIn.idleUntil(() -> activity.bInAppBilling));

		// market_makepurchase only queues the SKU. Nothing is started until the next frame, after
		// which currentPurchase is null again.
		HiveLib.market_makepurchase("hive.full_game");
		assertNull(shadowOf(activity).peekNextStartedActivityForResult());
		frame(activity);
		assertNull(HiveLib.currentPurchase);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(IABLibActivity.class.getName(), started.intent.getComponent().getClassName());
		// assertSame holds because the extra is read in the same process, so it is the activity's
		// own IABLibSetting rather than a copy.
		assertSame(activity.iabSetting, started.intent.getSerializableExtra(IABLibActivity.EXTRA_IAB_SETTING));
		assertEquals("hive.full_game", IABLibSetting.ITEM_ID);

		// Finish code 2999 does not own the SKU. Finish code 0 below does, and the engine sees
		// purchaseAction 0 and then 1.
		shadowOf(activity).receiveResult(started.intent, CommonCode.IAB_ACTIVITY_RESULT_CODE,
				new Intent().putExtra(CommonCode.IAB_ACTIVITY_FINISH_CODE, "2999"));
		assertEquals(0, HiveLib.market_ispurchased("hive.full_game"));

		HiveLib.market_makepurchase("hive.full_game");
		frame(activity);
		started = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(started.intent, CommonCode.IAB_ACTIVITY_RESULT_CODE,
				new Intent().putExtra(CommonCode.IAB_ACTIVITY_FINISH_CODE, "0"));
		assertEquals(1, HiveLib.market_ispurchased("hive.full_game"));
		assertEquals(Arrays.asList("purchaseAction 0", "purchaseAction 1"),
				ShadowHiveLib.calls.stream().filter(call -> call.startsWith("purchase")).collect(Collectors.toList()));
	}

	@Test
	public void engineLifecycleReachesTheNativeSide() {
		ActivityController<HiveActivity> controller = Robolectric.buildActivity(HiveActivity.class).setup();
		HiveActivity activity = controller.get();
		// Settings are changed after setup, and the call list is cleared, so only the calls below
		// are compared.
		activity.settings.script_params = "-a ";
		activity.settings.script_createparams = "-new";
		activity.settings.win_xform = 2f;
		activity.settings.win_yform = 0.5f;
		ShadowHiveLib.calls.clear();

		// The first surface change gives init with bnewinstance true and script_params followed by
		// script_createparams ("-a -new"). The second gives false and script_params alone ("-a ").
		renderer(activity).onSurfaceChanged(null, 800, 480);
		renderer(activity).onSurfaceChanged(null, 480, 800);
		renderer(activity).onDrawFrame(null);
		// A touch at 10, 20 is expected to reach the engine as 20.0 and 10.0, with win_xform 2 and
		// win_yform 0.5 set above.
		activity.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
		// KEYCODE_A is 29. Key down is expected as downup 1 with action 0, and key up as downup 0
		// with action 1.
		activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		activity.onBackPressed();
		// Pause and stop give pause then background; start and resume give foreground then resume.
		controller.pause().stop().start().resume();

		String pak = activity.getPackageName(), locale = Locale.getDefault().toString();
		assertEquals(Arrays.asList(
				"init " + pak + " 800x480 true " + locale + " false -a -new",
				"init " + pak + " 480x800 false " + locale + " false -a ",
				"step",
				"touch 0 20.0 10.0",
				"key 29 1 0 0",
				"key 29 0 1 0",
				"onBackPressed",
				"pause", "background", "foreground", "resume"), ShadowHiveLib.calls);
	}
}
