/*
 * Exercises the album chooser end to end under Robolectric. Each test writes files under the
 * external storage directory, calls chooseAlbumAction with JSON options, and runs the started
 * AlbumActivity until its loading dialog closes; it then ticks grid cells, previews and sends. The
 * callback records every payload in results once deliver() has passed the finished screen's result
 * to onActivityResult. AlbumActivity.listSelectedFiles is static and is read by the preview screen
 * as well, so setUp resets it before every test. Some checks count this process's open file
 * descriptors, to show that listing, size checks and preview leave files closed.
 */
package com.elrovex.choosealbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class ChooseAlbumModuleTest {

    private ChooseAlbumModule module;
    /**
     * Collects every payload from either callback method, in order; tests compare the whole list
     * with the expected success objects.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        // Static state survives between tests in the same JVM, so it is replaced with an empty
        // list first.
        AlbumActivity.listSelectedFiles = new ArrayList<>();
    }

    private static File file(String dir, String name, int bytes, int age) throws Exception {
        // The path is relative to the external storage root; dir may be nested, as in DCIM/Camera,
        // and the tests expect the album to be named after its last segment.
        File f = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Zero-filled content of exactly the given length, so the size filters and limits
            // compare against known byte counts.
            out.write(new byte[bytes]);
        }
        // age is in minutes, so age 3 sets the time 180000 ms in the past; a larger age means an
        // older file, which the grid lists later.
        f.setLastModified(System.currentTimeMillis() - age * 60_000L);
        return f;
    }

    /** a camera-sized picture, 4000x3000 */
    private static File photo(String dir, String name, int age) throws Exception {
        File f = file(dir, name, 0, age);
        // ffmpeg writes one frame of a solid-colour 4000x3000 image, in the format the file's
        // extension selects.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=size=4000x3000",
                "-frames:v", "1", f.getPath()).inheritIO().start().waitFor());
        // Set again because writing the image replaced the modification time that file() set.
        f.setLastModified(System.currentTimeMillis() - age * 60_000L);
        return f;
    }

    /** how many of this process's open files are f */
    private static long opened(File f) throws Exception {
        // Each entry under /proc/self/fd is a link to what that descriptor has open; entries whose
        // link cannot be read count as no match.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(f.toPath());
                } catch (Exception e) {
                    return false;
                }
            }).count();
        }
    }

    private AlbumActivity open(String options) throws Exception {
        // Each call builds a new host and module, so a single test may open the chooser several
        // times with different options.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        module = new ChooseAlbumModule();
        module.mWXSDKInstance = new WXSDKInstance(host);
        // Both methods append the payload.
        module.chooseAlbumAction(JSON.parseObject(options), new JSCallback() {
            public void invoke(Object data) { results.add(data); }
            public void invokeAndKeepAlive(Object data) { results.add(data); }
        });
        // The module starts AlbumActivity without a request code visible here; building that
        // intent runs the real screen with the options it carries.
        Intent intent = shadowOf(host).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        // the scan runs on a background thread and closes the loading dialog when it is done
        for (int i = 0; i < 1000 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        // One more idle runs anything posted after the dialog closed.
        idle();
        return album;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> albums(Activity album) {
        Spinner sp = album.findViewById(R.id.sp_file_from);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < sp.getAdapter().getCount(); i++) {
            list.add((String) sp.getAdapter().getItem(i));
        }
        return list;
    }

    private static View cell(Activity album, int position) {
        RecyclerView rv = album.findViewById(R.id.rv_album);
        // Only cells that are laid out have a view holder; any other position gives null, and this
        // line then throws.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the picture of a grid cell, as the user ticks or unticks it. */
    private static void tick(Activity album, int... positions) {
        for (int position : positions) {
            // The click goes to the picture, not the checkbox; idling lets the toast and label
            // updates run.
            cell(album, position).findViewById(R.id.iv_smallimg).performClick();
            idle();
        }
    }

    private static boolean checked(Activity album, int position) {
        return ((CheckBox) cell(album, position).findViewById(R.id.cb_check)).isChecked();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Forwards the finished screen's result to the module as the host does. */
    private void deliver(Activity album) {
        ShadowActivity s = shadowOf(album);
        // Sending must finish the screen; a screen that stays open fails here.
        assertTrue(album.isFinishing());
        module.onActivityResult(ChooseAlbumModule.REQUEST_CODE, s.getResultCode(), s.getResultIntent());
    }

    private static JSONObject success(File... files) {
        List<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getAbsolutePath());
        }
        // code is the string "0" and data keeps the order of the arguments; JSONObject equality
        // compares all three keys.
        return new JSONObject().fluentPut("code", "0").fluentPut("msg", "success").fluentPut("data", paths);
    }

    @Test
    public void job10_albumsWithCountsNewestFirstTickAndSend() throws Exception {
        // Ages of 3, 2 and 1 minutes make the newest-first order c, b, a.
        File a = file("DCIM/Camera", "a.jpg", 100, 3);
        File b = file("DCIM/Camera", "b.mp4", 100, 2);
        file("Pictures", "c.png", 100, 1);
        AlbumActivity album = open("{}");
        // Four entries: all three files, the single video, then each folder with its own count.
        assertEquals(List.of("所有图片和视频(3)", "所有视频(1)", "Camera(2)", "Pictures(1)"), albums(album));
        RecyclerView rv = album.findViewById(R.id.rv_album);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, album.findViewById(R.id.empty_view).getVisibility());
        // Listing the video must leave no descriptor open on it.
        assertEquals(0, opened(b));

        ((Spinner) album.findViewById(R.id.sp_file_from)).setSelection(2);
        // Index 2 is the Camera album, which lists b and then a.
        idle();
        assertEquals(2, rv.getAdapter().getItemCount());
        tick(album, 0, 1);
        assertTrue(checked(album, 1));
        // The label shows the selected count over the default limit of 30, and the preview label
        // shows the count.
        assertEquals("发送（2/30）", text(album, R.id.btn_send));
        assertEquals("预览(2)", text(album, R.id.toolbar_preview));

        album.findViewById(R.id.btn_send).performClick();
        deliver(album);
        // Sent paths follow tick order: b, then a.
        assertEquals(List.of(success(b, a)), results);
    }

    @Test
    public void job11_previewPagesUntickRetickAndSends() throws Exception {
        // a is the older 4000x3000 image and b the newer empty file, so the grid shows b first;
        // ticking 0 and then 1 selects b and then a.
        File a = photo("DCIM/Camera", "a.jpg", 2);
        File b = file("DCIM/Camera", "b.jpg", 100, 1);
        AlbumActivity album = open("{}");
        tick(album, 0, 1);
        album.findViewById(R.id.toolbar_preview).performClick();
        Intent request = shadowOf(album).getNextStartedActivity();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, request).setup().get();
        assertEquals("1/2", text(preview, R.id.toolbar_preview_index));
        // Opening the preview leaves neither file open.
        assertEquals(0, opened(a) + opened(b));
        // the 4000x3000 photo is decoded down to the 320x470 screen
        ViewPager pages = preview.findViewById(R.id.vp_preview);
        int width = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            Drawable photo = ((ImageView) pages.getChildAt(i).findViewById(R.id.pv_item_photo)).getDrawable();
            width = Math.max(width, photo == null ? 0 : photo.getIntrinsicWidth());
        }
        // The widest drawable across the built pages must be positive and under 1000 px, so a
        // full-size decode fails.
        assertTrue(width > 0 && width < 1000);

        // The second page shows a, the second file ticked.
        pages.setCurrentItem(1);
        idle();
        assertEquals("2/2", text(preview, R.id.toolbar_preview_index));
        CheckBox cb = preview.findViewById(R.id.toolbar_preview_cb);
        // Unticking a on its page leaves only b selected, and the send label follows.
        cb.performClick();
        assertEquals(List.of(b.getAbsolutePath()), AlbumActivity.listSelectedFiles);
        assertEquals("发送（1/30）", text(preview, R.id.btn_send));
        // The choose control ticks the current page again, checking its box.
        preview.findViewById(R.id.toolbar_choose).performClick();
        assertTrue(cb.isChecked());
        pages.setCurrentItem(0);
        idle();
        // Back on b's page, unticking leaves only a selected.
        cb.performClick();

        preview.findViewById(R.id.btn_send).performClick();
        assertTrue(preview.isFinishing());
        // Feeds the preview's result back into the album screen, which deliver() then requires to
        // be finishing.
        shadowOf(album).receiveResult(request, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        deliver(album);
        assertEquals(List.of(success(a)), results);
    }

    @Test
    public void job12_videoPagePlayButtonPlaysThatVideo() throws Exception {
        file("DCIM/Camera", "a.jpg", 100, 2);
        File v = file("DCIM/Camera", "v.mp4", 100, 1);
        AlbumActivity album = open("{}");
        // v is newer, so position 0 is v and position 1 is a; ticking a and then v puts the video
        // on the preview's second page.
        tick(album, 1, 0);
        album.findViewById(R.id.toolbar_preview).performClick();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        ViewPager vp = preview.findViewById(R.id.vp_preview);
        vp.setCurrentItem(1);
        idle();
        View play = null;
        // The pager also keeps neighbouring pages; the loop keeps the last page whose play button
        // is visible.
        for (int i = 0; i < vp.getChildCount(); i++) {
            View button = vp.getChildAt(i).findViewById(R.id.iv_video_play);
            play = button.getVisibility() == View.VISIBLE ? button : play;
        }
        play.performClick();
        VideoPreviewActivity player = Robolectric.buildActivity(VideoPreviewActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.vv_play));
        // The player must get the video's absolute path and be in the started state.
        assertEquals(v.getAbsolutePath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void maxNumRefusesTheExtraTickAndLabelsFollowBtnText() throws Exception {
        File a = file("Pictures", "a.png", 100, 2);
        file("Pictures", "b.png", 100, 1);
        // Relaxed JSON with unquoted keys and a single-quoted string: btnText replaces the send
        // label's word and maxNum sets the limit after the slash.
        AlbumActivity album = open("{maxNum:1,btnText:'完成'}");
        assertEquals("完成（0/1）", text(album, R.id.btn_send));
        // With nothing ticked, the send button is disabled.
        assertFalse(album.findViewById(R.id.btn_send).isEnabled());
        // Ticks a (older, position 1) and then b; the second tick would exceed maxNum 1, so it
        // shows the out-of-size toast and b stays unchecked.
        tick(album, 1, 0);
        assertEquals(album.getString(R.string.lfile_OutSize), ShadowToast.getTextOfLatestToast());
        assertFalse(checked(album, 0));
        assertEquals(List.of(a.getAbsolutePath()), AlbumActivity.listSelectedFiles);
        assertEquals("完成（1/1）", text(album, R.id.btn_send));
        assertEquals("预览(1)", text(album, R.id.toolbar_preview));
    }

    @Test
    public void maxSizeUndoesTheTickThatGoesOverWithReadableSize() throws Exception {
        File a = file("Pictures", "a.png", 1000, 2);
        file("Pictures", "b.png", 1000, 1);
        // Limit of 1500 bytes: a's 1000 bytes fit, but adding b would make 2000.
        AlbumActivity album = open("{maxSize:1500}");
        tick(album, 1, 0);
        // The toast states the limit in a readable unit, 1500 bytes as 1.5 KB.
        assertEquals(album.getString(R.string.lfile_OutMaxSize, "1.5 KB"), ShadowToast.getTextOfLatestToast());
        // Checking sizes must not leave a open.
        assertEquals(0, opened(a));
        assertFalse(checked(album, 0));
        assertEquals(List.of(a.getAbsolutePath()), AlbumActivity.listSelectedFiles);
        assertEquals("发送（1/30）", text(album, R.id.btn_send));
    }

    @Test
    public void limitedDurationRefusesVideosOutsideMinMaxWithTips() throws Exception {
        String[] names = {"s.mp4", "m.mp4", "l.mp4"};
        String[] millis = {"2000", "5000", "12000"};
        List<File> videos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            videos.add(file("DCIM/Camera", names[i], 100, 4 - i));
            // The shadow retriever reports durations only for paths registered here: 2, 5 and 12
            // seconds.
            ShadowMediaMetadataRetriever.addMetadata(videos.get(i).getAbsolutePath(),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, millis[i]);
        }
        File pic = file("DCIM/Camera", "p.jpg", 100, 1);
        // minDuration and maxDuration are in seconds while the metadata is in milliseconds, so the
        // range of 3 to 10 s admits only m's 5000 ms; videoInfo with duration adds the time label
        // to video cells.
        AlbumActivity album = open("{isLimitedDuration:true,minDuration:3,maxDuration:10,"
                + "durationTips:'3到10秒',videoInfo:['duration']}");
        // newest first: p, l, m, s
        assertEquals("00:05", ((TextView) cell(album, 2).findViewById(R.id.tv_video_size)).getText().toString());
        // Ticks s (2 s) and l (12 s); both are refused, each with one toast whose text is
        // durationTips.
        tick(album, 3, 1);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("3到10秒", ShadowToast.getTextOfLatestToast());
        // Ticks m and then the picture; both are accepted, in that order.
        tick(album, 2, 0);
        assertEquals(List.of(videos.get(1).getAbsolutePath(), pic.getAbsolutePath()), AlbumActivity.listSelectedFiles);
    }

    @Test
    public void filterFileSizeKeepsFilesOnTheSideFilterIsGreaterNames() throws Exception {
        // A 500-byte video and a 2000-byte picture, one on each side of the 1000-byte filter.
        file("Pictures", "small.mp4", 500, 2);
        file("Pictures", "big.png", 2000, 1);
        // By default only files larger than the filter stay, so the picture remains and the video
        // album is empty.
        assertEquals(List.of("所有图片和视频(1)", "所有视频(0)", "Pictures(1)"), albums(open("{filterFileSize:1000}")));
        // filterIsGreater false keeps the smaller side, so the video stays instead; each list
        // still holds one file.
        assertEquals(List.of("所有图片和视频(1)", "所有视频(1)", "Pictures(1)"),
                albums(open("{filterFileSize:1000,filterIsGreater:false}")));
    }

    @Test
    public void typeOneShowsImagesOnlyAndTypeTwoVideosOnly() throws Exception {
        file("DCIM/Camera", "a.jpg", 100, 3);
        file("DCIM/Camera", "b.png", 100, 2);
        file("DCIM/Camera", "c.mp4", 100, 1);
        // type 1 lists only the two pictures and drops the video-only entry; type 2 lists only the
        // video.
        assertEquals(List.of("所有图片(2)", "Camera(2)"), albums(open("{type:1}")));
        assertEquals(List.of("所有视频(1)", "Camera(1)"), albums(open("{type:2}")));
    }

    @Test
    public void emptyViewShowsWhenNoFileIsFoundOrTheAlbumIsEmpty() throws Exception {
        // No files exist yet: both fixed entries show 0 and no folder entries appear.
        AlbumActivity album = open("{}");
        assertEquals(List.of("所有图片和视频(0)", "所有视频(0)"), albums(album));
        assertEquals(View.VISIBLE, album.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.rv_album).getVisibility());

        // Only a picture exists, so the video-only album at index 1 is empty, and selecting it
        // must show the empty view.
        file("Pictures", "a.png", 100, 1);
        album = open("{}");
        ((Spinner) album.findViewById(R.id.sp_file_from)).setSelection(1);
        idle();
        assertEquals(0, ((RecyclerView) album.findViewById(R.id.rv_album)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, album.findViewById(R.id.empty_view).getVisibility());
    }
}
