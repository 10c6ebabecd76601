/*
 * Lays out a scan-line image and moves it down and back with a translate animation sized to the
 * view's height. The animation is built once, on the first window-focus change, when the view has
 * been measured. Each displayScanLine call restarts it, and when all passes end a posted runnable
 * hides the line. displayScanLine and setAnimData need both onFinishInflate and that first focus
 * change to have run.
 */
package com.raldalio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Scan extends RelativeLayout implements
		Animation.AnimationListener{

	private AnimationRunnable animationRunnable;
	private Context context;
	protected ImageView ivScanline;
	private TranslateAnimation translateAnimation;

	public Scan(Context context, AttributeSet attrs) {
		super(context, attrs);
		animationRunnable = new AnimationRunnable(this);
		this.context = context;
	}

	/**
	 * Hiding is posted to the view's message queue instead of being done inside the animation
	 * callback.
	 */
	public void onAnimationEnd(Animation animation) {
		post(animationRunnable);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		ivScanline = (ImageView) findViewById(R.id.ivScanline);
	}

	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Built only once, so later focus changes keep the first sizes and a later resize does not
		// rescale the travel.
		if (translateAnimation == null) {
			float fromYFactor;
			float toYFactor;
			int screenWidth = this.context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
			System.out.println("w:" + screenWidth);
			// Scan line travel range, as a fraction of the view height, chosen by screen width
			if (screenWidth < 480) {
				fromYFactor = -0.23f;
				toYFactor = 0.25f;
			} else if (screenWidth < 720) {
				fromYFactor = -0.08f;
				toYFactor = 0.55f;
			} else if (screenWidth < 1080) {
				fromYFactor = 0f;
				toYFactor = 0.66f;
			} else {
				fromYFactor = 0.05f;
				toYFactor = 0.73f;
			}
			// For example, a 600 px wide screen with a 400 px tall view moves the line from -32 px
			// to 220 px.
			translateAnimation = new TranslateAnimation(0F, 0F, getHeight()
					* fromYFactor, getHeight() * toYFactor);
			translateAnimation.setDuration(495);
			// One run plus 5 repeats gives six passes, about 6 × 495 ms ≈ 3 s.
			translateAnimation.setRepeatMode(Animation.REVERSE);
			translateAnimation.setRepeatCount(5);
			translateAnimation.setAnimationListener(this);
		}
	}

	/**
	 * Fails if the animation has not been built yet; it replaces the 495 ms per-pass default.
	 */
	public void setAnimData(int duration) {
		translateAnimation.setDuration(duration);
	}

	public final void displayScanLine() {
		ivScanline.setVisibility(VISIBLE);
		ivScanline.startAnimation(translateAnimation);
	}

	 
	/**
	 * Hides the line at once and stops any pass that is still running.
	 */
	public final void invisibleScanLine() {
		ivScanline.setVisibility(INVISIBLE);
		ivScanline.clearAnimation();
	}

	private class AnimationRunnable implements Runnable {
		final Scan scan;

		AnimationRunnable(Scan scan) {
			this.scan = scan;
		}

		public final void run() {
			scan.ivScanline.setVisibility(INVISIBLE);
		}
	}
}
