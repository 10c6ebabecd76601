package com.raldalio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text views of activity_tem. TemActivity only sets their text and typeface.
 */
public class MagicTextView extends TextView {

	public MagicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
