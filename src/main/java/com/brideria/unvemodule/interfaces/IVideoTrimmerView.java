/*
 * Declares a trimmer view's one lifecycle call, onDestroy.
 */
package com.brideria.unvemodule.interfaces;

/**
 * 裁剪界面的生命周期
 */
public interface IVideoTrimmerView {

    void onDestroy();
}
