/*
 * A ListView that measures tall enough to lay out every row, and takes over touch events only for
 * scrolls that are mostly vertical. Each constructor wraps a YScrollDetector in a GestureDetector.
 * onInterceptTouchEvent lets that detector decide whether the list claims the gesture from its
 * children.
 */
package com.taltevio.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class MyListViewq extends ListView {
    View.OnTouchListener mGestureListener;
    private GestureDetector mGestureDetector;

    public MyListViewq(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(new YScrollDetector());
    }

    public MyListViewq(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(new YScrollDetector());
        setFadingEdgeLength(0);
    }

    public MyListViewq(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(new YScrollDetector());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so the size is shifted right by 2 to
        // fit the remaining bits. AT_MOST with such a large bound makes ListView report the summed
        // height of all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The scroll is claimed when vertical distance is more than twice horizontal; for
            // example, distanceY 30 and distanceX 10 gives 3. If distanceX is 0, float division
            // gives Infinity, so a purely vertical move is claimed. If both are 0 the result is
            // NaN, so it is not.
            if (Math.abs(distanceY) / Math.abs(distanceX) > 2) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The superclass call still runs so ListView keeps its own touch tracking, but its answer
        // is discarded. Interception follows the detector's result alone.
        super.onInterceptTouchEvent(ev);
        return mGestureDetector.onTouchEvent(ev);
    }
}
