package com.taltevio.app.photo;

import android.view.MotionEvent;

/**
 * Detector for detecting user gestures
 * 手势识别器
 *
 */
public interface GestureDetector {
    /**
     * Sets a listener to receive gesture events.
     */
    void setOnGestureListener(OnGestureListener listener);

    /**
     * Returns true if the user is currently scaling with two fingers.
     */
    boolean isScaling();

    /**
     * Analyzes the given motion event and if applicable triggers the
     * appropriate callbacks on the {@link OnGestureListener} supplied.
     */
    boolean onTouchEvent(MotionEvent event);
}
