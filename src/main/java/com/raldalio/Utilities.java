package com.raldalio;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * Helpers of the rate prompt: its flag, kept in the default shared preferences, the connection
 * check and the way to the app's page in the store.
 */
public final class Utilities {

	private Utilities() {
	}

	public static void setRateFlag(Activity activity, String key, boolean flag) {
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(key, flag).commit();
	}

	/**
	 * True once the user has answered the prompt, so it is not offered again.
	 */
	public static boolean getRateContext(Activity activity) {
		return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("rate", false);
	}

	public static boolean isConnect(Activity activity) {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Takes the user to rate the app: opens its page in the store.
	 */
	public static void getRateFlag(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
