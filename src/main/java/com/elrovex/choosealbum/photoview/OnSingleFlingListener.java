package com.elrovex.choosealbum.photoview;

import android.view.MotionEvent;

/**
 * The boolean result reports whether the fling was handled; arguments follow the platform
 * GestureDetector onFling shape.
 */
public interface OnSingleFlingListener {

    /**
     * A callback to receive a callback when user did a fling gesture on the photo
     * 
     * @param e1 - MotionEvent user did first contact with the screen.
     * @param e2 - MotionEvent user d lifted his finger.
     * @param velocityX - distance of user's horizontal fling.
     * @param velocityY - distance of user's vertical fling.
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

}
