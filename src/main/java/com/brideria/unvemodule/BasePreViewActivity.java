/*
 * Shared base of the two preview screens. start opens a screen for result with the video path and
 * an optional output path as extras. showProgress and finishWithResult post to the UI thread, so
 * edit callbacks on any thread may call them, and finishWithResult is the single exit that sets
 * the result and closes.
 */
package com.brideria.unvemodule;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.brideria.unvemodule.utils.StorageUtil;

/**
 * 裁剪和背景音乐预览界面共用：启动、处理进度、通过 video-file-out-path 返回结果
 */
abstract class BasePreViewActivity extends Activity {

    /**
     * The caller sees this request code in onActivityResult when a preview screen closes.
     */
    static final int REQUEST_CODE = 9999;
    static final String VIDEO_PATH_KEY = "video-path";
    static final String VIDEO_OUT_PATH_KEY = "video-file-out-path";
    private static final String OUT_FILE_PATH_KEY = "out-file-path";

    private ProgressDialog mProgressDialog;

    static void start(Activity from, Class<?> cls, String videoPath, String outFilePath) {
        Intent intent = new Intent(from, cls);
        intent.putExtra(VIDEO_PATH_KEY, videoPath);
        intent.putExtra(OUT_FILE_PATH_KEY, outFilePath);
        from.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 显示处理进度，任意线程可调
     */
    void showProgress(final int progress) {
        runOnUiThread(() -> {
            String message = getString(R.string.trimming) + progress + "%";
            // Built on the first call; later calls only update the message, e.g. progress 42 gives
            // the trimming text followed by "42%".
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog.show(this, "", message);
            }
            mProgressDialog.setMessage(message);
        });
    }

    /**
     * 返回结果并关闭，outPath 为空即没有结果；给了以 .mp4 结尾的 outFilePath 时拷贝过去
     */
    void finishWithResult(final String outPath) {
        runOnUiThread(() -> {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            String result = outPath;
            String outFilePath = getIntent().getStringExtra(OUT_FILE_PATH_KEY);
            // Example: out /cache/a.mp4 with outFilePath /sdcard/x.mp4 is copied, and
            // /sdcard/x.mp4 is returned. An outFilePath of x.mov is ignored, and a failed copy
            // drops the result.
            if (result != null && outFilePath != null && outFilePath.endsWith(".mp4")) {
                result = StorageUtil.copyFile(outPath, outFilePath) ? outFilePath : null;
            }
            // With no result no setResult is made, so the caller gets the Activity's default
            // cancelled code and a null intent.
            if (result != null) {
                setResult(RESULT_OK, new Intent().putExtra(VIDEO_OUT_PATH_KEY, result));
            }
            finish();
        });
    }
}
