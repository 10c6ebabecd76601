/*
 * Draws a vertical gauge: setMax and setProgress store the range and the value and call
 * invalidate, so onDraw repaints the view as an upper part in emptyPaint and a lower, filled part
 * in fillPaint, split at the height that progress / max gives.
 */
package com.raldalio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Vertical bar whose filled part rises from the bottom in proportion to progress / max.
 */
public class VertBar extends View {

	private int max = 100;
	private int progress;
	private Paint emptyPaint = new Paint();
	private Paint fillPaint = new Paint();

	public VertBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		emptyPaint.setColor(0xFFE0E0E0);
		fillPaint.setColor(0xFFE53935);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public int getMax() {
		return max;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		// The long cast keeps height * progress from overflowing int before the division, and max
		// must not be zero; for example height 400, progress 50 and max 100 give a filled part of
		// 200 px, so top is 200.
		int top = height - (int) ((long) height * progress / max);
		canvas.drawRect(0, 0, getWidth(), top, emptyPaint);
		canvas.drawRect(0, top, getWidth(), height, fillPaint);
	}
}
