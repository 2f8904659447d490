/*
 * Files move through INIT, UPLOADING, PAUSED, SUCCESS, FAIlURE and CANCELED under the instance
 * lock. A single worker, started by kick once start has been called, takes the first INIT file on
 * each round and exits when none is left.
 */
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Aliyun VOD upload SDK's VODUploadClientImpl: a file queue uploaded in turn, in
 * parts, by one worker thread into a local folder standing in for the VOD storage:
 * context.getFilesDir()/vod-storage/<id>/<file name>. A succeeded file reports endpoint
 * "file://<files dir>", bucket "vod-storage" and object "<id>/<file name>".
 * An expiredTime (ISO-8601, e.g. 2026-01-01T00:00:00Z) already past raises onUploadTokenExpired
 * and the upload waits for resumeWithToken; an empty or unparsable one never expires.
 */
public class VODUploadClientImpl {

    static final String BUCKET = "vod-storage";

    private final File filesDir;
    private final List<UploadFileInfo> files = new ArrayList<>();
    private volatile VODUploadCallback callback = new VODUploadCallback();
    private String expiredTime;
    private volatile long partSize = 1024 * 1024;
    private Thread worker;
    private boolean started;
    private boolean stopped;
    private boolean paused;
    private boolean tokenWait;

    public VODUploadClientImpl(Context context) {
        filesDir = context.getFilesDir();
    }

    public void setPartSize(long partSize) {
        this.partSize = partSize > 0 ? partSize : 1024 * 1024;
    }

    // 以下设置本地存储用不到
    public void setAppId(String appId) {
    }

    public void setTranscodeMode(boolean transcode) {
    }

    public void setStorageLocation(String storageLocation) {
    }

    public void setTemplateGroupId(String templateGroupId) {
    }

    public void setRegion(String region) {
    }

    public void setWorkflowId(String workflowId) {
    }

    public void setRecordUploadProgressEnabled(boolean enabled) {
    }

    public synchronized void init(String accessKeyId, String accessKeySecret, String securityToken,
                                  String expiredTime, VODUploadCallback callback) {
        this.expiredTime = expiredTime;
        this.callback = callback;
    }

    public synchronized void addFile(String path, VodInfo vodInfo) {
        files.add(new UploadFileInfo(path, vodInfo));
        kick();
    }

    public synchronized void deleteFile(int index) {
        files.remove(index);
        notifyAll();
    }

    public synchronized void clearFiles() {
        files.clear();
        notifyAll();
    }

    public synchronized List<UploadFileInfo> listFiles() {
        return new ArrayList<>(files);
    }

    public synchronized void cancelFile(int index) {
        UploadFileInfo file = files.get(index);
        UploadStateType s = file.getStatus();
        if (s == UploadStateType.INIT || s == UploadStateType.UPLOADING || s == UploadStateType.PAUSED) {
            file.setStatus(UploadStateType.CANCELED);
            notifyAll();
        }
    }

    public synchronized void resumeFile(int index) {
        UploadFileInfo file = files.get(index);
        if (file.getStatus() == UploadStateType.CANCELED) {
            file.setStatus(UploadStateType.INIT);
            kick();
        }
    }

    public synchronized void start() {
        started = true;
        stopped = false;
        kick();
        notifyAll();
    }

    /** 停止：start 之后才继续 */
    public synchronized void stop() {
        stopped = true;
    }

    /** 暂停：resume 之后继续 */
    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        notifyAll();
    }

    public synchronized void resumeWithToken(String accessKeyId, String accessKeySecret, String securityToken,
                                             String expiredTime) {
        this.expiredTime = expiredTime;
        tokenWait = false;
        notifyAll();
    }

    /** 已 start 而没有工作线程时起一个 */
    private void kick() {
        // After the old worker has exited, a later addFile or resumeFile starts a new one.
        if (started && worker == null) {
            worker = new Thread(this::work, "vod-upload");
            worker.start();
        }
    }

    private void work() {
        while (true) {
            UploadFileInfo file = null;
            synchronized (this) {
                for (UploadFileInfo f : files) {
                    if (f.getStatus() == UploadStateType.INIT) {
                        file = f;
                        break;
                    }
                }
                if (file == null) {
                    worker = null;
                    return;
                }
                file.setStatus(UploadStateType.UPLOADING);
            }
            upload(file);
        }
    }

    private void upload(UploadFileInfo file) {
        if (!proceed(file)) {
            return;
        }
        callback.onUploadStarted(file);
        String path = file.getFilePath();
        File src = path == null ? null : new File(path);
        if (src == null || !src.isFile()) {
            fail(file, "FileNotExist", "file not found: " + path);
            return;
        }
        String object = UUID.randomUUID().toString().replace("-", "") + "/" + src.getName();
        File dst = new File(new File(filesDir, BUCKET), object);
        try {
            if (!copyInParts(src, dst, partSize, 0, src.length(), () -> proceed(file),
                    (done, total) -> callback.onUploadProgress(file, done, total))) {
                dst.delete();
                return;
            }
        } catch (IOException e) {
            dst.delete();
            fail(file, "UploadFailed", e.getMessage());
            return;
        }
        synchronized (this) {
            if (dropped(file)) {
                dst.delete();
                return;
            }
            file.setLocation("file://" + filesDir.getAbsolutePath(), BUCKET, object);
            file.setStatus(UploadStateType.SUCCESS);
        }
        callback.onUploadSucceed(file);
    }

    private void fail(UploadFileInfo file, String code, String message) {
        file.setStatus(UploadStateType.FAIlURE);
        callback.onUploadFailed(file, code, message);
    }

    private boolean dropped(UploadFileInfo file) {
        return file.getStatus() == UploadStateType.CANCELED || !files.contains(file);
    }

    /** 等待 stop、pause 或过期凭证解除；文件被取消或移除时返回 false */
    private boolean proceed(UploadFileInfo file) {
        while (true) {
            synchronized (this) {
                try {
                    // Waits while stopped, paused or awaiting a token, unless the file was
                    // canceled or removed. deleteFile, clearFiles and cancelFile all notify, so
                    // the wait ends for them too.
                    while ((stopped || paused || tokenWait) && !dropped(file)) {
                        if (stopped || paused) {
                            file.setStatus(UploadStateType.PAUSED);
                        }
                        wait();
                    }
                } catch (InterruptedException e) {
                    return false;
                }
                if (dropped(file)) {
                    return false;
                }
                file.setStatus(UploadStateType.UPLOADING);
                if (!isExpired(expiredTime)) {
                    return true;
                }
                tokenWait = true;
            }
            // The callback runs outside the lock, so a handler may call resumeWithToken; the loop
            // then checks expiry again.
            callback.onUploadTokenExpired();
        }
    }

    interface Gate {
        boolean proceed();
    }

    interface Progress {
        void onProgress(long done, long total);
    }

    /**
     * Copies src into dst in parts of partSize bytes, asking gate before each part and reporting
     * (offset + copied, total) after it; false when the gate stopped it.
     */
    static boolean copyInParts(File src, File dst, long partSize, long offset, long total, Gate gate,
                               Progress progress) throws IOException {
        dst.getParentFile().mkdirs();
        byte[] buf = new byte[8192];
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            long done = 0;
            long size = src.length();
            while (done < size) {
                if (!gate.proceed()) {
                    return false;
                }
                // Example: a size of 2500 with partSize 1000 gives parts ending at 1000, 2000 and
                // 2500, each one gated and then reported.
                long end = Math.min(size, done + partSize);
                while (done < end) {
                    int n = in.read(buf, 0, (int) Math.min(buf.length, end - done));
                    if (n < 0) {
                        throw new IOException("file shrank: " + src);
                    }
                    out.write(buf, 0, n);
                    done += n;
                }
                progress.onProgress(offset + done, total);
            }
        }
        return true;
    }

    static boolean isExpired(String time) {
        if (time == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        // A fractional-seconds part such as .123 is removed, since the pattern has no field for
        // it. The parse position must reach the end of the text, so trailing characters also count
        // as unparsable.
        String text = time.trim().replaceFirst("\\.\\d+", "");
        ParsePosition pos = new ParsePosition(0);
        Date date = format.parse(text, pos);
        return date != null && pos.getIndex() == text.length() && date.getTime() <= System.currentTimeMillis();
    }
}
