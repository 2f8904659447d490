package com.alibaba.sdk.android.vod.upload.model;

import java.util.List;

/**
 * Stand-in for the Aliyun VOD upload SDK's SvideoInfo: the details of a short video upload (kept
 * as given; the local storage does not use them).
 */
public class SvideoInfo {

    private String title;
    private String desc;
    private int cateId;
    private int priority;
    private boolean process;
    private boolean showWaterMark;
    private List tags;
    private String userData;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProcess(boolean process) {
        this.process = process;
    }

    public void setShowWaterMark(boolean showWaterMark) {
        this.showWaterMark = showWaterMark;
    }

    public void setTags(List tags) {
        this.tags = tags;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }
}
