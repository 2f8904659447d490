package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

/**
 * Stand-in for the Aliyun VOD upload SDK's VODUploadCallback: the queue's events, raised on the
 * upload thread; each does nothing until overridden.
 */
public class VODUploadCallback {

    public void onUploadStarted(UploadFileInfo uploadFileInfo) {
    }

    public void onUploadProgress(UploadFileInfo uploadFile, long uploadedSize, long totalSize) {
    }

    public void onUploadSucceed(UploadFileInfo uploadFile) {
    }

    public void onUploadFailed(UploadFileInfo uploadFile, String code, String message) {
    }

    public void onUploadTokenExpired() {
    }

    public void onUploadRetry(String code, String message) {
    }

    public void onUploadRetryResume() {
    }
}
