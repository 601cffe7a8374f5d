/*
 * A GridView that reports the full height of all its rows instead of a height limited by its
 * parent.
 */
package com.taltevio.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ComputeHeightGrideView extends GridView {

	public ComputeHeightGrideView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ComputeHeightGrideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ComputeHeightGrideView(Context context) {
		super(context);
	}

	// Measure with an unbounded height so the grid shows all its rows
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The shift by 2 keeps the value inside the 30 bits that MeasureSpec reserves for size,
		// because the top two bits carry the mode.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST));
	}
}
