// Stand-in for the Facebook SDK's entry point: it logs what the app asks of it and sends nothing.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

	private FacebookSdk() {
	}

	public static void sdkInitialize(Context context) {
		Log.i("FacebookSdk", "initialised for " + context.getPackageName());
	}

	public static void addLoggingBehavior(LoggingBehavior behavior) {
		Log.i("FacebookSdk", "logging " + behavior);
	}
}
