/*
 * Runs single-file video edits through the EpEditor library: cutting a time span, cropping a pixel
 * region, mixing in a music track, and re-encoding with a fixed command. Each method turns its
 * arguments into an EpVideo or a command string, starts the job, and relays the library's listener
 * events to a YGVECallBack. Success reports the caller's own output path, failure carries no
 * detail, and progress arrives as a whole percentage. Callers get the one shared instance from
 * getInstance, and the class keeps no other state.
 */
package com.brideria.unvemodule;

import Jni.VideoUitls;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.util.Log;

/**
 * 短视频编辑管理器
 */

public class YGVEManager {

    /**
     * Created on the first getInstance call and then reused for every later call.
     */
    private static YGVEManager mYGVEManager;

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check keeps two threads that both saw null from each building one.
     */
    public static YGVEManager getInstance() {
        if (mYGVEManager == null) {
            synchronized (YGVEManager.class) {
                if (mYGVEManager == null) {
                    mYGVEManager = new YGVEManager();
                }
            }
        }
        return mYGVEManager;
    }

    /**
     * 剪切视频
     *
     * @param inFilePath
     * @param outFilePath 视频保存路径
     * @param starttime
     * @param timeLength
     * @param callBack
     */
    public void handleClip(String inFilePath, String outFilePath, String starttime, String timeLength, YGVECallBack callBack) {
        EpVideo video = new EpVideo(inFilePath);
        // Both strings must parse as floats in seconds. Null throws NullPointerException and
        // non-numeric text throws NumberFormatException before any job starts, so callBack hears
        // nothing. For example, "3" and "5.5" keep 5.5 seconds starting at 3 s.
        float clip_start_time = Float.parseFloat(starttime);// 裁剪的起始时间点，单位：秒
        float clip_duration = Float.parseFloat(timeLength);// 裁剪的时长，单位：秒
        video.clip(clip_start_time, clip_duration);

        // onSuccess reports outFilePath exactly as it was passed in, not a path returned by the
        // library.
        EpEditor.exec(video, new EpEditor.OutputOption(outFilePath), new OnEditorListener() {
            @Override
            public void onSuccess() {
                Log.e("test", "编辑完成:" + outFilePath);
                if (callBack != null) {
                    callBack.onSuccess(outFilePath);
                }
            }

            @Override
            public void onFailure() {
                if (callBack != null) {
                    callBack.onFailure();
                }
            }

            @Override
            public void onProgress(float progress) {
                //这里获取处理进度
                if (callBack != null) {
                    // Scales the library's progress value by 100 and truncates it to an int, so
                    // 0.678 becomes 67; values are treated as fractions of 1.
                    callBack.onProgress((int) (progress * 100));
                }
            }
        });
    }

    /**
     * 裁剪视频
     *
     * @param inFilePath
     * @param outFilePath 视频保存路径
     * @param width       裁剪后的宽度
     * @param height      裁剪后的高度
     * @param x           裁剪后左上角所在的宽方向坐标，如：原视频片宽1280，则最大值可为1279
     * @param y           裁剪后左上角所在的高方向坐标，如：原视频片高720，则最大值可为719
     * @param callBack
     */
    public void handleCrop(String inFilePath, String outFilePath, int width, int height, int x, int y, YGVECallBack callBack) {
        EpVideo video = new EpVideo(inFilePath);
        // width and height give the size of the kept region, and x, y give its top-left corner in
        // source pixels. For example, 720, 720, 280, 0 on a 1280x720 source keeps the centred
        // square, since (1280 - 720) / 2 = 280.
        video.crop(width, height, x, y);

        EpEditor.exec(video, new EpEditor.OutputOption(outFilePath), new OnEditorListener() {
            @Override
            public void onSuccess() {
                Log.e("test", "编辑完成:" + outFilePath);
                if (callBack != null) {
                    callBack.onSuccess(outFilePath);
                }
            }

            @Override
            public void onFailure() {
                if (callBack != null) {
                    callBack.onFailure();
                }
            }

            @Override
            public void onProgress(float progress) {
                //这里获取处理进度
                if (callBack != null) {
                    callBack.onProgress((int) (progress * 100));
                }
            }
        });
    }

    /**
     * 为视频添加背景音乐
     * 音乐合成
     */
    public void handleBackgroundMusic(String inFilePath, String musicFilePath, String outFilePath, YGVECallBack callBack) {
        // Mixes musicFilePath into the video with both level arguments at 1f. Unlike the other
        // methods, this one also logs failures and the raw progress value.
        EpEditor.music(inFilePath, musicFilePath, outFilePath, 1f, 1f, new OnEditorListener() {
            @Override
            public void onSuccess() {
                Log.e("test", "编辑完成:" + outFilePath);
                if (callBack != null) {
                    callBack.onSuccess(outFilePath);
                }
            }

            @Override
            public void onFailure() {
                if (callBack != null) {
                    callBack.onFailure();
                }
                Log.e("test", "编辑失败:");
            }

            @Override
            public void onProgress(float progress) {
                //这里获取处理进度
                Log.e("test", "编辑进度:" + progress);
                if (callBack != null) {
                    callBack.onProgress((int) (progress * 100));
                }
            }
        });
    }

    /**
     * 视频压缩
     *
     * @param inFilePath
     * @param outFilePath
     * @param callBack
     */
    public void handleComPress(String inFilePath, String outFilePath, YGVECallBack callBack) {
        // One space-separated command: -y overwrites an existing output, -b 2097k sets the
        // bitrate, -r 30 sets 30 frames per second, and libx264 encodes with the superfast preset.
        // Both paths are inserted exactly as given.
        String cmd = "-y -i " + inFilePath + " -b 2097k -r 30 -vcodec libx264 -preset superfast " + outFilePath;

        // The input's duration, read through VideoUitls.getDuration, is handed to execCmd together
        // with the command.
        EpEditor.execCmd(cmd, VideoUitls.getDuration(inFilePath), new OnEditorListener() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess(outFilePath);
                }
            }

            @Override
            public void onFailure() {
                if (callBack != null) {
                    callBack.onFailure();
                }
            }

            @Override
            public void onProgress(float progress) {
                //这里获取处理进度
                if (callBack != null) {
                    callBack.onProgress((int) (progress * 100));
                }
            }
        });
    }
}
