package com.alibaba.sdk.android.vod.upload;

/**
 * Stand-in for the Aliyun VOD upload SDK's VODSVideoUploadCallback: a short video upload's events,
 * raised on the upload thread.
 */
public interface VODSVideoUploadCallback {

    void onUploadSucceed(String videoId, String imageUrl);

    void onUploadFailed(String code, String message);

    void onUploadProgress(long uploadedSize, long totalSize);

    void onSTSTokenExpried();

    void onUploadRetry(String code, String message);

    void onUploadRetryResume();
}
