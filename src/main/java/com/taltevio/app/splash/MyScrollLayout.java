/*
 * A ViewGroup that has no scrolling of its own and places its children in a row. onMeasure lets
 * the superclass set this layout's size and then forces every child to exactly that width and
 * height. onLayout places each visible child after the previous one, starting at the top.
 */
package com.taltevio.app.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 横向分页的布局：each child fills the layout and the children sit side by side, child i at
 * i times the layout's width.
 */
public class MyScrollLayout extends ViewGroup {

    public MyScrollLayout(Context context) {
        super(context);
    }

    public MyScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets this layout's own measured size from the incoming specs; the children are measured
        // against that size below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // EXACTLY specs make every child the same size as this layout, whatever its own layout
        // params ask for.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Coordinates are relative to this layout, and l and t are not used. With a width
                // of 1080, three visible children start at 0, 1080 and 2160. A GONE child takes no
                // slot, so each later child moves one width to the left.
                child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
                left += child.getMeasuredWidth();
            }
        }
    }
}
