// Stand-in for Facebook Audience Network's InterstitialAd. No network: loadAd marks the ad loaded at
// once, and show logs the placement id in place of a full-screen ad.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {

	private final String placementId;
	private InterstitialAdListener adListener;
	private boolean adLoaded;

	public InterstitialAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		adLoaded = true;
		if (adListener != null) {
			adListener.onAdLoaded(this);
		}
	}

	public boolean isAdLoaded() {
		return adLoaded;
	}

	public void destroy() {
		adListener = null;
		adLoaded = false;
	}

	public void show() {
		Log.i("InterstitialAd", "interstitial shown: " + placementId);
		adLoaded = false;
		if (adListener != null) {
			adListener.onInterstitialDisplayed(this);
		}
	}
}
