/*
 * Robolectric tests that drive YGVEModule's crop, background-music and player JS methods. They
 * play the media picker's part and the host's onActivityResult, and run the opened screens through
 * to their JS answer. ffmpeg builds real clips in a temporary folder and ffprobe checks the output
 * streams, so both tools must be on the PATH. A shared callback collects each answer in order.
 */
package com.brideria.unvemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.brideria.unvemodule.view.VideoClipDragleView;
import com.dueeeke.videoplayer.player.VideoView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs 6, 7 and 9 of YGVEModule, from the JS methods through the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every callback answer, in arrival order; the last one is the answer being checked.
     */
    private final List<JSONObject> answers = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        public void invoke(Object data) { answers.add((JSONObject) data); }
        public void invokeAndKeepAlive(Object data) { invoke(data); }
    };
    private Activity host;
    private YGVEModule module;
    /**
     * Controller of the last screen open built, kept so a test can drive its lifecycle.
     */
    private ActivityController<? extends Activity> opened;
    /**
     * Captured at construction so tearDown can restore the temporary directory that the crop test
     * changes.
     */
    private final String tmpdir = System.getProperty("java.io.tmpdir");

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        module = new YGVEModule();
        // Gives the module the plain host Activity, whose started activities the tests read
        // through its shadow.
        module.mWXSDKInstance = new WXSDKInstance(host);
        // the device's decoder: every clip is 160x120
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 160);
            ReflectionHelpers.setField(shadow, "videoHeight", 120);
        });
    }

    @After
    public void tearDown() {
        System.setProperty("java.io.tmpdir", tmpdir);
    }

    private File ffmpeg(String name, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(List.of(args));
        File out = new File(tmp.getRoot(), name);
        cmd.add(out.getPath());
        // A nonzero exit fails the test; -y overwrites, and the output path goes last.
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        return out;
    }

    private static String probe(String path) throws Exception {
        // Prints one CSV line per stream, e.g. "video,160,120" then the audio line; the tests
        // compare these lines joined by a newline.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height",
                "-of", "csv=p=0", path).start();
        return new String(p.getInputStream().readAllBytes()).trim();
    }

    /** calls the JS method, answers the picker (request) with the video, builds the screen the host then starts */
    private <T extends Activity> T open(Class<T> screen, int request, File video, String outFilePath) {
        JSONObject options = outFilePath == null ? new JSONObject() : new JSONObject(Map.of("outFilePath", outFilePath));
        // 101 selects the crop job, and any other code selects the music job.
        if (request == 101) {
            module.callNativeVideoCropUI(options, callback);
        } else {
            module.callNativeVideoBgMusicUI(options, callback);
        }
        // The module first opens a picker for result with that request code.
        assertEquals(request, shadowOf(host).getNextStartedActivityForResult().requestCode);
        // Registers a 2000 ms duration for the file so ShadowMediaPlayer can prepare it when the
        // screen plays it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Builds the picker's answer: one file URI in a list under that extra.
        Intent picked = new Intent().putParcelableArrayListExtra("extra_result_selection", new ArrayList<>(List.of(Uri.fromFile(video))));
        module.onActivityResult(request, Activity.RESULT_OK, picked);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The module then starts the preview screen with BasePreViewActivity's request code, 9999.
        assertEquals(9999, started.requestCode);
        opened = Robolectric.buildActivity(screen, started.intent).setup();
        return screen.cast(opened.get());
    }

    /** waits for the screen to close, forwards its result as the host does, returns the JS answer */
    private JSONObject answer(Activity screen, int viewId) throws Exception {
        screen.findViewById(viewId).performClick();
        // Waits at most 600 × 50 ms, i.e. 30 s, until the screen calls finish. Each pass idles the
        // main looper so that runOnUiThread posts from background work run.
        for (int i = 0; i < 600 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The same request code, result code and intent the host would forward; a screen closed
        // without a result gives a cancelled code and a null intent.
        module.onActivityResult(9999, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return answers.get(answers.size() - 1);
    }

    private static void drag(View view, float... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is ACTION_DOWN, the last ACTION_UP and any between ACTION_MOVE, so
            // two pairs give no move.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[i], xy[i + 1], 0));
        }
    }

    @Test
    public void cropScreenPlaysTogglesAndCropsToTheDraggedBox() throws Exception {
        // as on Android, the temporary folder is the app's cache
        System.setProperty("java.io.tmpdir", host.getCacheDir().getPath());
        // a clip twice as wide as the screen, which shows it 320 px wide
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Replaces setUp's listener: each player reports 640×240 and is kept, so its state can be
        // checked after destroy.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 240);
            players.add(shadow);
        });
        File clip = ffmpeg("clip.mp4", "-f", "lavfi", "-i", "testsrc=duration=2:size=640x240:rate=10",
                "-f", "lavfi", "-i", "sine=duration=2", "-shortest", "-c:v", "libx264", "-c:a", "aac");
        String out = new File(tmp.getRoot(), "out.mp4").getPath();
        // The output path ends in .mp4, so finishWithResult copies the crop there and answers with
        // that path.
        VideoCropPreViewActivity screen = open(VideoCropPreViewActivity.class, 101, clip, out);

        VideoView player = screen.findViewById(R.id.video_loader);
        ImageView icon = screen.findViewById(R.id.icon_video_play);
        // The icon tracks playback: the pause drawable while playing, the play drawable when
        // paused.
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_video_pause_black, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_video_play_black, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        assertTrue(player.isPlaying());

        // the box stands 25 px inside its view; its corners go to the player's (40,20) and (280,100)
        VideoClipDragleView box = screen.findViewById(R.id.video_clip_dragle_view);
        assertEquals(320, player.getWidth());
        // Added to a player coordinate, these give the box coordinate of the same point.
        int dx = player.getLeft() - box.getLeft(), dy = player.getTop() - box.getTop();
        // Touches down on the box's top-left corner, 25 px in, so the left and top edges follow
        // and lift at the player's (40,20).
        drag(box, 25, 25, 40 + dx, 20 + dy);
        // Touches down on the bottom-right corner, so the right and bottom edges follow through
        // (160,60) to the player's (280,100).
        drag(box, box.getWidth() - 25, box.getHeight() - 25, 160 + dx, 60 + dy, 280 + dx, 100 + dy);
        // Drawing runs onDraw, which is where the box passes its edges to any OnDrawListener.
        box.draw(new Canvas(Bitmap.createBitmap(box.getWidth(), box.getHeight(), Bitmap.Config.ARGB_8888)));

        JSONObject answer = answer(screen, R.id.finishBtn);
        assertEquals(200, answer.get("code"));
        assertEquals(out, answer.get("path"));
        // Expects a 480×80 video stream followed by an audio stream.
        assertEquals("video,480,80\naudio", probe(out));
        // After finishing, the screen has also started a viewer for a content URI naming a file in
        // its cache.
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals("content", viewer.getData().getScheme());
        assertTrue(new File(screen.getCacheDir(), viewer.getData().getLastPathSegment()).isFile());
        // The progress dialog from showProgress must carry the trimming text.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(progress).getMessage().toString().startsWith(screen.getString(R.string.trimming)));
        opened.pause().stop().destroy();
        // Destroying the screen must release the first player.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void musicScreenPlaysAndPutsThePickedMusicUnderTheVideo() throws Exception {
        // A silent clip, so any audio in the output comes from the picked music.
        File clip = ffmpeg("silent.mp4", "-f", "lavfi", "-i", "testsrc=duration=2:size=160x120:rate=10", "-c:v", "libx264");
        File music = ffmpeg("music.m4a", "-f", "lavfi", "-i", "sine=duration=3", "-c:a", "aac");
        VideoBackgroundMusicPreViewActivity screen = open(VideoBackgroundMusicPreViewActivity.class, 102, clip, null);
        assertTrue(((VideoView) screen.findViewById(R.id.video_loader)).isPlaying());

        screen.findViewById(R.id.chooseMusicBtn).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("audio/*", pick.getType());
        // Delivers the music as a file URI, which StorageUtil.getPath resolves directly.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(music)));

        JSONObject answer = answer(screen, R.id.finishBtn);
        assertEquals(200, answer.get("code"));
        // 160×120 is the clip's own size, kept, with the music added as an audio stream.
        assertEquals("video,160,120\naudio", probe(answer.getString("path")));
    }

    @Test
    public void cancelNoMusicAndAFailedMixGive500() throws Exception {
        File clip = ffmpeg("clip.mp4", "-f", "lavfi", "-i", "testsrc=duration=1:size=160x120:rate=10", "-c:v", "libx264");
        // Cancel calls finishWithResult(null), so no result is set and the module answers 500.
        assertEquals(500, answer(open(VideoCropPreViewActivity.class, 101, clip, null), R.id.cancelBtn).get("code"));
        // No music was picked, so finishing also gives no result.
        assertEquals(500, answer(open(VideoBackgroundMusicPreViewActivity.class, 102, clip, null), R.id.finishBtn).get("code"));

        VideoBackgroundMusicPreViewActivity screen = open(VideoBackgroundMusicPreViewActivity.class, 102, clip, null);
        screen.findViewById(R.id.chooseMusicBtn).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        File notMusic = tmp.newFile("notes.txt");
        // A text file is handed over as the music; the mix is expected to fail and answer 500.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notMusic)));
        assertEquals(500, answer(screen, R.id.finishBtn).get("code"));
    }

    @Test
    public void playerJobPlaysTheUrl() {
        String url = "https://media.test/clip.mp4";
        // ShadowMediaPlayer serves the registered media info for this data source, so nothing is
        // fetched.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The player job starts its screen with a plain startActivity, which is read below with
        // getNextStartedActivity.
        module.callNativeVideoPlayer(new JSONObject(Map.of("url", url)), callback);
        VideoPlayerActivity screen = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // VideoPlayerActivity's VideoView is its content view, so it is the first child of
        // android.R.id.content.
        assertTrue(((VideoView) content.getChildAt(0)).isPlaying());
    }
}
