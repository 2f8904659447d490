/*
 * Each upload runs on a new thread. pause, resume and cancel set flags under the instance lock,
 * and the copy loop checks those flags through proceed before every part.
 */
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the Aliyun VOD upload SDK's VODSVideoUploadClientImpl: stores the cover image, then
 * the video, in parts of 1 MB on one thread, into the local folder standing in for the VOD storage:
 * context.getFilesDir()/vod-storage/<videoId>/ (the image as cover-<name>, imageUrl its file:// uri).
 * Credentials whose expiredTime is past raise onSTSTokenExpried (see VODUploadClientImpl).
 */
public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {

    private static final long PART_SIZE = 1024 * 1024;

    private final File storage;
    private boolean paused;
    private boolean canceled;

    public VODSVideoUploadClientImpl(Context context) {
        storage = new File(context.getFilesDir(), VODUploadClientImpl.BUCKET);
    }

    @Override
    public void init() {
    }

    @Override
    public void setRegion(String region) {
        // 本地存储不分区域
    }

    @Override
    public void uploadWithVideoAndImg(final VodSessionCreateInfo info, final VODSVideoUploadCallback callback) {
        synchronized (this) {
            paused = false;
            canceled = false;
        }
        new Thread(() -> upload(info, callback), "vod-svideo-upload").start();
    }

    private void upload(VodSessionCreateInfo info, VODSVideoUploadCallback callback) {
        if (VODUploadClientImpl.isExpired(info.getExpriedTime())) {
            callback.onSTSTokenExpried();
            return;
        }
        File image = info.getImagePath() == null ? null : new File(info.getImagePath());
        File video = info.getVideoPath() == null ? null : new File(info.getVideoPath());
        for (File f : new File[]{image, video}) {
            if (f == null || !f.isFile()) {
                callback.onUploadFailed("FileNotExist", "file not found: " + f);
                return;
            }
        }
        String videoId = UUID.randomUUID().toString().replace("-", "");
        File dir = new File(storage, videoId);
        File imageDst = new File(dir, "cover-" + image.getName());
        File videoDst = new File(dir, video.getName());
        long total = image.length() + video.length();
        VODUploadClientImpl.Progress progress = callback::onUploadProgress;
        try {
            // The video's progress starts at the image's length, so one running total covers both
            // files: 300 first, up to 2,097,552 for a 300-byte image and a 2,097,252-byte video.
            if (VODUploadClientImpl.copyInParts(image, imageDst, PART_SIZE, 0, total, this::proceed, progress)
                    && VODUploadClientImpl.copyInParts(video, videoDst, PART_SIZE, image.length(), total,
                    this::proceed, progress) && proceed()) {
                callback.onUploadSucceed(videoId, "file://" + imageDst.getAbsolutePath());
                return;
            }
        } catch (IOException e) {
            callback.onUploadFailed("UploadFailed", e.getMessage());
        }
        // 取消或失败：删掉已存的部分
        imageDst.delete();
        videoDst.delete();
        dir.delete();
    }

    /** 暂停时等待；取消时返回 false */
    private synchronized boolean proceed() {
        try {
            while (paused && !canceled) {
                wait();
            }
        } catch (InterruptedException e) {
            return false;
        }
        return !canceled;
    }

    @Override
    public synchronized void pause() {
        paused = true;
    }

    @Override
    public synchronized void resume() {
        paused = false;
        notifyAll();
    }

    @Override
    public synchronized void cancel() {
        canceled = true;
        notifyAll();
    }
}
