/*
 * Checks the start screen with Robolectric. Tapping male_pic or female_pic must start TemActivity
 * with SexFlag 1 or 2 and show an interstitial, which the InterstitialAd stub records as a log
 * line. Pressing back must show the sureexit dialog, where No keeps the activity and Yes ends the
 * process with status 0. ExitTrap catches that exit by turning System.exit into an exception.
 */
package com.raldalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class BPSelectionTest {

	@Test
	public void tapOnMaleOrFemaleOpensTheThermometerAndShowsTheAd() {
		BPSelection activity = Robolectric.buildActivity(BPSelection.class).setup().get();
		// Each pair holds the view to tap and the SexFlag that its intent must carry.
		int[][] choices = {{R.id.male_pic, 1}, {R.id.female_pic, 2}};
		for (int[] choice : choices) {
			activity.findViewById(choice[0]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass of the loop sees
			// only the intent from its own tap.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(TemActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(choice[1], intent.getIntExtra("SexFlag", 0));
		}
		// One log line per tap shows that both taps showed the ad; the stub logs the placement id
		// at the end of the message, hence endsWith.
		assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg
				.endsWith(activity.getString(R.string.face_ads)));
	}

	@Test
	public void backAsksBeforeLeaving() {
		BPSelection activity = Robolectric.buildActivity(BPSelection.class).setup().get();
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.sureexit), shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the work that the button click posted, so the check sees its effect.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		// The current security manager is kept so that finally can restore it; otherwise later
		// tests in the same JVM would still have their exits trapped.
		SecurityManager securityManager = System.getSecurityManager();
		System.setSecurityManager(new ExitTrap());
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Reached only if Yes never called System.exit.
			fail("Yes did not end the process");
		} catch (ExitTrap.Exit exit) {
			assertEquals(0, exit.status);
		} finally {
			System.setSecurityManager(securityManager);
		}
		assertTrue(activity.isFinishing());
	}

	/** Turns System.exit into an exception, so that the test can see it. */
	static class ExitTrap extends SecurityManager {
		static class Exit extends SecurityException {
			final int status;

			Exit(int status) {
				this.status = status;
			}
		}

		/**
		 * Left empty so that every permission is granted, including the one that restoring the old
		 * security manager in finally needs.
		 */
		@Override
		public void checkPermission(Permission permission) {
		}

		@Override
		public void checkExit(int status) {
			// Runtime.exit consults the security manager before it halts, so this exception stops
			// the exit and carries its status back to the test.
			throw new Exit(status);
		}
	}
}
