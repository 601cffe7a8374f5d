package com.taltevio.app.photo;

/**
 * Receives the gestures a {@link GestureDetector} recognises: drags, flings and two-finger scaling.
 */
public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
