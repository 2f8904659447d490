package com.alibaba.sdk.android.vod.upload.session;

/**
 * Stand-in for the Aliyun VOD upload SDK's VodHttpClientConfig: network settings (the local
 * storage has no network, so none is used).
 */
public class VodHttpClientConfig {

    public static class Builder {
        private final VodHttpClientConfig config = new VodHttpClientConfig();

        public Builder setMaxRetryCount(int count) {
            return this;
        }

        public Builder setConnectionTimeout(int millis) {
            return this;
        }

        public Builder setSocketTimeout(int millis) {
            return this;
        }

        public VodHttpClientConfig build() {
            return config;
        }
    }
}
