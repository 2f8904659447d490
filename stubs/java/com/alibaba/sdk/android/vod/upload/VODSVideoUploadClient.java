package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

/**
 * Stand-in for the Aliyun VOD upload SDK's VODSVideoUploadClient: uploads a cover image and a
 * short video (see VODSVideoUploadClientImpl for where they land).
 */
public interface VODSVideoUploadClient {

    void init();

    void setRegion(String region);

    void uploadWithVideoAndImg(VodSessionCreateInfo info, VODSVideoUploadCallback callback);

    void pause();

    void resume();

    void cancel();
}
