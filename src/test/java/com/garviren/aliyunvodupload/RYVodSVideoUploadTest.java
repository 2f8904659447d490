/*
 * Robolectric tests of the short-video upload module. Each test inits the module with credentials
 * and an expiredTime, registers a recorder as the listener and writes a cover image and a video to
 * the cache directory. It then drives uploads and pause, resume and cancel. Replies come on
 * per-call recorders; events reach the listener from the upload thread and are awaited by polling.
 */
package com.garviren.aliyunvodupload;

import static com.garviren.aliyunvodupload.JsRecorder.args;
import static com.garviren.aliyunvodupload.JsRecorder.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RYVodSVideoUploadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final RYVodSVideoUpload module = new RYVodSVideoUpload();
    private final JsRecorder listener = new JsRecorder();
    private String image;
    private String video;

    /** init with the given expiredTime, the listener, and a cover image and a video to send. */
    private void setUp(String expiredTime) throws Exception {
        module.mWXSDKInstance = new WXSDKInstance(app);
        // The reply to init goes to a throwaway recorder. An empty expiredTime is one that never
        // expires.
        module.init(args("accessId", "id", "accessSecret", "secret", "token", "t", "expiredTime", expiredTime,
                "region", "cn-shanghai"), new JsRecorder());
        module.setUploadSVideoListener(new JSONObject(), listener);
        image = write("cover.jpg", 300);
        // With parts of 1 MB, the 300-byte image is one part and the 2,097,252-byte video is three
        // (1,048,576, 1,048,576 and 100), so a full upload gives four progress events.
        video = write("clip.mp4", 2 * 1024 * 1024 + 100);
    }

    private String write(String name, int size) throws Exception {
        File f = new File(app.getCacheDir(), name);
        byte[] bytes = new byte[size];
        bytes[size - 1] = 7;
        Files.write(f.toPath(), bytes);
        return f.getPath();
    }

    private JSONObject upload(JSONObject options) {
        JsRecorder fn = new JsRecorder();
        module.uploadWithVideoAndImage(options, fn);
        // The reply is expected before the call returns; last() throws on an empty list, so a
        // missing reply fails the test.
        return fn.last();
    }

    private JSONObject upload(JSONObject svideoInfo, String videoPath) {
        return upload(args("svideoInfo", svideoInfo, "imagePath", image, "videoPath", videoPath));
    }

    private JSONObject info() {
        return args("title", "a", "desc", "b", "tags", List.of("x"));
    }

    @Test
    public void uploadsImageThenVideoWithProgress() throws Exception {
        setUp("");
        assertTrue(upload(info(), video).getBooleanValue("status"));
        await(() -> listener.count("onUploadSucceed") == 1);
        assertEquals(4, listener.count("onUploadProgress"));
        // Index 1 holds the first progress event, sent after the image's only part: 300 bytes of a
        // total of 300 + 2,097,252 = 2,097,552. Index 4 holds the fourth, where uploaded equals
        // total.
        JSONObject first = listener.got.get(1);
        long total = 300 + 2 * 1024 * 1024 + 100;
        assertEquals(300L, first.getLongValue("uploadedSize"));
        assertEquals(total, first.getLongValue("totalSize"));
        assertEquals(total, listener.got.get(4).getLongValue("uploadedSize"));
        JSONObject result = listener.last().getJSONObject("result");
        assertFalse(result.getString("videoId").isEmpty());
        File landed = new File(Uri.parse(result.getString("imageUrl")).getPath());
        assertArrayEquals(Files.readAllBytes(new File(image).toPath()), Files.readAllBytes(landed.toPath()));
    }

    @Test
    public void noInitParameterMissingFileAndPastCredentialErrors() throws Exception {
        module.mWXSDKInstance = new WXSDKInstance(app);
        // Before init, every call, pause, resume and cancel included, is expected to answer with
        // code 911.
        JsRecorder beforeInit = new JsRecorder();
        module.uploadWithVideoAndImage(args("svideoInfo", info(), "imagePath", "a.jpg", "videoPath", "b.mp4"), beforeInit);
        module.pause(new JSONObject(), beforeInit);
        module.resume(new JSONObject(), beforeInit);
        module.cancel(new JSONObject(), beforeInit);
        assertEquals(List.of(911, 911, 911, 911), beforeInit.got.stream().map(o -> o.getIntValue("code")).collect(Collectors.toList()));

        setUp("");
        // Code 110 for options without videoPath, and for an svideoInfo that holds only a title.
        assertEquals(110, upload(args("svideoInfo", info(), "imagePath", image)).getIntValue("code"));
        assertEquals(110, upload(args("title", "a"), video).getIntValue("code"));

        // A missing video is not refused by the call itself; the failure arrives later on the
        // listener.
        upload(info(), video + ".gone");
        await(() -> listener.count("onUploadFailed") == 1);

        // Re-init keeps the same listener, so counts span the whole test. No earlier step copied a
        // part, so any progress here would come from this upload, which the past expiredTime must
        // stop first.
        setUp("2000-01-01T00:00:00Z");
        upload(info(), video);
        await(() -> listener.count("onSTSTokenExpried") == 1);
        assertEquals(0, listener.count("onUploadProgress"));
    }

    @Test
    public void pauseResumeAndCancelActOnARunningUpload() throws Exception {
        setUp("");
        CountDownLatch paused = new CountDownLatch(1);
        // The hook runs on the upload thread inside the first progress event. The pause is
        // therefore set before the gate ahead of the video's first part.
        listener.hook = o -> {
            if (listener.count("onUploadProgress") == 1) {
                module.pause(new JSONObject(), new JsRecorder());
                paused.countDown();
            }
        };
        upload(info(), video);
        assertTrue(paused.await(10, TimeUnit.SECONDS));
        Thread.sleep(300); // a pause that did not hold would let the video's parts through here
        assertEquals(1, listener.count("onUploadProgress"));
        module.resume(new JSONObject(), new JsRecorder());
        await(() -> listener.count("onUploadSucceed") == 1);

        // Progress counts carry on from the first upload's four, so the fifth is this upload's
        // image part. Cancelling there stops it before any video part.
        listener.hook = o -> {
            if (listener.count("onUploadProgress") == 5) {
                module.cancel(new JSONObject(), new JsRecorder());
            }
        };
        File storage = new File(app.getFilesDir(), "vod-storage");
        upload(info(), video);
        // Waiting for a single entry in vod-storage also waits for the canceled upload's folder to
        // be deleted, leaving only the first upload's folder.
        await(() -> listener.count("onUploadProgress") == 5 && storage.list().length == 1);
        assertEquals(1, listener.count("onUploadSucceed"));
    }
}
