package com.priverio.hive;

import com.lge.lgworld.iab.service.LGIabCertifyService;
import com.lge.sdk.BillingStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: `mvn -q test -Dtest=HiveStart` runs HiveActivity in Robolectric with the
 * billing and store app stand-ins, waits until billing is ready, and prints the log and the state.
 */
@RunWith(RobolectricTestRunner.class)
public class HiveStart {

	@Test
	public void start() throws Exception {
		// There is no reset, so whatever state BillingStandIn holds is used.
		BillingStandIn.start();
		LGIabCertifyService.install(RuntimeEnvironment.getApplication(), "1000123", "US", "EN", "wifi");

		HiveActivity activity = Robolectric.buildActivity(HiveActivity.class).setup().get();
		// The wait's result is not checked, so the state is printed even when neither log line
		// appears before it ends.
		BillingStandIn.idleUntil(() -> ShadowLog.getLogsForTag(HiveView.TAG).stream()
				.anyMatch(log -> log.msg.startsWith("Owned items") || log.msg.startsWith("Billing error")));

		for (ShadowLog.LogItem item : ShadowLog.getLogs()) System.out.println(item.tag + ": " + item.msg);
		System.out.println("billing ready: " + activity.bInAppBilling);
		System.out.println("user: " + activity.iabSetting.getUserSeqNo());
		System.out.println("owned items: " + activity.mOwnedItems);
	}
}
