package com.zhihu.matisse;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

/**
 * Stand-in for the Matisse picker's selection builder: holds the settings the picker screen
 * reads (the last one started: the picker screen shows one selection at a time).
 */
public final class SelectionCreator {

    static SelectionCreator sCurrent;

    private final Matisse mMatisse;
    final Set<MimeType> mMimeTypes;
    boolean mCountable;
    int mMaxSelectable = 1;
    int mOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    float mThumbnailScale = 0.5f;
    int mTheme;
    ImageEngine mImageEngine;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        mMatisse = matisse;
        mMimeTypes = mimeTypes;
    }

    /** the picker always lists the chosen types only */
    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    /** the picker offers no camera entry (the camera is a device) */
    public SelectionCreator capture(boolean enable) {
        return this;
    }

    /**
     * The strategy is ignored here, unlike Matisse, which stores it for its camera entry.
     */
    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    /** ticks show their order number */
    public SelectionCreator countable(boolean countable) {
        mCountable = countable;
        return this;
    }

    /**
     * Values below one are kept here; Matisse throws IllegalArgumentException for them.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        mMaxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        mOrientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        mThumbnailScale = scale;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        mTheme = themeId;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        mImageEngine = imageEngine;
        return this;
    }

    public void forResult(int requestCode) {
        sCurrent = this;
        mMatisse.mActivity.startActivityForResult(new Intent(mMatisse.mActivity, PickerActivity.class), requestCode);
    }
}
