package com.priverio.hive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lge.lgworld.iab.service.LGIabCertifyService;
import com.lge.sdk.BillingStandIn;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * HiveActivity as the program starts it, with the native engine's calls written down by a shadow
 * of HiveLib's native methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HiveActivityTest.ShadowHiveLib.class)
public class HiveActivityTest {

	@Implements(HiveLib.class)
	public static class ShadowHiveLib {
		static final List<String> calls = new ArrayList<String>();

		@Implementation
		protected static void init(String pakname, String assetpath, String libpath, int swidth, int sheight, boolean bnewinstance, String locale,
				boolean bforcehdmi, String params) {
			calls.add("init " + pakname + " " + swidth + "x" + sheight + " " + bnewinstance + " " + locale + " " + bforcehdmi + " " + params);
		}

		@Implementation
		protected static boolean step() {
			calls.add("step");
			return true;
		}

		@Implementation
		protected static void purchaseAction(int key) {
			calls.add("purchaseAction " + key);
		}
	}

	@Before
	public void setUp() throws Exception {
		BillingStandIn.start();
		BillingStandIn.reset();
		ShadowHiveLib.calls.clear();
		LGIabCertifyService.install(RuntimeEnvironment.getApplication(), "1000123", "US", "EN", "wifi");
	}

	@Test
	public void startReadsPropsShowsTheViewAndBringsBillingUp() throws Exception {
		FileOutputStream saved = RuntimeEnvironment.getApplication().openFileOutput("hive3d.hasc", 0);
		saved.write("8:2:game_lvl42".getBytes());
		saved.close();
		BillingStandIn.recordPurchase("1000123", "hive.level_pack");

		HiveActivity activity = Robolectric.buildActivity(HiveActivity.class).setup().get();
		assertSame(activity, HiveLib.hive_activity);
		assertEquals(activity.getPackageName(), activity.settings.pakname);
		assertEquals("42", HiveLib.propGet("game", "lvl", ""));
		assertSame(activity.view, shadowOf(activity).getContentView());

		assertTrue(BillingStandIn.idleUntil(() -> activity.mOwnedItems.contains("hive.level_pack")));
		assertEquals(1, HiveLib.market_hasbilling());
		assertEquals("1000123", activity.iabSetting.getUserSeqNo());
	}
}
