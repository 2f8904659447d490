package com.elrovex.choosealbum.photoview;

import android.widget.ImageView;

/**
 * 图片的点击事件的控制接口，并且设置点击对应的位置的模式，可以看到点击的位置的xy的比例在整个大小中的比例。其实就是计算点击位置占自身宽度和高度的比例
 */
public interface OnPhotoTapListener {

    /**
     * A callback to receive where the user taps on a photo. You will only receive a callback if the user taps on the
     * actual photo, tapping on 'whitespace' will be ignored.
     * 
     * @param view - View the user tapped.
     * @param x - where the user tapped from the of the Drawable, as percentage of the Drawable width.
     * @param y - where the user tapped from the top of the Drawable, as percentage of the Drawable height.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
