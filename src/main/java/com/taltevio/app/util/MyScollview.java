/*
 * A ScrollView whose only added behaviour is turning off the fading edge when built from XML
 * attributes. Only the two-argument constructor calls setFadingEdgeLength(0); the others just
 * forward to ScrollView.
 */
package com.taltevio.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

public class MyScollview extends ScrollView {

    private int scollviewState;

    View.OnTouchListener mGestureListener;
    private GestureDetector mGestureDetector;

    public MyScollview(Context context) {
        super(context);
    }

    public MyScollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
    }

    public MyScollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyScollview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Keeps only the latest AbsListView scroll state in scollviewState, as reported by whichever
     * list it is registered on; per-item scroll callbacks are ignored.
     */
    class ScrollStateListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView absListView, int state) {
            scollviewState = state;
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i2, int i3) {

        }
    }


}
