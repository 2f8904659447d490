package com.alibaba.sdk.android.vod.upload.common;

/**
 * Stand-in for the Aliyun VOD upload SDK's UploadStateType: the states of a file in the upload queue.
 */
public enum UploadStateType {
    INIT, UPLOADING, PAUSED, CANCELED, SUCCESS, FAIlURE
}
