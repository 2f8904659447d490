/*
 * Package-private callbacks for drag deltas, a fling's start point and velocity, and scaling about
 * a focus point, including a variant that also carries a pan delta.
 */
package com.elrovex.choosealbum.photoview;

interface OnGestureListener {

    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX,
			float velocityY);

    public void onScale(float scaleFactor, float focusX, float focusY);

    public void onScale(float scaleFactor, float focusX, float focusY, float dx, float dy);
}
