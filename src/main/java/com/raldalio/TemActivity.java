/*
 * Runs a timed temperature-reading screen whose result is drawn from Math.random, not from any
 * sensor. A press on the scan view picks a target value, then posts handler messages that step the
 * displayed Celsius and Fahrenheit numbers and the vertical bar every 25 ms, and blink a red dot
 * with tick sound and vibration every 580 ms. Lifting or dragging off the view stops both loops
 * through messages 2 and 7. Reaching the target posts message 3, which plays the finish sound and
 * shows a rating or result dialog. Sound and vibration switches are read from
 * SharedPreferencesManage at every use, so a toggle takes effect on the next blink or press.
 */
package com.raldalio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class TemActivity extends Activity {

	/**
	 * Single listener instances shared by the views and by every MediaPlayer the static helpers
	 * create.
	 */
	private View.OnClickListener clickListenerCallBack = new ClickListenerCallBack(this);
	private View.OnTouchListener touchListenerCallBack = new TouchListenerCallBack(this);
	private MediaPlayer.OnErrorListener errorListenerCallBack = new ErrorListenerCallBack(this);
	private MediaPlayer.OnCompletionListener completeListenerCallBack = new CompleteListenerCallBack(this);

	/**
	 * Each player is released and set to null by its release helper, and the init helpers create
	 * one only when the field is null.
	 */
	protected MediaPlayer beginMediaPlayer;

	protected MediaPlayer endMediaPlayer;
	protected MediaPlayer finishMediaPlayer;
	protected MediaPlayer tickMediaPlayer;

	/**
	 * Celsius value on display; it is reset to -26.5 whenever message 2 is handled.
	 */
	protected float temperature;
	protected float targetTemperature;
	/**
	 * Direction of the wave alpha pulse, flipped inside updateTemperature at the 0.99 and 0.31
	 * bounds.
	 */
	private boolean waveRising;
	/**
	 * Counts blinks since the last message 7; odd counts show the lit dot image.
	 */
	protected int blinkCount;

	protected Handler handler;

	protected ImageView ivSound;
	protected ImageView ivVibrate;
	protected ImageView ivSoundPick;
	protected ImageView ivVibratePick;
	protected ImageView ivReddot;

	protected VertBar vbTem;
	protected MagicTextView tvDesc;

	private MagicTextView tvTemValue1;
	private MagicTextView tvTemValue2;
	private ImageView ivWave;

	protected Vibrator vibrator;

	protected String descInit;
	protected String descIng;
	protected String descEnd;
	protected String descFinish;

	/**
	 * Set true by startFinishMediaPlayer when a reading reaches its target and cleared on each new
	 * press, so the stop paths neither play the end sound nor replace the finish text after
	 * success.
	 */
	protected boolean scanFinished;
	/**
	 * Chooses the target range on press: 1 gives 36.5 to 37.5, 2 gives 36.8 to 37.8.
	 */
	protected int sexFlag;

	private SharedPreferencesManage sharedPreferencesManage;

	/**
	 * Holds whichever dialog was created last, so the button listeners can dismiss it.
	 */
	protected AlertDialog alertDialog = null;

	protected Scan includeScan;

	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tem);
		
		// These strings are passed through Html.fromHtml wherever they are shown, so they may
		// contain markup.
		descInit = getResources().getString(R.string.desc_init);
		descIng = getResources().getString(R.string.desc_ing);
		descEnd = getResources().getString(R.string.desc_end);
		descFinish = getResources().getString(R.string.desc_finish);
		
		Typeface mFont = Typeface.createFromAsset(getAssets(), "t1.ttf");
		tvDesc = (MagicTextView) findViewById(R.id.tvDesc);
		tvDesc.setTypeface(mFont);
		tvDesc.setText(Html.fromHtml(descInit));

		MagicTextView tvDesc2 = (MagicTextView) findViewById(R.id.tvDesc2);
		tvDesc2.setTypeface(mFont);

		ivWave = (ImageView) findViewById(R.id.ivWave);
		waveRising = false;

		mFont = Typeface.createFromAsset(getAssets(), "t2.ttf");
		tvTemValue1 = (MagicTextView) findViewById(R.id.tvTemValue1);
		tvTemValue2 = (MagicTextView) findViewById(R.id.tvTemValue2);
		temperature = -26.5f;
		
		// Left field is Fahrenheit: -26.5 × 1.8 + 32 gives -15.70.
		tvTemValue1.setText(String.format("%.2f ", (this.temperature * 1.8f + 32f)));
		tvTemValue2.setText(String.format("%.2f ", this.temperature));
		tvTemValue1.setTypeface(mFont);
		tvTemValue2.setTypeface(mFont);

		MagicTextView tvTemValue3 = (MagicTextView) findViewById(R.id.tvTemValue3);
		tvTemValue3.setTypeface(mFont);
		MagicTextView tvTemValue4 = (MagicTextView) findViewById(R.id.tvTemValue4);
		tvTemValue4.setTypeface(mFont);

		sharedPreferencesManage = new SharedPreferencesManage(this);

		ivSoundPick = (ImageView) findViewById(R.id.ivSoundPick);
		ivSoundPick.setOnClickListener(clickListenerCallBack);
		// Both the switch image and the status icon mirror the stored setting when the screen
		// opens.
		if (SharedPreferencesManage.getKeySound()){
			ivSoundPick.setImageResource(R.drawable.switch_on);
		}else{
			ivSoundPick.setImageResource(R.drawable.switch_off);
		}

		ivVibratePick = (ImageView) findViewById(R.id.ivVibratePick);
		ivVibratePick.setOnClickListener(clickListenerCallBack);
		if (SharedPreferencesManage.getKeyVibrate()){
			ivVibratePick.setImageResource(R.drawable.switch_on);
		}else{
			ivVibratePick.setImageResource(R.drawable.switch_off);
		}

		ivSound = (ImageView) findViewById(R.id.ivSound);
		ivVibrate = (ImageView) findViewById(R.id.ivVibrate);

		if (SharedPreferencesManage.getKeySound()){
			ivSound.setImageResource(R.drawable.sound_on);
		}else{
			ivSound.setImageResource(R.drawable.sound_off);
		}

		if (SharedPreferencesManage.getKeyVibrate()){
			ivVibrate.setImageResource(R.drawable.vibrate_on);
		}else{
			ivVibrate.setImageResource(R.drawable.vibrate_off);
		}

		includeScan = (Scan) findViewById(R.id.includeScan);
		includeScan.setOnTouchListener(touchListenerCallBack);

		ivReddot = (ImageView) findViewById(R.id.ivReddot);
		ivReddot.setImageResource(R.drawable.reddot0);

		// All stepping, blinking and stopping runs through this handler on the main thread, so
		// touch events and timed steps never interleave.
		handler = new AnimationHandler(this);

		// The starting intent must carry the "SexFlag" extra, because getExtras() is dereferenced
		// directly.
		sexFlag = getIntent().getExtras().getInt("SexFlag");

		vbTem = (VertBar) findViewById(R.id.vbTem);
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

		scanFinished = false;
		
		// The ad unit id comes from a string resource; loading is requested after a reading ends,
		// and the listener shows the ad once it has loaded.
		mInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.face_adss));
		mInterstitialAd.setAdListener(new onAdListener());
	}

	@Override
	protected void onDestroy() {
		// Releases all four players and the ad before the superclass call, since the touch and
		// handler paths create them lazily.
		releaseTickMediaPlayer(this);
		releaseBeginMediaPlayer(this);
		releaseEndMediaPlayer(this);
		releaseFinishMediaPlayer(this);
		mInterstitialAd.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Stop stepping and blinking when the activity leaves the foreground. Queued messages 1
		// and 6 would otherwise keep driving sounds and vibration. Message 2 goes only while a step
		// is queued, so a screen with no reading running keeps its text.
		if (this.handler.hasMessages(1)) {
			this.handler.sendEmptyMessage(2);
		}
		this.handler.sendEmptyMessage(7);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shows the rating dialog only while Utilities reports no stored rate context and a connection
	 * is available; the returned flag tells message 3 whether to fall back to the plain result
	 * dialog.
	 */
	public final boolean rateAlertDialog(Activity activity, String message) {

		boolean shown = false;
		if (!Utilities.getRateContext(activity) && Utilities.isConnect(activity)) {

			AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(activity);
			if (message != null) {
				alertDlgBuilder.setMessage(message + activity.getResources().getString(R.string.vote_content));
			} else {
				alertDlgBuilder.setMessage(activity.getResources().getString(R.string.vote_content));
			}
			alertDlgBuilder.setPositiveButton(R.string.vote_yes, new YesClickListenerCallBack(this, activity));
			alertDlgBuilder.setNeutralButton(R.string.vote_cancel, new NoClickListener(this, activity));

			alertDialog = alertDlgBuilder.create();
			alertDialog.show();
			// The button only exists once the dialog has been shown, so the tint has to follow
			// show().
			alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).getBackground()
					.setColorFilter(activity.getResources().getColor(R.color.dialog_rate_color), PorterDuff.Mode.MULTIPLY);
			shown = true;
		}
		return shown;
	}

	/**
	 * Always shows a one-button dialog and returns true.
	 */
	public final boolean completeAlertDialog(Activity activity, String message) {

		AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(activity);
		alertDlgBuilder.setMessage(message);
		alertDlgBuilder.setPositiveButton("OK", new OkClickListenerCallBack(this));

		alertDialog = alertDlgBuilder.create();
		alertDialog.show();
		return true;
	}
	
	/**
	 * Flips the stored sound or vibration setting, then rereads it to set both icons, so the
	 * images always match what was stored.
	 */
	private class ClickListenerCallBack implements View.OnClickListener {
		final TemActivity temActivity;

		ClickListenerCallBack(TemActivity activity) {
			temActivity = activity;
		}

		@Override
		public final void onClick(View view) {

			if (view.getId() == R.id.ivSoundPick) {
				SharedPreferencesManage.setKeySound(!SharedPreferencesManage.getKeySound());
				if (SharedPreferencesManage.getKeySound()){
					temActivity.ivSound.setImageResource(R.drawable.sound_on);
					temActivity.ivSoundPick.setImageResource(R.drawable.switch_on);
				}else{
					temActivity.ivSound.setImageResource(R.drawable.sound_off);
					temActivity.ivSoundPick.setImageResource(R.drawable.switch_off);
				}

			} else if (view.getId() == R.id.ivVibratePick) {
				SharedPreferencesManage.setKeyVibrate(!SharedPreferencesManage.getKeyVibrate());
				if (SharedPreferencesManage.getKeyVibrate()){
					temActivity.ivVibrate.setImageResource(R.drawable.vibrate_on);
					temActivity.ivVibratePick.setImageResource(R.drawable.switch_on);
				}else{
					temActivity.ivVibrate.setImageResource(R.drawable.vibrate_off);
					temActivity.ivVibratePick.setImageResource(R.drawable.switch_off);
				}
			}

		}
	}

	private class TouchListenerCallBack implements View.OnTouchListener {
		final TemActivity temActivity;

		TouchListenerCallBack(TemActivity activity) {
			temActivity = activity;
		}
		
		@Override
		public final boolean onTouch(View view, MotionEvent event) {
			// Returning true on a press keeps the later move and lift events coming to this
			// listener.
			switch (event.getAction()) {
			// A press starts a new reading. scanFinished is cleared so a later lift or
			// drag-out counts as an interrupted scan.
			case MotionEvent.ACTION_DOWN:
				temActivity.scanFinished = false;
				// With Math.random in [0, 1), flag 1 gives a target from 36.5 up to 37.5; any
				// other flag keeps the previous targetTemperature, 0 before the first reading.
				if (temActivity.sexFlag == 1) {
					temActivity.targetTemperature = (float) (36.5d + Math.random());
				} else if (temActivity.sexFlag == 2) {
					temActivity.targetTemperature = (float) (36.8f + Math.random());
				}
				// Bar maximum is the target plus one degree in hundredths: a 37.0 target gives
				// 3800, which 50-per-step progress reaches after 76 steps.
				temActivity.vbTem.setMax((int) ((temActivity.targetTemperature + 1f) * 100f));
				temActivity.vbTem.setProgress(0);
				// Starts the 25 ms step loop handled as message 1.
				temActivity.handler.sendEmptyMessage(1);
				// Begin, end and finish players are rebuilt for every press, so each reading
				// starts with new instances.
				releaseBeginMediaPlayer(temActivity);
				releaseEndMediaPlayer(temActivity);
				releaseFinishMediaPlayer(temActivity);
				initMediaPlayer(temActivity);
				if (SharedPreferencesManage.getKeySound()){
					temActivity.beginMediaPlayer.start();
				}
				
				// Starts the blink loop alongside the step loop; both stop together through
				// message 7.
				temActivity.handler.sendEmptyMessage(6);
				temActivity.includeScan.setAnimData(693);
				temActivity.includeScan.displayScanLine();
				break;
			// A lift stops both loops; while no finish has happened it plays the end sound, and it
			// also requests an interstitial.
			case MotionEvent.ACTION_UP:
				temActivity.handler.sendEmptyMessage(2);
				temActivity.handler.sendEmptyMessage(7);
				releaseTickMediaPlayer(temActivity);
				requestNewInterstitial();
				// After a successful reading scanFinished is true, so the end sound is skipped;
				// failures of start() are swallowed.
				if (!temActivity.scanFinished && SharedPreferencesManage.getKeySound()) {
					try {
						temActivity.endMediaPlayer.start();
					} catch (Exception e) {
					}
				}
				return false;
			// Leaving the view's bounds while pressed stops the reading just like a lift, but
			// requests no ad.
			case MotionEvent.ACTION_MOVE:
				boolean outRange = false;
				if (event.getX() < 0f || event.getX() > view.getWidth() || event.getY() < 0f
						|| event.getY() > view.getHeight()) {
					outRange = true;
				}
				if (outRange) {
					temActivity.handler.sendEmptyMessage(2);
					temActivity.handler.sendEmptyMessage(7);
					releaseTickMediaPlayer(temActivity);
					if (!temActivity.scanFinished && SharedPreferencesManage.getKeySound()) {
						try {
							temActivity.endMediaPlayer.start();
							temActivity.scanFinished = false;
						} catch (Exception e) {
						}
					}
					return false;
				}
				break;
			}

			return true;
		}
	}

	/**
	 * Dismisses the dialog and stores the "rate" flag as true.
	 */
	private class YesClickListenerCallBack implements DialogInterface.OnClickListener {
		final TemActivity temActivity;
		private final Activity activity;

		YesClickListenerCallBack(TemActivity temActivity, Activity activity) {
			this.temActivity = temActivity;
			this.activity = activity;
		}

		@Override
		public final void onClick(DialogInterface dialog, int id) {
			temActivity.alertDialog.dismiss();
			Utilities.setRateFlag(activity, "rate", true);
			Utilities.getRateFlag(activity);
		}
	}

	/**
	 * The neutral button also stores the "rate" flag as true before dismissing, just like the
	 * positive one.
	 */
	private class NoClickListener implements DialogInterface.OnClickListener {
		final TemActivity temActivity;
		private final Activity activity;

		NoClickListener(TemActivity temActivity, Activity activity) {
			this.temActivity = temActivity;
			this.activity = activity;
		}

		@Override
		public final void onClick(DialogInterface dialog, int id) {
			Utilities.setRateFlag(activity, "rate", true);
			temActivity.alertDialog.dismiss();
		}
	}

	private class OkClickListenerCallBack implements DialogInterface.OnClickListener {
		final TemActivity temActivity;

		OkClickListenerCallBack(TemActivity activity) {
			temActivity = activity;
		}

		@Override
		public final void onClick(DialogInterface dialog, int id) {
			temActivity.alertDialog.dismiss();
		}
	}

	/**
	 * Releases the failing player; returning false lets MediaPlayer go on to call the completion
	 * listener too.
	 */
	private class ErrorListenerCallBack implements MediaPlayer.OnErrorListener {
		final TemActivity temActivity;

		ErrorListenerCallBack(TemActivity activity) {
			temActivity = activity;
		}

		@Override
		public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * Releases each player when its clip ends, so one instance plays a single time.
	 */
	private class CompleteListenerCallBack implements MediaPlayer.OnCompletionListener {
		final TemActivity temActivity;

		CompleteListenerCallBack(TemActivity activity) {
			temActivity = activity;
		}

		@Override
		public final void onCompletion(MediaPlayer mediaPlayer) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static void releaseTickMediaPlayer(TemActivity temActivity) {
		if (temActivity.tickMediaPlayer != null) {
			try {
				temActivity.tickMediaPlayer.release();
				temActivity.tickMediaPlayer = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Player is looked up by the raw resource name "tick" at run time.
	 */
	static void initTickMediaPlayer(TemActivity temActivity) {
		if (temActivity.tickMediaPlayer == null) {
			temActivity.tickMediaPlayer = MediaPlayer.create(temActivity, temActivity.getResources().getIdentifier(
					"tick", "raw", temActivity.getPackageName()));
			temActivity.tickMediaPlayer.setOnErrorListener(temActivity.errorListenerCallBack);
			temActivity.tickMediaPlayer.setOnCompletionListener(temActivity.completeListenerCallBack);
		}
	}

	static void releaseBeginMediaPlayer(TemActivity temActivity) {
		if (temActivity.beginMediaPlayer != null) {
			try {
				temActivity.beginMediaPlayer.release();
				temActivity.beginMediaPlayer = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static void releaseEndMediaPlayer(TemActivity temActivity) {
		if (temActivity.endMediaPlayer != null) {
			try {
				temActivity.endMediaPlayer.release();
				temActivity.endMediaPlayer = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static void releaseFinishMediaPlayer(TemActivity temActivity) {
		if (temActivity.finishMediaPlayer != null) {
			try {
				temActivity.finishMediaPlayer.release();
				temActivity.finishMediaPlayer = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates only the players whose fields are null, each wired to the shared error and
	 * completion listeners.
	 */
	static void initMediaPlayer(TemActivity temActivity) {
		if (temActivity.beginMediaPlayer == null) {
			temActivity.beginMediaPlayer = MediaPlayer.create(temActivity, temActivity.getResources().getIdentifier(
					"begin", "raw", temActivity.getPackageName()));
			temActivity.beginMediaPlayer.setOnErrorListener(temActivity.errorListenerCallBack);
			temActivity.beginMediaPlayer.setOnCompletionListener(temActivity.completeListenerCallBack);
		}
		if (temActivity.endMediaPlayer == null) {
			temActivity.endMediaPlayer = MediaPlayer.create(temActivity, temActivity.getResources().getIdentifier(
					"end", "raw", temActivity.getPackageName()));
			temActivity.endMediaPlayer.setOnErrorListener(temActivity.errorListenerCallBack);
			temActivity.endMediaPlayer.setOnCompletionListener(temActivity.completeListenerCallBack);
		}
		if (temActivity.finishMediaPlayer == null) {
			temActivity.finishMediaPlayer = MediaPlayer.create(temActivity, temActivity.getResources().getIdentifier(
					"finish", "raw", temActivity.getPackageName()));
			temActivity.finishMediaPlayer.setOnErrorListener(temActivity.errorListenerCallBack);
			temActivity.finishMediaPlayer.setOnCompletionListener(temActivity.completeListenerCallBack);

		}
	}

	/**
	 * Marks the reading as finished before playing, so the stop messages that follow keep the
	 * finish text.
	 */
	static void startFinishMediaPlayer(TemActivity temActivity) {
		temActivity.scanFinished = true;
		if (SharedPreferencesManage.getKeySound()){
			temActivity.finishMediaPlayer.start();
		}
	}

	/**
	 * One message-1 step: adds 0.75 °C clamped to the target and adds 50 to the bar clamped to its
	 * max. From -26.5 to a 37.0 target takes 85 steps, about 2.1 s at 25 ms.
	 */
	static void updateTemperature(TemActivity temActivity) {
		temActivity.temperature += 0.75f;
		if (temActivity.temperature >= temActivity.targetTemperature) {
			temActivity.temperature = temActivity.targetTemperature;
		}
		temActivity.tvTemValue1.setText(String.format("%.2f ", (temActivity.temperature * 1.8f + 32f)));
		temActivity.tvTemValue2.setText(String.format("%.2f ", temActivity.temperature));
		int progress = temActivity.vbTem.getProgress() + 50;
		if (progress >= temActivity.vbTem.getMax()) {
			progress = temActivity.vbTem.getMax();
		}
		temActivity.vbTem.setProgress(progress);
		// On reaching the target, queues stop, indicator-off and finish in that order, so message
		// 2 shows the end text and resets the temperature, and message 3 then replaces that text.
		if (temActivity.temperature >= temActivity.targetTemperature) {
			temActivity.handler.sendEmptyMessage(2);
			temActivity.handler.sendEmptyMessage(7);
			temActivity.handler.sendEmptyMessage(3);
		}

		// Pulse the wave image alpha between roughly 0.31 and 0.99
		if (temActivity.waveRising) {
			temActivity.ivWave.setAlpha(temActivity.ivWave.getAlpha() + 0.08f);
			if (temActivity.ivWave.getAlpha() >= 0.99f) {
				temActivity.waveRising = false;
			}
		} else {
			temActivity.ivWave.setAlpha(temActivity.ivWave.getAlpha() - 0.08f);
			if (temActivity.ivWave.getAlpha() <= 0.31f) {
				temActivity.waveRising = true;
			}
		}
	}

	// Messages: 1 step the reading, 2 stop the reading, 3 reading finished,
	// 6 blink indicator with tick/vibration, 7 stop the indicator
	private class AnimationHandler extends Handler {

		final TemActivity temActivity;

		AnimationHandler(TemActivity activity) {
			temActivity = activity;
		}

		@Override
		public final void handleMessage(Message message) {
			super.handleMessage(message);
			if (message.what == 1) {
				temActivity.tvDesc.setText(Html.fromHtml(descIng));
				updateTemperature(temActivity);
				// This delayed step is queued after the immediate message 2 sent on the last step,
				// so that message 2 removes it and the loop ends.
				temActivity.handler.sendEmptyMessageDelayed(1, 25L);
			} else if (message.what == 2) {
				// Only an interrupted reading shows the end text; after a finish the finish text
				// stays.
				if (!temActivity.scanFinished) {
					temActivity.tvDesc.setText(Html.fromHtml(descEnd));
				}
				temActivity.handler.removeMessages(1);
				temActivity.temperature = -26.5f;
			} else if (message.what == 3) {
				temActivity.tvDesc.setText(Html.fromHtml(descFinish));

				startFinishMediaPlayer(temActivity);
				
				// When the rating dialog is not shown, the success text appears in the OK dialog
				// instead.
				if (!rateAlertDialog(TemActivity.this, getResources().getString(R.string.scanscuccess))) {
					completeAlertDialog(TemActivity.this, getResources().getString(R.string.scanscuccess));
				}
				requestNewInterstitial();				
				
			}

			// Each blink rebuilds the tick player because the completion listener releases it
			// after one play.
			if (message.what == 6) {
				temActivity.blinkCount += 1;
				if (temActivity.blinkCount % 2 == 1) {
					temActivity.ivReddot.setImageResource(R.drawable.reddot1);
				} else {
					temActivity.ivReddot.setImageResource(R.drawable.reddot0);
				}
				if (SharedPreferencesManage.getKeySound()){
					releaseTickMediaPlayer(temActivity);
					initTickMediaPlayer(temActivity);
					temActivity.tickMediaPlayer.start();
				}
				if (SharedPreferencesManage.getKeyVibrate()){
					temActivity.vibrator.cancel();
					temActivity.vibrator.vibrate(350L);
				}
				// Blinks repeat every 580 ms, while each vibration lasts 350 ms.
				temActivity.handler.sendEmptyMessageDelayed(6, 70L + 510L);

			} else if (message.what == 7) {
				// Resets the blink parity so the next reading starts on the lit image, and cancels
				// any vibration still running.
				temActivity.blinkCount = 0;
				temActivity.ivReddot.setImageResource(R.drawable.reddot0);
				temActivity.handler.removeMessages(6);
				temActivity.includeScan.invisibleScanLine();
				temActivity.vibrator.cancel();
			}

		}
	}
	



	/**
	 * Only a successful load is handled; it shows the ad at once.
	 */
	private class onAdListener implements InterstitialAdListener {

		@Override
		public void onAdClicked(Ad ad) {

		}

		@Override
		public void onAdLoaded(Ad ad) {
			displayInterstitial();
		}

		@Override
		public void onError(Ad ad, AdError adError) {

		}

		@Override
		public void onInterstitialDismissed(Ad ad) {
		}

		@Override
		public void onInterstitialDisplayed(Ad ad) {
		}

		@Override
		public void onLoggingImpression(Ad ad) {
		}
	}

	/**
	 * Guards show() so it runs only when the ad reports itself loaded.
	 */
	private void displayInterstitial() {
		if (mInterstitialAd.isAdLoaded()) {
			mInterstitialAd.show();
		}
	}

	/**
	 * Any exception from loading is swallowed, so a failed request never interrupts the touch or
	 * finish paths.
	 */
	private void requestNewInterstitial() {
		try {
			mInterstitialAd.loadAd();
		} catch (Exception e) {
		}

	}
	
	
}
