package com.elrovex.choosealbum.photoview;

/**
 * Receives each incremental drag delta; positive values mean movement to the right or downward.
 */
public interface OnViewDragListener {

    /**
     * Callback for when the Matrix displaying the Drawable has changed . This will be called by the
     * internal OnGestureListener.onDrag(float, float) event.
     * 
     * @param dx - delta change on X, (dx > 0) the user moved his finger from left to right.
     * @param dy - delta change on Y, (dy > 0) the user moved his finger from top to bottom
     */
    void onDrag(float dx, float dy);
}
