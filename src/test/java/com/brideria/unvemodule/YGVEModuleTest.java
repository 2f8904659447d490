/*
 * Drives the video module's entry points under Robolectric against real media made by the ffmpeg
 * and ffprobe command-line tools, checking the JSON answers each one pushes through the page
 * callback. Before each test, setUp builds a host activity, binds a fresh module to it and renders
 * a four-second test clip into the temporary folder. Every callback appends to the shared results
 * list, which answer() polls while idling the main looper; the tests treat code 100 as progress,
 * 200 as success and 500 as failure. The picker and capture tests take the intent the module
 * started, run that screen and hand its result to onActivityResult, as the host would.
 */
package com.brideria.unvemodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lxj.matisse.CaptureActivity;
import com.lxj.matisse.OtherMatisse;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.zhihu.matisse.PickerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class YGVEModuleTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared by every callback and read by answer() while the module may still be working; the
     * copy-on-write list lets the stream in answer() iterate while another add lands. Tests that
     * make several calls clear it between them, so answer() does not return an earlier result.
     */
    private final List<JSONObject> results = new CopyOnWriteArrayList<>();
    private Activity activity;
    private YGVEModule module;
    /**
     * Path of the clip rendered in setUp; it is the source for most tests and a row in the
     * picker's media store.
     */
    private String clip;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new YGVEModule();
        // Binds the module to the host activity; later tests read that activity's started intents
        // and its cache directory.
        module.mWXSDKInstance = new WXSDKInstance(activity);
        // Two lavfi inputs, a test pattern at 10 frames per second and a sine tone, each four
        // seconds long, encoded as H.264 video with AAC audio; -shortest ends the file with the
        // shorter stream.
        clip = ffmpeg("src.mp4", "-f", "lavfi", "-i", "testsrc=duration=4:size=320x240:rate=10",
                "-f", "lavfi", "-i", "sine=duration=4", "-shortest", "-c:v", "libx264", "-c:a", "aac");
    }

    /** the page's callback as the host keeps it: after invoke it answers no more */
    private JSCallback callback() {
        return new JSCallback() {
            // Set once invoke has delivered, so any later invoke or invokeAndKeepAlive on this
            // callback records nothing; a module that answers twice shows only its first final
            // answer.
            boolean spent;

            public void invoke(Object data) {
                invokeAndKeepAlive(data);
                spent = true;
            }

            public void invokeAndKeepAlive(Object data) {
                if (!spent) {
                    // The cast means a payload that is not a JSONObject fails the test with a
                    // ClassCastException.
                    results.add((JSONObject) data);
                }
            }
        };
    }

    /** runs ffmpeg into tmp/name, returns its path */
    private String ffmpeg(String name, String... args) throws Exception {
        String out = new File(tmp.getRoot(), name).getPath();
        // -nostdin keeps ffmpeg from reading the terminal, -v error drops all output but errors,
        // and -y overwrites an existing file; the output path goes last, after the caller's
        // arguments.
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-nostdin", "-v", "error", "-y"));
        cmd.addAll(List.of(args));
        cmd.add(out);
        // inheritIO puts ffmpeg's errors in the test log; a non-zero exit fails the calling test,
        // or setUp, at once.
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        return out;
    }

    private static String run(String... cmd) throws Exception {
        // ffmpeg writes its log, including the volumedetect report, to stderr, so stderr is merged
        // into stdout. All output is read before waitFor so the child never blocks on a full pipe.
        // The exit code is not checked; callers assert on the text instead.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    private static String probe(String path, String entries) throws Exception {
        // Only video streams are queried, and csv=p=0 prints the bare values, so asking for
        // stream=r_frame_rate on a 30 fps file yields 30/1.
        return run("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries", entries, "-of", "csv=p=0", path).trim();
    }

    private static double meanVolume(String path) throws Exception {
        // For a report line of mean_volume: -20.5 dB this gives -20.5; louder audio gives a
        // larger, less negative number.
        Matcher m = Pattern.compile("mean_volume: (-?[\\d.]+) dB")
                .matcher(run("ffmpeg", "-nostdin", "-i", path, "-af", "volumedetect", "-f", "null", "-"));
        // Fails when there is no audio for volumedetect to report on.
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    /** the final answer (code other than 100), idling the main looper meanwhile and once after it */
    private JSONObject answer() throws Exception {
        // Polls at most 600 times with a 100 ms sleep between rounds, about a minute in all,
        // before giving up.
        for (int i = 0; i < 600; i++) {
            // The search runs before the idle, so answers posted to the main looper in this round
            // are only seen in the next one. When a final answer is found, the looper is still
            // idled once more, so work the module posted alongside it runs before the test
            // asserts.
            JSONObject done = results.stream().filter(r -> r.getIntValue("code") != 100).findFirst().orElse(null);
            shadowOf(Looper.getMainLooper()).idle();
            if (done != null) {
                return done;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no answer");
    }

    /**
     * Arguments alternate key and value, so json("a","1","b","2") gives {a:"1",b:"2"}. Every value
     * is a string, so numeric options such as startime arrive as text. An odd argument count
     * throws ArrayIndexOutOfBoundsException.
     */
    private static JSONObject json(String... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put(kv[i], kv[i + 1]);
        }
        return o;
    }

    @Test
    public void cropCutsTheAskedSpanWithProgress() throws Exception {
        String out = tmp.getRoot() + "/cut.mp4";
        // Asks for two seconds starting one second into the four-second clip.
        module.callNativeVideoCrop(json("sourceFilePath", clip, "outFilePath", out, "startime", "1", "timelength", "2"), callback());
        JSONObject r = answer();
        // The first entry delivered must be a progress report, ahead of the final answer.
        assertEquals(100, results.get(0).getIntValue("code"));
        assertEquals(200, r.getIntValue("code"));
        assertEquals(out, r.getString("path"));
        // Reads the container duration of the output, which may differ from the requested two
        // seconds by at most 0.2 s.
        assertEquals(2.0, Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", out).trim()), 0.2);
    }

    @Test
    public void compressReencodes() throws Exception {
        String out = tmp.getRoot() + "/small.mp4";
        module.callNativeVideoCompress(json("sourceFilePath", clip, "outFilePath", out), callback());
        JSONObject r = answer();
        assertEquals(200, r.getIntValue("code"));
        assertEquals(out, r.getString("path"));
        // The source runs at 10 fps, so a 30/1 frame rate shows the video was re-encoded and not
        // copied.
        assertEquals("30/1", probe(out, "stream=r_frame_rate"));
    }

    @Test
    public void bgMusicMixesTheMusicIn() throws Exception {
        // An 880 Hz tone amplified four times, so mixing it in must raise the mean volume clearly.
        String music = ffmpeg("music.m4a", "-f", "lavfi", "-i", "sine=frequency=880:duration=4,volume=4");
        String out = tmp.getRoot() + "/music.mp4";
        module.callNativeVideoBgMusic(json("sourceFilePath", clip, "musicFilePath", music, "outFilePath", out), callback());
        JSONObject r = answer();
        assertEquals(200, r.getIntValue("code"));
        assertEquals(out, r.getString("path"));
        // The mix must be more than 6 dB louder than the source, which is roughly twice the
        // amplitude.
        assertTrue(meanVolume(out) > meanVolume(clip) + 6);
    }

    @Test
    public void missingSourceOrMusicFails() throws Exception {
        String missing = tmp.getRoot() + "/missing.mp4";
        String out = tmp.getRoot() + "/out.mp4";
        // Each of the three calls names one missing input and must end with code 500.
        module.callNativeVideoCrop(json("sourceFilePath", missing, "outFilePath", out, "startime", "0", "timelength", "1"), callback());
        assertEquals(500, answer().getIntValue("code"));
        results.clear();
        module.callNativeVideoCompress(json("sourceFilePath", missing, "outFilePath", out), callback());
        assertEquals(500, answer().getIntValue("code"));
        results.clear();
        module.callNativeVideoBgMusic(json("sourceFilePath", clip, "musicFilePath", missing, "outFilePath", out), callback());
        assertEquals(500, answer().getIntValue("code"));
        // The three calls share one output path, and none of them may leave a file there.
        assertFalse(new File(out).exists());
    }

    /** stands in for the device's media store */
    public static class Media extends ContentProvider {
        /**
         * In-memory table f holds one row per media item: its id, file path, mime type, display
         * name and date added.
         */
        SQLiteDatabase db;

        public boolean onCreate() {
            // A null path creates a database that lives only in memory, so it is gone with the
            // provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE f(_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, _display_name TEXT, date_added INTEGER)");
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // When the last path segment is numeric, it is taken as a row id and only that row is
            // returned, ignoring the given selection and order. Any other URI runs the caller's
            // selection, arguments and order against the whole table.
            String id = uri.getLastPathSegment();
            return TextUtils.isDigitsOnly(id) ? db.query("f", projection, "_id=?", new String[]{id}, null, null, null)
                    : db.query("f", projection, selection, args, null, null, order);
        }

        public String getType(Uri uri) {
            return null;
        }

        /**
         * Inserts made through a resolver are ignored; rows come only from add().
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }

        /**
         * The display name is the file's name, so a path ending in old.mp4 gives old.mp4. A
         * repeated id breaks the primary key and throws.
         */
        void add(long id, String path, String mime, long added) {
            db.execSQL("INSERT INTO f VALUES(?,?,?,?,?)", new Object[]{id, path, mime, new File(path).getName(), added});
        }
    }

    /** media store with an older video, a newer picture and the newest video (clip); the picker started
     * by the module ticks its first row, confirms, and its result goes back to the module */
    private void pickFirst(int requestCode) throws Exception {
        // Registered under the authority media, so queries sent to that authority reach this
        // provider.
        Media media = Robolectric.buildContentProvider(Media.class).create("media").get();
        // Rows get ids 1 to 3 with date_added 100, 300 and 200; the picture's file is empty, and
        // the test expects the picker's first listed row to be the clip.
        media.add(1, ffmpeg("old.mp4", "-f", "lavfi", "-i", "testsrc=duration=1"), "video/mp4", 100);
        media.add(2, tmp.newFile("new.jpg").getPath(), "image/jpeg", 300);
        media.add(3, clip, "video/mp4", 200);
        // Takes the module's pending startActivityForResult; its request code shows which entry
        // point issued it.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, started.intent).setup().get();
        ((ListView) picker.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        // button1 confirms the ticked row; the picker's result code and intent then go to
        // onActivityResult, as the host would pass them.
        picker.findViewById(android.R.id.button1).performClick();
        module.onActivityResult(requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void selectLocalVideoReturnsThePickedFile() throws Exception {
        module.callNativeSelectLocalVideo(new JSONObject(), callback());
        pickFirst(106);
        // Exactly one answer is expected: the picked path with no progress reports before it.
        assertEquals(1, results.size());
        assertEquals(200, results.get(0).getIntValue("code"));
        assertEquals(clip, results.get(0).getString("path"));
    }

    @Test
    public void compressUiCompressesThePickedVideoWithProgressDialog() throws Exception {
        module.callNativeVideoCompressUI(new JSONObject(), callback());
        pickFirst(103);
        JSONObject r = answer();
        assertEquals(200, r.getIntValue("code"));
        String path = r.getString("path");
        // The compressed output must land directly in the activity's cache directory.
        assertEquals(activity.getCacheDir(), new File(path).getParentFile());
        assertEquals("30/1", probe(path, "stream=r_frame_rate"));
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The dialog shown during the job carries the trimming string at the start of its message;
        // startsWith leaves room for text after it.
        assertTrue(((ShadowProgressDialog) shadowOf(dialog)).getMessage().toString().startsWith(activity.getString(R.string.trimming)));
    }

    /** the capture screen started by the module shoots with the given button; returns the shot's path */
    private String shoot(int button) {
        // Each call must start the capture screen with request code 107.
        module.callNativeRecodeVideo(new JSONObject(), callback());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(107, started.requestCode);
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        // button2 records a video and button1 takes a photo, as used by the two tests below.
        camera.findViewById(button).performClick();
        Intent data = shadowOf(camera).getResultIntent();
        module.onActivityResult(107, shadowOf(camera).getResultCode(), data);
        // The capture result carries either a video path or an image path; the video is tried
        // first.
        String shot = OtherMatisse.obtainCaptureVideoResult(data);
        return shot != null ? shot : OtherMatisse.obtainCaptureImageResult(data);
    }

    @Test
    public void recodeVideoMovesTheShotIntoTheCache() throws Exception {
        // The system property gives the capture screen the clip as its recording; it is cleared
        // right after the shot so it cannot reach the photo test.
        System.setProperty(CaptureActivity.CAMERA_VIDEO_PROPERTY, clip);
        String shot = shoot(android.R.id.button2);
        System.clearProperty(CaptureActivity.CAMERA_VIDEO_PROPERTY);
        assertEquals(200, results.get(0).getIntValue("code"));
        File moved = new File(results.get(0).getString("path"));
        assertEquals(activity.getCacheDir(), moved.getParentFile());
        // The file must be byte-for-byte equal to the clip. Since the shot's own path no longer
        // exists afterwards, this shows a move rather than a copy or a re-encode.
        assertArrayEquals(Files.readAllBytes(new File(clip).toPath()), Files.readAllBytes(moved.toPath()));
        assertFalse(new File(shot).exists());
    }

    @Test
    public void recodePhotoMovesTheJpegIntoTheCache() throws Exception {
        String shot = shoot(android.R.id.button1);
        assertEquals(200, results.get(0).getIntValue("code"));
        File moved = new File(results.get(0).getString("path"));
        assertEquals(activity.getCacheDir(), moved.getParentFile());
        assertTrue(moved.getName().endsWith(".jpeg"));
        byte[] jpeg = Files.readAllBytes(moved.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertFalse(new File(shot).exists());
    }
}
