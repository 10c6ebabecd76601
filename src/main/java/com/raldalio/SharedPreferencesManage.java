/*
 * Stores two on/off settings, key sound and key vibration, in the app's default preferences; both
 * read as true until they are set. The constructor fills the static fields, so an instance must be
 * created before any static getter or setter is called. Each new instance replaces the preferences
 * that all callers share.
 */
package com.raldalio;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class SharedPreferencesManage {

	private static SharedPreferences sharedPreferences;
	private static Context context;
	public SharedPreferencesManage(Context context) {
		SharedPreferencesManage.context = context;
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
	public static void setKeySound(boolean keySound) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("KeySound", keySound);
		// commit writes to storage before returning.
		editor.commit();
	}
	public static boolean getKeySound() {
		return sharedPreferences.getBoolean("KeySound", true);
	}
	public static void setKeyVibrate(boolean keyVibrate) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("KeyVibrate", keyVibrate);
		editor.commit();
	}
	public static boolean getKeyVibrate() {
		return sharedPreferences.getBoolean("KeyVibrate", true);
	}

}
