// Stand-in for AppsFlyer's tracking library: one instance that keeps its settings and sends nothing.
package com.appsflyer;

import android.app.Application;
import android.util.Log;

public class AppsFlyerLib {

	private static final AppsFlyerLib instance = new AppsFlyerLib();
	private boolean collectIMEI = true;
	private boolean collectAndroidID = true;

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	public void setCollectIMEI(boolean collectIMEI) {
		this.collectIMEI = collectIMEI;
	}

	public void setCollectAndroidID(boolean collectAndroidID) {
		this.collectAndroidID = collectAndroidID;
	}

	/**
	 * The devKey is ignored here, unlike the real library, which needs it to report to the app's
	 * account.
	 */
	public void startTracking(Application application, String devKey) {
		Log.i("AppsFlyerLib", "tracking " + application.getPackageName() + ", IMEI " + collectIMEI
				+ ", Android ID " + collectAndroidID);
	}
}
