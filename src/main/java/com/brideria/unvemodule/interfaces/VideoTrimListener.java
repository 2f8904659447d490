/*
 * Carries a trim's progress, its output path or its cancellation back to the listening screen.
 */
package com.brideria.unvemodule.interfaces;

/**
 * 视频裁剪过程回调
 */
public interface VideoTrimListener {

    void onStartTrim(int progress);

    void onFinishTrim(String outPath);

    void onCancel();
}
