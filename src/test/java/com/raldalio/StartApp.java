/*
 * Launches the app as a home screen would: the package manager's launch intent names the launcher
 * activity, which Robolectric builds with that intent through create, start and resume. print then
 * walks the content view depth first, writing one line per view with its class, id name, text and
 * size, and indenting children by two more spaces, for example TextView tvDesc "..." 320x48.
 */
package com.raldalio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a start: asks the package manager for com.raldalio's launch intent, starts the
 * activity that it names and prints what its screen shows. Run by name (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
		// and the next line then fails.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.raldalio");
		// asSubclass throws ClassCastException if the class that the launch intent names is not an
		// Activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		System.out.println("Started " + launcher.getName() + ": " + activity.getTitle());
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		// Views with no id print no name; an id with no resource entry makes getResourceEntryName
		// throw.
		String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text
				+ " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
