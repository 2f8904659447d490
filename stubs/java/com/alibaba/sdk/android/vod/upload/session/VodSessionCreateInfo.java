package com.alibaba.sdk.android.vod.upload.session;

import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;

/**
 * Stand-in for the Aliyun VOD upload SDK's VodSessionCreateInfo: what a short video upload needs
 * (files, STS credentials, details); the local storage reads the files and the expiry time.
 */
public class VodSessionCreateInfo {

    private String imagePath;
    private String videoPath;
    private String expriedTime;

    public String getImagePath() {
        return imagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getExpriedTime() {
        return expriedTime;
    }

    public static class Builder {
        private final VodSessionCreateInfo info = new VodSessionCreateInfo();

        public Builder setImagePath(String path) {
            info.imagePath = path;
            return this;
        }

        public Builder setVideoPath(String path) {
            info.videoPath = path;
            return this;
        }

        /**
         * This setter and the ones for the secret, token, request id, transcode flag, SvideoInfo
         * and HTTP config ignore their argument, so the built info carries none of them, unlike
         * the SDK's builder, which stores each one for the session.
         */
        public Builder setAccessKeyId(String id) {
            return this;
        }

        public Builder setAccessKeySecret(String secret) {
            return this;
        }

        public Builder setSecurityToken(String token) {
            return this;
        }

        public Builder setExpriedTime(String time) {
            info.expriedTime = time;
            return this;
        }

        public Builder setRequestID(String id) {
            return this;
        }

        public Builder setIsTranscode(boolean transcode) {
            return this;
        }

        public Builder setSvideoInfo(SvideoInfo svideoInfo) {
            return this;
        }

        public Builder setVodHttpClientConfig(VodHttpClientConfig config) {
            return this;
        }

        public VodSessionCreateInfo build() {
            return info;
        }
    }
}
