/*
 * Receives an edit's progress, then either the output file path or a failure.
 */
package com.brideria.unvemodule;

/**
 * 短视频编辑结果回调
 */
public interface YGVECallBack {

    void onProgress(int progress);

    void onSuccess(String path);

    void onFailure();
}
