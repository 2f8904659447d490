package com.alibaba.sdk.android.vod.upload.model;

import java.util.List;

/**
 * Stand-in for the Aliyun VOD upload SDK's SvideoInfo: the details of a short video upload (the local
 * storage does not use them).
 */
public class SvideoInfo {

    public void setTitle(String title) {
    }

    public void setDesc(String desc) {
    }

    public void setCateId(int cateId) {
    }

    public void setPriority(int priority) {
    }

    public void setProcess(boolean process) {
    }

    public void setShowWaterMark(boolean showWaterMark) {
    }

    public void setTags(List tags) {
    }

    public void setUserData(String userData) {
    }
}
