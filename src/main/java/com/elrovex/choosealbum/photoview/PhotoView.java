/*
 * ImageView that shows each picture whole, scaled to fit and centred with its aspect ratio kept.
 */
package com.elrovex.choosealbum.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 预览页显示图片的 ImageView
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
