// Stand-in for the Facebook SDK's entry point: it only records what the app asks of it.
package com.facebook;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class FacebookSdk {

	private static Context applicationContext;
	private static final Set<LoggingBehavior> loggingBehaviors = new HashSet<LoggingBehavior>();

	private FacebookSdk() {
	}

	public static void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}

	public static void addLoggingBehavior(LoggingBehavior behavior) {
		loggingBehaviors.add(behavior);
	}
}
