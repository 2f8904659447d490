package com.elrovex.choosealbum.photoview;

import android.graphics.RectF;

/**
 * 接口实现，可以获取到图像在编辑的时候的矩形范围。
 */
public interface OnMatrixChangedListener {

    /**
     * Callback for when the Matrix displaying the Drawable has changed. This could be because the View's bounds have
     * changed, or the user has zoomed.
     * 
     * @param rect - Rectangle displaying the Drawable's new bounds.
     */
    void onMatrixChanged(RectF rect);
}
