package com.raldalio;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The constructor must run once before any static call, or sharedPreferences is null. Both flags
 * read true until stored.
 */
public final class SharedPreferencesManage {

	private static SharedPreferences sharedPreferences;
	private static Context context;
	public SharedPreferencesManage(Context paramContext) {
		context = paramContext;
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
	}
	public static void setKeySound(boolean mBoolean) {
		SharedPreferences.Editor localEditor = sharedPreferences.edit();
		localEditor.putBoolean("KeySound", mBoolean);
		// commit writes synchronously before returning.
		localEditor.commit();
	}
	public static boolean getKeySound() {
		return sharedPreferences.getBoolean("KeySound", true);
	}
	public static void setKeyVibrate(boolean mBoolean) {
		SharedPreferences.Editor localEditor = sharedPreferences.edit();
		localEditor.putBoolean("KeyVibrate", mBoolean);
		localEditor.commit();
	}
	public static boolean getKeyVibrate() {
		return sharedPreferences.getBoolean("KeyVibrate", true);
	}

}
