/*
 * Drives TemActivity as a user would, on a clock that moves only when the test moves it. open goes
 * through BPSelection, so TemActivity receives exactly the intent that a tap sends; touch feeds
 * MotionEvents to the scan area; and idle advances the main looper one millisecond at a time. The
 * assertions read the temperature texts, the bar, the red dot, the media players, the vibrator and
 * the latest AlertDialog through Robolectric shadows. describeSounds must register the raw sounds
 * before any open. The controller field lasts across opens within a test, so a test can reopen the
 * screen and check that the switches survive a new activity.
 */
package com.raldalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TemActivityTest {

	/**
	 * Kept between calls to open so that the previous TemActivity can be torn down before the next
	 * one is built.
	 */
	private ActivityController<TemActivity> controller;
	private TemActivity activity;

	/** What the host knows of the four raw sounds: MediaPlayer.create needs it. */
	@Before
	public void describeSounds() {
		// Frames come as the clock moves on, a millisecond apart, not ahead of it.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
		Context context = RuntimeEnvironment.getApplication();
		// MediaPlayer.create reaches each raw sound by an android.resource URI built from the
		// package and the resource id. ShadowMediaPlayer only prepares sources that carry
		// registered media info, here a 10000 ms duration and no preparation delay.
		for (String name : new String[] {"begin", "tick", "end", "finish"}) {
			int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.raldalio/" + id),
					new ShadowMediaPlayer.MediaInfo(10000, 0));
		}
	}

	/** Starts the app, taps male_pic or female_pic and opens TemActivity with the intent that it sends. */
	private void open(int picId) {
		if (controller != null) {
			// Pausing, stopping and destroying the old activity halts its players and its timed
			// work; a new TemActivity then shows only what was kept outside the activity, such as
			// the switch states.
			controller.pause().stop().destroy();
		}
		BPSelection start = Robolectric.buildActivity(BPSelection.class).setup().get();
		start.findViewById(picId).performClick();
		Intent intent = shadowOf(start).getNextStartedActivity();
		// setup runs create, start and resume; the window then gets focus, as it would on a
		// device, with one idle step before and after so that posted work runs.
		controller = Robolectric.buildActivity(TemActivity.class, intent).setup();
		idle(1);
		controller.windowFocusChanged(true);
		idle(1);
		activity = controller.get();
	}

	private void touch(int action, float x) {
		// The arguments are down time 0, event time 0, the action, x, y 10 and no meta state; x
		// -10 lies left of the view.
		activity.includeScan.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
		idle(1);
	}

	/**
	 * While the scan line moves, a layout barrier heads the main queue and idleFor would jump over
	 * the 25 ms steps of the count, so the clock moves on 1 ms at a time.
	 */
	private static void idle(long millis) {
		// idleFor(580) in one step could run past timed steps, so idle(580) runs 580 separate 1 ms
		// steps instead.
		for (long time = 0; time < millis; time++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		}
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int image(ImageView view) {
		// getCreatedFromResId gives the resource id the drawable was loaded from, so it can be
		// compared with R.drawable ids.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static boolean started(MediaPlayer player) {
		return shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
	}

	private boolean vibrating() {
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	private String html(int id) {
		// The string resources hold HTML; fromHtml and toString strip the tags, which leaves the
		// text the TextView shows.
		return android.text.Html.fromHtml(activity.getString(id)).toString();
	}

	/** Holds a finger on the scan area until the reading is finished and returns the °C reading. */
	private float finishReading() {
		touch(MotionEvent.ACTION_DOWN, 10);
		// 4000 ms is more than the 3581 ms after which holdingTheFingerTakesAReading finds the
		// reading finished.
		idle(4000);
		return Float.parseFloat(text(R.id.tvTemValue2));
	}

	@Test
	public void holdingTheFingerTakesAReading() {
		open(R.id.male_pic);
		// tvTemValue1 holds Fahrenheit and tvTemValue2 Celsius: -26.50 × 1.8 + 32 = -15.70, and
		// after the touch -25.75 × 1.8 + 32 = -14.35.
		assertEquals("-15.70 ", text(R.id.tvTemValue1));
		assertEquals("-26.50 ", text(R.id.tvTemValue2));
		touch(MotionEvent.ACTION_DOWN, 10);
		assertEquals(html(R.string.desc_ing), text(R.id.tvDesc));
		assertEquals("-14.35 ", text(R.id.tvTemValue1));
		assertEquals("-25.75 ", text(R.id.tvTemValue2));
		assertEquals(50, activity.vbTem.getProgress());
		assertEquals(R.drawable.reddot1, image(activity.ivReddot));
		assertTrue(started(activity.beginMediaPlayer));
		assertTrue(started(activity.tickMediaPlayer));
		assertTrue(vibrating());
		assertEquals(View.VISIBLE, activity.includeScan.ivScanline.getVisibility());
		idle(580);
		// After 580 ms the red dot is back to reddot0 while the reading goes on.
		assertEquals(R.drawable.reddot0, image(activity.ivReddot));

		idle(3000);
		float celsius = activity.targetTemperature;
		// With male_pic the target lies in [36.5, 37.5); femaleTargetIsHigher expects [36.8, 37.8)
		// for female_pic.
		assertTrue(celsius >= 36.5f && celsius < 37.5f);
		assertEquals(String.format("%.2f ", celsius), text(R.id.tvTemValue2));
		// For example, a target of 36.90 gives 36.90 × 1.8 + 32 = 98.42 in tvTemValue1.
		assertEquals(String.format("%.2f ", celsius * 1.8f + 32f), text(R.id.tvTemValue1));
		assertEquals(activity.vbTem.getMax(), activity.vbTem.getProgress());
		assertEquals(html(R.string.desc_finish), text(R.id.tvDesc));
		assertTrue(started(activity.finishMediaPlayer));
		assertEquals(R.drawable.reddot0, image(activity.ivReddot));
		assertEquals(View.INVISIBLE, activity.includeScan.ivScanline.getVisibility());
		// While connected and before any answer, the first finished reading shows the rate prompt,
		// whose message is scanscuccess followed by vote_content.
		assertEquals(activity.getString(R.string.scanscuccess) + activity.getString(R.string.vote_content),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Entry 0 is the ad logged by the tap in open, so entry 1 is the one shown when the
		// reading finished, with the face_adss placement.
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(1).msg
				.endsWith(activity.getString(R.string.face_adss)));

		// Lifting the finger after a finished reading keeps it and plays no end sound.
		touch(MotionEvent.ACTION_UP, 10);
		assertEquals(html(R.string.desc_finish), text(R.id.tvDesc));
		assertFalse(started(activity.endMediaPlayer));
	}

	@Test
	public void femaleTargetIsHigher() {
		open(R.id.female_pic);
		float celsius = finishReading();
		assertTrue(celsius >= 36.8f && celsius < 37.8f);
	}

	@Test
	public void liftingOrDraggingOutBreaksTheReadingOff() {
		open(R.id.male_pic);
		for (int action : new int[] {MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE}) {
			touch(MotionEvent.ACTION_DOWN, 10);
			idle(100);
			String reading = text(R.id.tvTemValue2);
			// ACTION_UP lifts the finger inside the view at x 10; ACTION_MOVE drags it out to x
			// -10, and both break the reading off.
			touch(action, action == MotionEvent.ACTION_UP ? 10 : -10);
			assertEquals(html(R.string.desc_end), text(R.id.tvDesc));
			assertTrue(started(activity.endMediaPlayer));
			assertFalse(vibrating());
			idle(1000);
			// The shown value stays frozen for the second that follows the break.
			assertEquals(reading, text(R.id.tvTemValue2));
			assertEquals(R.drawable.reddot0, image(activity.ivReddot));
		}
		touch(MotionEvent.ACTION_DOWN, 10);
		// A new touch starts again from the first step, the same -25.75 that
		// holdingTheFingerTakesAReading sees.
		assertEquals("-25.75 ", text(R.id.tvTemValue2));
	}

	@Test
	public void soundSwitchSilencesEverySoundAndIsKept() {
		open(R.id.male_pic);
		activity.ivSoundPick.performClick();
		assertEquals(R.drawable.sound_off, image(activity.ivSound));
		assertEquals(R.drawable.switch_off, image(activity.ivSoundPick));
		touch(MotionEvent.ACTION_DOWN, 10);
		assertFalse(started(activity.beginMediaPlayer));
		// With sound off the begin player exists but is not started, while the tick player is
		// never created at all.
		assertTrue(activity.tickMediaPlayer == null);
		touch(MotionEvent.ACTION_UP, 10);
		assertFalse(started(activity.endMediaPlayer));
		// The finger was lifted just before, so this starts a fresh reading.
		finishReading();
		assertFalse(started(activity.finishMediaPlayer));

		open(R.id.male_pic);
		// A new activity shows sound off, so the switch state was stored outside the activity.
		assertEquals(R.drawable.sound_off, image(activity.ivSound));
		activity.ivSoundPick.performClick();
		assertEquals(R.drawable.sound_on, image(activity.ivSound));
		assertEquals(R.drawable.switch_on, image(activity.ivSoundPick));
	}

	@Test
	public void vibrationSwitchStopsVibratingAndIsKept() {
		open(R.id.male_pic);
		activity.ivVibratePick.performClick();
		assertEquals(R.drawable.vibrate_off, image(activity.ivVibrate));
		assertEquals(R.drawable.switch_off, image(activity.ivVibratePick));
		touch(MotionEvent.ACTION_DOWN, 10);
		assertFalse(vibrating());
		// The tick sound still plays, since the vibration switch leaves the sounds alone.
		assertTrue(started(activity.tickMediaPlayer));

		open(R.id.male_pic);
		assertEquals(R.drawable.switch_off, image(activity.ivVibratePick));
		activity.ivVibratePick.performClick();
		assertEquals(R.drawable.vibrate_on, image(activity.ivVibrate));
		assertEquals(R.drawable.switch_on, image(activity.ivVibratePick));
	}

	@Test
	public void ratePromptYesOpensTheStoreOnce() {
		open(R.id.male_pic);
		finishReading();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.vote_yes), prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(1);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store intent is the one that Utilities.getRateFlag builds from the package name.
		assertEquals("market://details?id=com.raldalio", store.getDataString());
		assertFalse(prompt.isShowing());

		// The finger is lifted before the next reading. That reading then shows only the
		// completion dialog, because the Yes answer was remembered.
		touch(MotionEvent.ACTION_UP, 10);
		finishReading();
		assertCompletionDialog();
	}

	@Test
	public void ratePromptCancelIsRemembered() {
		open(R.id.male_pic);
		finishReading();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel is the neutral button; it starts no activity, yet it still counts as an answer,
		// as the next reading shows.
		prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(1);
		assertFalse(prompt.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		touch(MotionEvent.ACTION_UP, 10);
		finishReading();
		assertCompletionDialog();
	}

	@Test
	public void offlineShowsTheCompletionDialog() {
		open(R.id.male_pic);
		// With no active network, Utilities.isConnect is false and the rate prompt is skipped.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		finishReading();
		assertCompletionDialog();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(1);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	private void assertCompletionDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.scanscuccess), shadowOf(dialog).getMessage().toString());
		// The button text is compared with a literal "OK", not with a string resource.
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void pausingStopsTheReading() {
		open(R.id.male_pic);
		touch(MotionEvent.ACTION_DOWN, 10);
		idle(100);
		// Pausing in the middle of a reading must freeze the value, turn the red dot off and stop
		// the vibration.
		controller.pause();
		idle(1);
		String reading = text(R.id.tvTemValue2);
		idle(580);
		assertEquals(reading, text(R.id.tvTemValue2));
		assertEquals(R.drawable.reddot0, image(activity.ivReddot));
		assertFalse(vibrating());
	}
}
