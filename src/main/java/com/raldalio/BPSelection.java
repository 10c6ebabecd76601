/*
 * Shows a start screen with two pictures. Tapping either one opens TemActivity with a SexFlag
 * extra of 1 or 2, then asks for an interstitial ad, and the ad's listener shows the ad as soon as
 * it has loaded. onCreate wires the clickable images, creates the ad object and starts the
 * Facebook and AppsFlyer libraries. Pressing back asks for confirmation before the whole process
 * ends.
 */
package com.raldalio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class BPSelection extends Activity{
	InterstitialAd mInterstitialAd;

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.sureexit))
				.setPositiveButton(getString(R.string.yes), new onbackPressedListner())
				.setNegativeButton(getString(R.string.no), null).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startlayout);
		ImageView iv;
		iv = (ImageView) findViewById(R.id.male_pic);
		iv.setOnClickListener(new onMaleClickListner());
		iv = (ImageView) findViewById(R.id.female_pic);
		iv.setOnClickListener(new onFemaleClickListner());

		// Both click handlers call requestNewInterstitial, which uses this object, so it has to be
		// set up here before any tap can arrive.
		mInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.face_ads));
		mInterstitialAd.setAdListener(new onAdListner());
		FacebookSdk.sdkInitialize(getApplicationContext());
		FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
		AppsFlyerLib.getInstance().setCollectIMEI(false);
		AppsFlyerLib.getInstance().setCollectAndroidID(false);
		AppsFlyerLib.getInstance().startTracking(this.getApplication(), "YOUR_APPSFLYER_DEV_KEY");
	}

	/**
	 * Shows the ad only if loading has finished; otherwise it does nothing and nothing retries
	 * later.
	 */
	private void displayInterstitial() {
		if (mInterstitialAd.isAdLoaded()) {
			mInterstitialAd.show();
		}
	}

	/**
	 * Exceptions thrown while starting a load are dropped. A successful load reaches onAdLoaded,
	 * which displays the ad.
	 */
	private void requestNewInterstitial() {
		try {
			mInterstitialAd.loadAd();
		} catch (Exception e) {
		}
	}

	/**
	 * Only onAdLoaded acts. Errors, clicks, impressions and dismissal are ignored, so a failed
	 * load shows nothing.
	 */
	class onAdListner implements InterstitialAdListener {
		@Override
		public void onError(Ad arg0, AdError arg1) {

		}

		@Override
		public void onAdLoaded(Ad arg0) {
			try {
				displayInterstitial();
			}catch (Exception e){

			}
		}

		@Override
		public void onAdClicked(Ad arg0) {

		}

		@Override
		public void onLoggingImpression(Ad arg0) {

		}

		@Override
		public void onInterstitialDisplayed(Ad arg0) {

		}

		@Override
		public void onInterstitialDismissed(Ad arg0) {

		}
	}

	class onMaleClickListner implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The male picture sends SexFlag 1, and the female handler sends 2 under the same key.
			startActivity(new Intent(BPSelection.this, TemActivity.class)
					.putExtra("SexFlag", 1));
			requestNewInterstitial();
		}
	}

	class onFemaleClickListner implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(BPSelection.this, TemActivity.class)
					.putExtra("SexFlag", 2));
			requestNewInterstitial();
		}
	}

	/**
	 * Runs only for the dialog's positive button. The negative button has no listener and just
	 * closes the dialog.
	 */
	class onbackPressedListner implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish();
			// finish alone would only close this activity; System.exit then ends the whole
			// process.
			System.exit(0);
		}
	}
}
