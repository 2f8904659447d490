package com.elrovex.choosealbum.photoview;

import android.widget.ImageView;

/**
 * 在图片外面点击的时候就收到这个回调
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive when the user taps outside of the photo.
     * 
     * @param imageView - ImageView the user tapped.
     */
    void onOutsidePhotoTap(ImageView imageView);
}
