/*
 * A ViewFlipper that cycles through the given views every 3 seconds, each sliding up from below
 * while the previous one slides out at the top. setViews replaces the current set and starts the
 * cycle only when there is more than one view.
 */
package com.taltevio.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 向上滚动的跑马灯：依次轮播 setViews 给的 View
 */
public class UPMarqueeView extends ViewFlipper {

    /**
     * Milliseconds each view stays on screen; ANIM_DURATION is the 0.5 s the slide takes.
     */
    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    public UPMarqueeView(Context context) {
        super(context);
        init();
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFlipInterval(INTERVAL);
        // The incoming view moves from one of its own heights below (Y 1f) to its place.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        // The outgoing view moves from its place to one height above (Y -1f), so both views move
        // up together.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setViews(List<View> views) {
        // Stopping and clearing first means a null or empty list leaves the view empty and still.
        stopFlipping();
        removeAllViews();
        if (views == null || views.isEmpty()) {
            return;
        }
        for (View view : views) {
            // Views that already have a parent are skipped, because addView would throw for them,
            // so they are not shown.
            if (view.getParent() != null) {
                continue;
            }
            addView(view);
        }
        // A single view has nothing to flip to, so it stays static.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
