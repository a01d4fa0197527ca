/*
 * Stand-in for the store app's certify service, which a Robolectric run does not have: install()
 * puts a package named CommonCode.LG_SMART_WORLD_PACKAGE_NAME holding a service named
 * CommonCode.LG_SMART_WORLD_SERVICE_NAME into the shadow PackageManager, and binds the certify
 * intent to this binder. checkCertify answers with the store app's signed-in account.
 */
package com.lge.lgworld.iab.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.RemoteException;

import com.lge.lgworld.iab.ILGIabCertifyResultListener;
import com.lge.lgworld.iab.ILGIabCertifyService;
import com.lge.sdk.common.CommonCode;

public class LGIabCertifyService extends ILGIabCertifyService.Stub {

	final String account;

	LGIabCertifyService(String userSeqNo, String countryCode, String languageCode, String network) {
		account = "userseqno=" + userSeqNo + "&countrycode=" + countryCode + "&languagecode=" + languageCode + "&network=" + network;
	}

	public void checkCertify(String packageName, ILGIabCertifyResultListener listener) throws RemoteException {
		listener.verifyCertify(account);
	}

	/**
	 * Installs the store app signed in with the given account.
	 */
	public static void install(Application app, String userSeqNo, String countryCode, String languageCode, String network) {
		ServiceInfo service = new ServiceInfo();
		service.packageName = CommonCode.LG_SMART_WORLD_PACKAGE_NAME;
		service.name = CommonCode.LG_SMART_WORLD_SERVICE_NAME;
		PackageInfo store = new PackageInfo();
		store.packageName = CommonCode.LG_SMART_WORLD_PACKAGE_NAME;
		store.services = new ServiceInfo[] { service };
		shadowOf(app.getPackageManager()).installPackage(store);

		LGIabCertifyService binder = new LGIabCertifyService(userSeqNo, countryCode, languageCode, network);
		Intent certify = new Intent(ILGIabCertifyService.class.getName()).setPackage(CommonCode.LG_SMART_WORLD_PACKAGE_NAME);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(certify,
				new ComponentName(CommonCode.LG_SMART_WORLD_PACKAGE_NAME, CommonCode.LG_SMART_WORLD_SERVICE_NAME), binder);
	}
}
