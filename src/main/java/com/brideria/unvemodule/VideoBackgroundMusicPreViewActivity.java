/*
 * Plays the passed video and lets the user pick an audio file through the system content picker.
 * On finish it hands the video, the music path and a new cache file path to YGVEManager, whose
 * progress, success path or failure go to the base screen's showProgress and finishWithResult.
 * Cancel, or finishing with no music picked, closes with no result.
 */
package com.brideria.unvemodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brideria.unvemodule.utils.StorageUtil;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * 视频背景音乐预览界面：播放视频，选择音乐，完成后返回合成结果
 */
public class VideoBackgroundMusicPreViewActivity extends BasePreViewActivity {

    /**
     * Only results carrying this code are read as the picked music.
     */
    private static final int REQUEST_MUSIC = 1;

    private VideoView mVideoView;
    private String mMusicFilePath;

    public static void call(Activity from, String videoPath, String outFilePath) {
        start(from, VideoBackgroundMusicPreViewActivity.class, videoPath, outFilePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_bg_music_preview);
        mVideoView = (VideoView) findViewById(R.id.video_loader);
        findViewById(R.id.chooseMusicBtn).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("audio/*");
            startActivityForResult(intent, REQUEST_MUSIC);
        });
        findViewById(R.id.cancelBtn).setOnClickListener(v -> finishWithResult(null));
        findViewById(R.id.finishBtn).setOnClickListener(v -> onFinishClicked());

        mVideoView.setUrl(getIntent().getStringExtra(VIDEO_PATH_KEY));
        mVideoView.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MUSIC && resultCode == RESULT_OK && data != null) {
            // A URI that cannot be resolved to a path sets the field back to null, so finishing
            // then gives no result.
            mMusicFilePath = StorageUtil.getPath(this, data.getData());
        }
    }

    private void onFinishClicked() {
        mVideoView.pause();
        if (mMusicFilePath == null) {
            //没有选音乐
            finishWithResult(null);
            return;
        }
        // A new file named by a millisecond timestamp inside the app's cache directory.
        String outPath = StorageUtil.getCacheDir(this) + "/bgMusicVideo_" + StorageUtil.getCurrentTimes() + ".mp4";
        // Shows the dialog at 0% before the edit reports any progress.
        showProgress(0);
        YGVEManager.getInstance().handleBackgroundMusic(getIntent().getStringExtra(VIDEO_PATH_KEY), mMusicFilePath, outPath, new YGVECallBack() {
            @Override
            public void onProgress(int progress) {
                showProgress(progress);
            }

            @Override
            public void onSuccess(String path) {
                finishWithResult(path);
            }

            @Override
            public void onFailure() {
                finishWithResult(null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.release();
    }
}
