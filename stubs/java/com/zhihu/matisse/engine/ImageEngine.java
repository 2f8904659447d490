package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Stand-in for the Matisse picker's image loader interface: the picker shows each item's
 * thumbnail through it.
 */
public interface ImageEngine {

    /**
     * Matisse's interface declares further methods besides this one.
     */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);
}
