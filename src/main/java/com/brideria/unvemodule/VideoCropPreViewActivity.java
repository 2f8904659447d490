/*
 * Shows the crop screen. A VideoViewDragleCropControllerNew built in code is the whole content
 * view and gets the video from the video-path extra as a file URI. It reports back through
 * VideoTrimListener, and this screen routes those progress, finish and cancel calls to the base
 * showProgress and finishWithResult.
 */
package com.brideria.unvemodule;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.brideria.unvemodule.interfaces.VideoTrimListener;
import com.brideria.unvemodule.view.VideoViewDragleCropControllerNew;

import java.io.File;

/**
 * 视频裁剪预览界面：拖动虚线框，完成后返回裁剪结果
 */
public class VideoCropPreViewActivity extends BasePreViewActivity implements VideoTrimListener {

    private VideoViewDragleCropControllerNew mTrimmerView;

    public static void call(Activity from, String videoPath, String outFilePath) {
        start(from, VideoCropPreViewActivity.class, videoPath, outFilePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTrimmerView = new VideoViewDragleCropControllerNew(this);
        setContentView(mTrimmerView);
        mTrimmerView.setOnTrimVideoListener(this);
        // The extra must be a local file path; a null extra throws in the File constructor.
        mTrimmerView.initVideoByURI(Uri.fromFile(new File(getIntent().getStringExtra(VIDEO_PATH_KEY))));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the video when the screen leaves the foreground.
        mTrimmerView.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTrimmerView.onDestroy();
    }

    @Override
    public void onStartTrim(int progress) {
        showProgress(progress);
    }

    @Override
    public void onFinishTrim(String outPath) {
        finishWithResult(outPath);
    }

    @Override
    public void onCancel() {
        finishWithResult(null);
    }
}
