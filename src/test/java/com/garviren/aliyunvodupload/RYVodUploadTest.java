/*
 * Robolectric tests of the queue upload module. JS methods are called by name through reflection,
 * as the host would call them, with parts of 1000 bytes so that small files give several progress
 * events. Setup writes files to the cache directory and queues them with addFile. The tests then
 * drive start, stop, pause, resume and the per-file methods, and poll each file's state through
 * listFiles.
 */
package com.garviren.aliyunvodupload;

import static com.garviren.aliyunvodupload.JsRecorder.args;
import static com.garviren.aliyunvodupload.JsRecorder.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RYVodUploadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final RYVodUpload module = new RYVodUpload();
    private final JsRecorder listener = new JsRecorder();

    /** init (parts of 1000 bytes), setListener, then queue files of the given sizes. */
    private String[] setUp(String expiredTime, int... sizes) throws Exception {
        module.mWXSDKInstance = new WXSDKInstance(app);
        // Parts of 1000 bytes: a 2500-byte file reports three progress events (1000, 2000 and
        // 2500), and an 800-byte file reports one.
        module.init(args("accessId", "id", "accessSecret", "secret", "token", "t", "expiredTime", expiredTime,
                "partSize", 1000), new JsRecorder());
        module.setListener(new JSONObject(), listener);
        String[] paths = new String[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            File f = new File(app.getCacheDir(), "clip" + i + ".mp4");
            Files.write(f.toPath(), new byte[sizes[i]]);
            paths[i] = f.getPath();
            call("addFile", args("path", paths[i], "title", "t" + i));
        }
        return paths;
    }

    /** Calls a JS method as the host does; returns what it answered, or null. */
    private JSONObject call(String method, JSONObject args) {
        JsRecorder fn = new JsRecorder();
        try {
            // getMethod finds only public methods that take exactly (JSONObject, JSCallback). Any
            // reflection failure, including an exception thrown inside the method, becomes an
            // AssertionError.
            RYVodUpload.class.getMethod(method, JSONObject.class, JSCallback.class).invoke(module, args, fn);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Null when the method did not answer before returning.
        return fn.got.isEmpty() ? null : fn.last();
    }

    private JSONArray files() {
        return call("listFiles", new JSONObject()).getJSONArray("infoList");
    }

    private int state(int index) {
        JSONArray list = files();
        // Gives -1 while the index lies beyond the list, so awaitState keeps polling until the
        // file appears. The tests read 2 as canceled, 3 as paused, 4 as succeeded and 5 as failed.
        return list.size() > index ? list.getJSONObject(index).getIntValue("state") : -1;
    }

    private void awaitState(int index, int state) {
        await(() -> state(index) == state);
    }

    /** Runs method when the listener hears its n-th onProgress. */
    private void onProgress(long n, String method, JSONObject args) {
        listener.hook = o -> {
            // Checking the event type stops a later event of another kind, heard while the count
            // still equals n, from running the method a second time.
            if ("onProgress".equals(o.getString("eventType")) && listener.count("onProgress") == n) {
                // This runs on the upload thread inside the progress event, before the gate for
                // the next part.
                call(method, args);
            }
        };
    }

    private List<String> events() {
        return listener.got.stream().map(o -> o.getString("eventType")).collect(Collectors.toList());
    }

    @Test
    public void uploadsQueuedFilesInTurnIntoTheLocalStorage() throws Exception {
        String[] paths = setUp("", 2500, 800);
        call("start", new JSONObject());
        await(() -> listener.count("onSuccess") == 2);
        assertEquals(List.of("onStarted", "onProgress", "onProgress", "onProgress", "onSuccess",
                "onStarted", "onProgress", "onSuccess"), events());
        // Index 3 is the third progress event of the 2500-byte file, by which point all of it is
        // uploaded.
        assertEquals(2500L, listener.got.get(3).getLongValue("uploadedSize"));
        assertEquals(2500L, listener.got.get(3).getLongValue("totalSize"));
        for (int i = 0; i < 2; i++) {
            JSONObject info = files().getJSONObject(i);
            assertEquals(4, info.getIntValue("state"));
            assertEquals("t" + i, info.getJSONObject("vodInfo").getString("title"));
            File landed = new File(Uri.parse(info.getString("endpoint")).getPath(),
                    info.getString("bucket") + "/" + info.getString("object"));
            assertArrayEquals(Files.readAllBytes(new File(paths[i]).toPath()), Files.readAllBytes(landed.toPath()));
        }
    }

    @Test
    public void missingPathOrFileFailsAndRemovedListenerHearsNothing() throws Exception {
        setUp("");
        assertEquals(911, call("addFile", args("title", "x")).getIntValue("code"));
        // A queued path with no file behind it fails on the upload thread, leaving state 5 with
        // onFailed as the last event.
        call("addFile", args("path", new File(app.getCacheDir(), "none.mp4").getPath()));
        call("start", new JSONObject());
        awaitState(0, 5);
        assertEquals("onFailed", listener.last().getString("eventType"));

        int heard = listener.got.size();
        // start was already called, so a file added now uploads at once; with no listener
        // attached, nothing more is recorded.
        module.removeListener(new JSONObject(), new JsRecorder());
        File f = new File(app.getCacheDir(), "later.mp4");
        Files.write(f.toPath(), new byte[10]);
        call("addFile", args("path", f.getPath()));
        awaitState(1, 4);
        assertEquals(heard, listener.got.size());
    }

    @Test
    public void stopHoldsTheUploadUntilStartAndPauseUntilResume() throws Exception {
        setUp("", 3000);
        // Stop after the first 1000 of 3000 bytes; the file then waits in state 3.
        onProgress(1, "stop", new JSONObject());
        call("start", new JSONObject());
        awaitState(0, 3);
        assertEquals(1, listener.count("onProgress"));
        onProgress(2, "pause", new JSONObject());
        call("start", new JSONObject());
        // The file is already in state 3 from the stop, so the second progress event must be
        // awaited before state is checked again.
        await(() -> listener.count("onProgress") == 2);
        awaitState(0, 3);
        call("resume", new JSONObject());
        awaitState(0, 4);
        assertEquals(3, listener.count("onProgress"));
    }

    @Test
    public void cancelResumeDeleteAndClearActOnTheQueue() throws Exception {
        setUp("", 2000, 500);
        // Cancel file 0 after the first of its two parts; the worker then moves on to file 1.
        onProgress(1, "cancelFile", args("index", 0));
        call("start", new JSONObject());
        awaitState(1, 4);
        assertEquals(2, state(0));
        // resumeFile puts file 0 back in the queue, and it uploads again from its start, giving
        // the second success.
        call("resumeFile", args("index", 0));
        await(() -> listener.count("onSuccess") == 2);
        assertEquals(4, state(0));

        call("deleteFile", args("index", 0));
        assertEquals(1, files().size());
        assertEquals("clip1.mp4", new File(files().getJSONObject(0).getString("filePath")).getName());
        call("clearFiles", new JSONObject());
        assertEquals(0, files().size());
    }

    @Test
    public void pastExpiredTimeWaitsForNewCredentials() throws Exception {
        setUp("2000-01-01T00:00:00Z", 100);
        call("start", new JSONObject());
        await(() -> listener.count("onTokenExpired") == 1);
        // The expiry is found before the upload starts, so onTokenExpired is the only event so
        // far.
        assertEquals(List.of("onTokenExpired"), events());
        // New credentials with a future expiredTime let the waiting upload go on.
        call("resume", args("accessId", "id2", "accessSecret", "s2", "token", "t2",
                "expiredTime", "2999-01-01T00:00:00Z"));
        await(() -> listener.count("onSuccess") == 1);
        assertEquals(1, listener.count("onTokenExpired"));
    }
}
