/*
 * Plays one video full-screen from the file path passed as the "extra_data" extra, starting
 * playback as soon as the screen opens and giving the user standard play and seek controls.
 */
package com.elrovex.choosealbum;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.elrovex.choosealbum.base.BaseActivity;

public class VideoPreviewActivity extends BaseActivity {

    private TextView tvTitle;
    private VideoView vvPlay;
    private String path;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_video_preview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        path = getIntent().getStringExtra("extra_data");
        vvPlay = (VideoView) findViewById(R.id.vv_play);
        tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvTitle.setText("预览");
        // A missing extra makes the path null; VideoView then has no file to play.
        vvPlay.setVideoPath(path);
        MediaController localMediaController = new MediaController(this);
        // MediaController provides the play, pause and seek bar, anchored to the VideoView.
        vvPlay.setMediaController(localMediaController);
        vvPlay.requestFocus();
        // Playback starts at once without waiting for a tap; VideoView starts the video when it is
        // ready.
        vvPlay.start();
    }
}
