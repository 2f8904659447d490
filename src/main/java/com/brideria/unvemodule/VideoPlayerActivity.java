/*
 * Full-screen player for one URL. startAction passes the URL as an extra. onCreate builds a
 * VideoView with a standard controller carrying prepare, complete, error and playback-control
 * components, makes it the content view and starts playback at once. Playback pauses with the
 * screen, and the player is released when the screen is destroyed.
 */
package com.brideria.unvemodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * 视频播放界面
 */
public class VideoPlayerActivity extends Activity {

    private static final String URL_KEY = "url";

    private VideoView mVideoView;

    public static void startAction(Context context, String url) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(URL_KEY, url);
        // Starting an Activity from a context that is not an Activity, such as an Application or
        // Service, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoView = new VideoView(this);
        StandardVideoController controller = new StandardVideoController(this);
        // Lets the controller change the screen orientation.
        controller.setEnableOrientation(true);
        controller.addControlComponent(new PrepareView(this));
        controller.addControlComponent(new CompleteView(this));
        controller.addControlComponent(new ErrorView(this));
        controller.addControlComponent(new VodControlView(this));
        mVideoView.setVideoController(controller);
        setContentView(mVideoView);
        mVideoView.setUrl(getIntent().getStringExtra(URL_KEY));
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.release();
    }
}
