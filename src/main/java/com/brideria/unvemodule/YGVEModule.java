/*
 * Exposes video features to Weex JavaScript: picking a local video, recording, playback, and
 * cutting, adding music to, or compressing a file. Direct calls take paths from the JSON argument
 * and run YGVEManager jobs. They report progress messages with code 100 through
 * invokeAndKeepAlive, then one final message with code 200 and a path, or code 500. UI calls open
 * a Matisse picker or an OtherMatisse capture screen under a request code, and onActivityResult
 * branches on that code. It opens a preview activity, compresses while showing a progress dialog,
 * or replies with a file path. mJSCallback and mOutFilePath are shared fields, so jobs answer
 * whichever callback the latest call stored.
 */
package com.brideria.unvemodule;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brideria.unvemodule.utils.StorageUtil;
import com.lxj.matisse.OtherMatisse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;

/**
 * 短视频编辑组件
 * <p>
 * Android原生开发对应的功能
 * 1、裁剪视频
 * 2、视频压缩
 * 3、视频背景音乐添加
 */

public class YGVEModule extends WXModule {

    /**
     * Replaced by every JS method. The anonymous callbacks read this field when they fire, not the
     * argument they were created with, so an earlier job's messages go to the callback of the most
     * recent call.
     */
    private JSCallback mJSCallback;
    /**
     * Built lazily by buildDialog during compression started from the picker. It is dismissed, but
     * never cleared, when that job ends, so later jobs reuse the same dialog.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Intent extra read from results under REQUEST_CODE as the produced video's path.
     */
    private static final String VIDEO_OUT_PATH_KEY = "video-file-out-path";
    /**
     * Results with this code are answered in onActivityResult, whatever the activity's result code
     * or Context.
     */
    private static int REQUEST_CODE = 9999;
    /**
     * Set by the UI methods and read in onActivityResult once the picker returns. The 103 branch
     * may overwrite it with a cache path, which then persists into later calls.
     */
    private String mOutFilePath;

    public YGVEModule() {

    }

    /**
     * 视频裁剪UI
     *
     * @param mJSCallback
     * @JSONObject mJSONObject
     */
    @JSMethod(uiThread = true)
    public void callNativeVideoCropUI(JSONObject mJSONObject, final JSCallback mJSCallback) {
        // This method never invokes the callback itself. The picker result under code 101 only
        // opens the preview activity.
        this.mJSCallback = mJSCallback;

        if (mJSONObject != null) {
            // Kept in a field because the picker result arrives later in onActivityResult. With a
            // null JSON argument, the path from the previous call stays in place.
            mOutFilePath = mJSONObject.getString("outFilePath");
        }

        // The picker needs an Activity. With any other Context nothing opens and the JS callback
        // is never answered.
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
            // Picker limited to one video, no in-picker capture, portrait orientation. Code 101
            // sends the chosen file and mOutFilePath to VideoCropPreViewActivity.
            Matisse.from((Activity) mWXSDKInstance.getContext())
                    .choose(MimeType.ofVideo())
                    .showSingleMediaType(true)
                    .capture(false)
                    .captureStrategy(new CaptureStrategy(true, "com.brideria.picker.video"))
                    .countable(true)
                    .maxSelectable(1)//选择的最多数量
                    .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.8f)
                    .theme(R.style.Matisse_Dracula)
                    .imageEngine(new Glide4Engine())
                    .forResult(101);
        }
    }

    /**
     * 视频背景音UI
     *
     * @param mJSCallback
     * @JSONObject mJSONObject
     */
    @JSMethod(uiThread = true)
    public void callNativeVideoBgMusicUI(JSONObject mJSONObject, final JSCallback mJSCallback) {

        // Same flow as the crop UI, but the stored callback waits on request code 102.
        this.mJSCallback = mJSCallback;

        if (mJSONObject != null) {
            // Null JSON keeps the previous mOutFilePath.
            mOutFilePath = mJSONObject.getString("outFilePath");
        }

        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
            // Code 102 makes onActivityResult open VideoBackgroundMusicPreViewActivity with the
            // chosen file.
            Matisse.from((Activity) mWXSDKInstance.getContext())
                    .choose(MimeType.ofVideo())
                    .showSingleMediaType(true)
                    .capture(false)
                    .captureStrategy(new CaptureStrategy(true, "com.brideria.picker.video"))
                    .countable(true)
                    .maxSelectable(1)//选择的最多数量
                    .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.8f)
                    .theme(R.style.Matisse_Dracula)
                    .imageEngine(new Glide4Engine())
                    .forResult(102);
        }
    }

    /**
     * 视频背景音
     *
     * @param mJSCallback
     * @JSONObject mJSONObject
     */
    @JSMethod(uiThread = true)
    public void callNativeVideoBgMusic(JSONObject mJSONObject, final JSCallback mJSCallback) {
        // Nothing happens, and the callback is never answered, when the JSON argument is null or
        // the Context is not an Activity.
        this.mJSCallback = mJSCallback;
        if (mJSONObject != null) {
            // Missing keys yield null from fastjson's getString, and those nulls are passed to
            // YGVEManager unchanged.
            String inFilePath = mJSONObject.getString("sourceFilePath");
            String outFilePath = mJSONObject.getString("outFilePath");
            String musicFilePath = mJSONObject.getString("musicFilePath");

            if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {

                YGVEManager.getInstance().handleBackgroundMusic(inFilePath, musicFilePath, outFilePath, new YGVECallBack() {
                    @Override
                    public void onProgress(int progress) {
                        // Progress travels as a string, e.g. "42", with code 100.
                        // invokeAndKeepAlive lets the same JS callback receive later messages,
                        // while the final invoke in onSuccess or onFailure ends it.
                        JSONObject mJSONObject = new JSONObject();
                        mJSONObject.put("msg", "正在处理...");
                        mJSONObject.put("progress", "" + progress);
                        mJSONObject.put("code", 100);
                        if (YGVEModule.this.mJSCallback != null) {
                            YGVEModule.this.mJSCallback.invokeAndKeepAlive(mJSONObject);
                        }
                    }

                    @Override
                    public void onSuccess(String path) {

                        JSONObject mJSONObject = new JSONObject();
                        // Only a non-empty path yields code 200. Otherwise an empty object is
                        // sent, with neither msg nor code.
                        if (!TextUtils.isEmpty(path)) {
                            //有结果返回
                            mJSONObject.put("msg", "操作成功");
                            mJSONObject.put("path", "" + path);
                            mJSONObject.put("code", 200);
                        }

                        if (YGVEModule.this.mJSCallback != null) {
                            YGVEModule.this.mJSCallback.invoke(mJSONObject);
                        }
                    }

                    @Override
                    public void onFailure() {
                        JSONObject mJSONObject = new JSONObject();
                        // Failure carries code 500 and no reason, because the manager's onFailure
                        // has no arguments.
                        mJSONObject.put("msg", "操作失败");
                        mJSONObject.put("code", 500);

                        if (YGVEModule.this.mJSCallback != null) {
                            YGVEModule.this.mJSCallback.invoke(mJSONObject);
                        }
                    }
                });
            }
        }
    }

    /**
     * 视频裁剪
     *
     * @param mJSCallback
     * @JSONObject mJSONObject
     */
    @JSMethod(uiThread = true)
    public void callNativeVideoCrop(JSONObject mJSONObject, final JSCallback mJSCallback) {
        // Same reply protocol as callNativeVideoBgMusic: code 100 progress, then 200 or 500.
        this.mJSCallback = mJSCallback;
        if (mJSONObject != null) {
            String inFilePath = mJSONObject.getString("sourceFilePath");
            String outFilePath = mJSONObject.getString("outFilePath");
            // Both values go to handleClip as strings of seconds. For example, startime "2.5" and
            // timelength "10" keep ten seconds beginning at 2.5 s. Text that does not parse as a
            // float throws, and no reply follows.
            String starttime = mJSONObject.getString("startime");
            String timeLength = mJSONObject.getString("timelength");

            if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
                //剪切视频
                YGVEManager.getInstance().handleClip(inFilePath, outFilePath, starttime, timeLength, new YGVECallBack() {
                    @Override
                    public void onProgress(int progress) {
                        JSONObject mJSONObject = new JSONObject();
                        mJSONObject.put("msg", "正在处理...");
                        mJSONObject.put("progress", "" + progress);
                        // invokeAndKeepAlive keeps the callback open for the final message.
                        mJSONObject.put("code", 100);
                        if (YGVEModule.this.mJSCallback != null) {
                            YGVEModule.this.mJSCallback.invokeAndKeepAlive(mJSONObject);
                        }
                    }

                    @Override
                    public void onSuccess(String path) {
                        JSONObject mJSONObject = new JSONObject();
                        // An empty outFilePath gives an empty reply object, because the manager
                        // echoes that path back.
                        if (!TextUtils.isEmpty(path)) {
                            //有结果返回
                            mJSONObject.put("msg", "操作成功");
                            mJSONObject.put("path", "" + path);
                            mJSONObject.put("code", 200);
                        }

                        if (YGVEModule.this.mJSCallback != null) {
                            YGVEModule.this.mJSCallback.invoke(mJSONObject);
                        }
                    }

                    @Override
                    public void onFailure() {
                        JSONObject mJSONObject = new JSONObject();
                        mJSONObject.put("msg", "操作失败");
                        // Code 500 ends the callback without a path.
                        mJSONObject.put("code", 500);

                        if (YGVEModule.this.mJSCallback != null) {
                            YGVEModule.this.mJSCallback.invoke(mJSONObject);
                        }
                    }
                });
            }
        }
    }

    /**
     * 视频压缩
     *
     * @param mJSCallback
     * @JSONObject mJSONObject
     */
    @JSMethod(uiThread = true)
    public void callNativeVideoCompress(JSONObject mJSONObject, final JSCallback mJSCallback) {
        // Unlike the compress UI flow, this one reports progress to JS instead of showing a
        // dialog.
        this.mJSCallback = mJSCallback;
        if (mJSONObject != null) {
            // The file is re-encoded with the manager's fixed command; outFilePath is used as
            // given, with no default.
            String inFilePath = mJSONObject.getString("sourceFilePath");
            String outFilePath = mJSONObject.getString("outFilePath");
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
                //视频压缩
                YGVEManager.getInstance().handleComPress(inFilePath, outFilePath, new YGVECallBack() {
                    @Override
                    public void onProgress(int progress) {
                        JSONObject mJSONObject = new JSONObject();
                        mJSONObject.put("msg", "正在处理...");
                        mJSONObject.put("progress", "" + progress);
                        // Code 100 marks an in-progress message; the callback stays alive.
                        mJSONObject.put("code", 100);
                        if (YGVEModule.this.mJSCallback != null) {
                            YGVEModule.this.mJSCallback.invokeAndKeepAlive(mJSONObject);
                        }
                    }

                    @Override
                    public void onSuccess(String path) {
                        JSONObject mJSONObject = new JSONObject();
                        // Code 200 is sent only with a non-empty path.
                        if (!TextUtils.isEmpty(path)) {
                            //有结果返回
                            mJSONObject.put("msg", "操作成功");
                            mJSONObject.put("path", "" + path);
                            mJSONObject.put("code", 200);
                        }
                        if (YGVEModule.this.mJSCallback != null) {
                            YGVEModule.this.mJSCallback.invoke(mJSONObject);
                        }
                    }

                    @Override
                    public void onFailure() {
                        JSONObject mJSONObject = new JSONObject();
                        // Failure ends the callback with code 500.
                        mJSONObject.put("msg", "操作失败");
                        mJSONObject.put("code", 500);

                        if (YGVEModule.this.mJSCallback != null) {
                            YGVEModule.this.mJSCallback.invoke(mJSONObject);
                        }
                    }
                });
            }
        }
    }

    /**
     * 视频压缩UI
     *
     * @param mJSCallback
     * @JSONObject mJSONObject
     */
    @JSMethod(uiThread = false)
    public void callNativeVideoCompressUI(JSONObject mJSONObject, final JSCallback mJSCallback) {
        // Declared with uiThread = false, so Weex does not move this call onto the UI thread
        // before starting the picker.
        this.mJSCallback = mJSCallback;
        if (mJSONObject != null) {
            // After selection, the 103 branch replaces this value with a cache path if it is empty
            // or lacks ".mp4".
            mOutFilePath = mJSONObject.getString("outFilePath");
        }

        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
            // Code 103 compresses the chosen file directly in onActivityResult instead of opening
            // a preview screen.
            Matisse.from((Activity) mWXSDKInstance.getContext())
                    .choose(MimeType.ofVideo())
                    .showSingleMediaType(true)
                    .capture(false)
                    .captureStrategy(new CaptureStrategy(true, "com.brideria.picker.video"))
                    .countable(true)
                    .maxSelectable(1)//选择的最多数量
                    .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.8f)
                    .theme(R.style.Matisse_Dracula)
                    .imageEngine(new Glide4Engine())
                    .forResult(103);
        }
    }

    /**
     * 录制视频
     *
     * @param mJSCallback
     * @JSONObject mJSONObject
     */
    @JSMethod(uiThread = true)
    public void callNativeRecodeVideo(JSONObject mJSONObject, final JSCallback mJSCallback) {
        // The JSON argument is ignored. The reply comes from the 107 branch, with the captured
        // video or image path.
        this.mJSCallback = mJSCallback;
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
            // Opens the capture screen with cropping off; code 107 routes its result.
            OtherMatisse.from((Activity) mWXSDKInstance.getContext())
                    .jumpCapture()
                    .isCrop(false)
                    .forResult(107);
        }
    }

    /**
     * 播放Review
     *
     * @param mJSCallback
     * @JSONObject mJSONObject
     */
    @JSMethod(uiThread = true)
    public void callNativeVideoPlayer(JSONObject mJSONObject, final JSCallback mJSCallback) {
        this.mJSCallback = mJSCallback;
        // A null JSON argument or an empty "url" opens nothing, and the stored callback is not
        // answered here.
        String playUrl = null;
        if (mJSONObject != null) {
            playUrl = mJSONObject.getString("url");
        }
        if (!TextUtils.isEmpty(playUrl)) {
            // Unlike the other methods, any non-null Context is accepted here, not only an
            // Activity.
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                // Hands the url string to VideoPlayerActivity unchanged.
                VideoPlayerActivity.startAction(mWXSDKInstance.getContext(), playUrl);
            }
        }
    }

    /**
     * 本地相册选择视频
     *
     * @param mJSCallback
     * @JSONObject mJSONObject
     */
    @JSMethod(uiThread = true)
    public void callNativeSelectLocalVideo(JSONObject mJSONObject, final JSCallback mJSCallback) {
        // The reply comes from the 106 branch as the chosen file's path, with no editing.
        this.mJSCallback = mJSCallback;
        //调用系统相册
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
            // Same single-video picker configuration as the other UI methods, under request code
            // 106.
            Matisse.from((Activity) mWXSDKInstance.getContext())
                    .choose(MimeType.ofVideo())
                    .showSingleMediaType(true)
                    .capture(false)
                    .captureStrategy(new CaptureStrategy(true, "com.brideria.picker.video"))
                    .countable(true)
                    .maxSelectable(1)//选择的最多数量
                    .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.8f)
                    .theme(R.style.Matisse_Dracula)
                    .imageEngine(new Glide4Engine())
                    .forResult(106);
        }
    }

    /**
     * resultCode is not examined. Each branch relies on data being non-null and on a non-empty
     * selection, and only the first selected Uri is used.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Branches 101 to 107 run only with an Activity Context. The REQUEST_CODE check further
        // down runs either way.
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
            // StorageUtil.getPath turns the picked Uri into a file path for the preview activity,
            // together with the stored mOutFilePath.
            if (requestCode == 101 && data != null) {
                //视频裁剪
                List<Uri> selected = Matisse.obtainResult(data);
                if (selected != null && !selected.isEmpty()) {
                    //执行裁剪
                    VideoCropPreViewActivity.call(((Activity) mWXSDKInstance.getContext()),
                            StorageUtil.getPath(mWXSDKInstance.getContext(), selected.get(0)),
                            mOutFilePath);
                }
            } else if (requestCode == 102 && data != null) {
                //背景音乐
                List<Uri> selected = Matisse.obtainResult(data);
                // As with code 101, the picked video and mOutFilePath go to a preview activity; no
                // JS reply is sent here.
                if (selected != null && !selected.isEmpty()) {
                    //执行视频背景音乐
                    VideoBackgroundMusicPreViewActivity.call(((Activity) mWXSDKInstance.getContext()),
                            StorageUtil.getPath(mWXSDKInstance.getContext(), selected.get(0)),
                            mOutFilePath);
                }
            } else if (requestCode == 103 && data != null) {
                //视频压缩
                List<Uri> selected = Matisse.obtainResult(data);
                if (selected != null && !selected.isEmpty()) {

                    // Timestamped default name, used only when the stored output path is unusable.
                    String outCropVideoName = "cropVideo_" + StorageUtil.getCurrentTimes() + ".mp4";

                    // For example, "/sdcard/out.mov" lacks ".mp4" and becomes the cache directory
                    // plus "/cropVideo_<time>.mp4". The check uses contains, so any path holding
                    // ".mp4" anywhere is kept.
                    if (TextUtils.isEmpty(mOutFilePath) || !mOutFilePath.contains(".mp4")) {
                        mOutFilePath = StorageUtil.getCacheDir(mWXSDKInstance.getContext());
                        mOutFilePath = mOutFilePath + "/" + outCropVideoName;
                    }

                    //视频压缩
                    YGVEManager.getInstance().handleComPress(
                            StorageUtil.getPath(mWXSDKInstance.getContext(), selected.get(0)),
                            mOutFilePath, new YGVECallBack() {
                                @Override
                                public void onProgress(int progress) {
                                    ((Activity) mWXSDKInstance.getContext()).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The message is the trimming string resource followed
                                            // by the percentage, e.g. progress 42 gives "…42%".
                                            // buildDialog returns the same dialog each time, so
                                            // show only refreshes it.
                                            buildDialog(mWXSDKInstance.getContext().getString(R.string.trimming) + progress + "%").show();
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(String path) {

                                    JSONObject mJSONObject = new JSONObject();
                                    // Code 200 only with a non-empty path; otherwise the callback
                                    // receives an empty object.
                                    if (!TextUtils.isEmpty(path)) {
                                        //有结果返回
                                        mJSONObject.put("msg", "操作成功");
                                        mJSONObject.put("path", "" + path);
                                        mJSONObject.put("code", 200);
                                    }
                                    // JS gets no progress messages in this flow, only this single
                                    // final invoke.
                                    if (mJSCallback != null) {
                                        mJSCallback.invoke(mJSONObject);
                                    }

                                    // Dismissed after both success and failure, so the dialog does
                                    // not stay up once the job ends.
                                    if (mProgressDialog != null) {
                                        mProgressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    JSONObject mJSONObject = new JSONObject();
                                    // Code 500 reply, then the dialog is closed below.
                                    mJSONObject.put("msg", "操作失败");
                                    mJSONObject.put("code", 500);

                                    if (mJSCallback != null) {
                                        mJSCallback.invoke(mJSONObject);
                                    }

                                    if (mProgressDialog != null) {
                                        mProgressDialog.dismiss();
                                    }
                                }
                            });


                }
            } else if (requestCode == 106 && data != null) {
                //本地相册选择视频
                List<Uri> selected = Matisse.obtainResult(data);
                if (selected != null && !selected.isEmpty()) {

                    JSONObject mJSONObject = new JSONObject();
                    // getPath is called twice. An empty result sends no reply at all, leaving the
                    // JS callback unanswered.
                    if (!TextUtils.isEmpty(StorageUtil.getPath(mWXSDKInstance.getContext(), selected.get(0)))) {
                        //有结果返回
                        mJSONObject.put("msg", "操作成功");
                        mJSONObject.put("path", "" + StorageUtil.getPath(mWXSDKInstance.getContext(), selected.get(0)));
                        // The returned path points at the picked file itself; nothing is copied.
                        mJSONObject.put("code", 200);

                        if (mJSCallback != null) {
                            mJSCallback.invoke(mJSONObject);
                        }
                    }
                }
            } else if (requestCode == 107 && data != null) {
                //录制视频
                String mJCameraOrVideoCaptureImageFilePath = OtherMatisse.obtainCaptureImageResult(data);

                String mJCameraOrVideoCaptureVideoFilePath = OtherMatisse.obtainCaptureVideoResult(data);

                // The video is copied into the cache directory under a new timestamped name before
                // the original is deleted. Reversing the order would lose the file.
                if (!TextUtils.isEmpty(mJCameraOrVideoCaptureVideoFilePath)) {
                    //是一个视频
                    String cameraVideoFileName = "cropVideo_" + StorageUtil.getCurrentTimes() + ".mp4";
                    String mCropVideoFilePath = StorageUtil.getCacheDir(mWXSDKInstance.getContext()) + "/" + cameraVideoFileName;
                    StorageUtil.copyFile(mJCameraOrVideoCaptureVideoFilePath, mCropVideoFilePath);
                    StorageUtil.deleteFile(mJCameraOrVideoCaptureVideoFilePath);
                    //返回
                    JSONObject mJSONObject = new JSONObject();
                    mJSONObject.put("msg", "操作成功");
                    mJSONObject.put("path", "" + mCropVideoFilePath);
                    mJSONObject.put("code", 200);
                    if (mJSCallback != null) {
                        mJSCallback.invoke(mJSONObject);
                    }
                    // Returning here skips the REQUEST_CODE check and the call to super. The image
                    // branch below falls through to them.
                    return;
                } else if (!TextUtils.isEmpty(mJCameraOrVideoCaptureImageFilePath)) {
                    //是一个图片
                    String cameraVideoFileName = "cropVideo_" + StorageUtil.getCurrentTimes() + ".jpeg";
                    // The image is stored under a "cropVideo_" name with a .jpeg extension.
                    String mCropCameraImageFilePath = StorageUtil.getCacheDir(mWXSDKInstance.getContext()) + "/" + cameraVideoFileName;
                    StorageUtil.copyFile(mJCameraOrVideoCaptureImageFilePath, mCropCameraImageFilePath);
                    // Deleted only after the copy, as in the video branch.
                    StorageUtil.deleteFile(mJCameraOrVideoCaptureImageFilePath);
                    //返回
                    JSONObject mJSONObject = new JSONObject();
                    mJSONObject.put("msg", "操作成功");
                    mJSONObject.put("path", "" + mCropCameraImageFilePath);
                    mJSONObject.put("code", 200);
                    if (mJSCallback != null) {
                        mJSCallback.invoke(mJSONObject);
                    }
                }
            }

        }

        // Handled whether or not the Context is an Activity. Every other request code is also
        // passed to the superclass.
        if (requestCode == REQUEST_CODE) {
            // A null Intent or a missing extra leads to the code 500 reply below.
            String videoOutPath = data != null ? data.getStringExtra(VIDEO_OUT_PATH_KEY) : null;
            if (mJSCallback != null) {
                JSONObject mJSONObject = new JSONObject();
                if (!TextUtils.isEmpty(videoOutPath)) {
                    mJSONObject.put("msg", "操作成功");
                    mJSONObject.put("path", "" + videoOutPath);
                    mJSONObject.put("code", 200);
                } else {
                    mJSONObject.put("msg", "操作失败");
                    mJSONObject.put("code", 500);
                }
                // Sent only when a callback is stored; nothing is kept alive afterwards.
                mJSCallback.invoke(mJSONObject);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 加载对话框
     *
     * @param message 提示内容
     * @return
     */
    private ProgressDialog buildDialog(String message) {
        // Created and shown on first use with an empty title. Later calls reuse it, because the
        // field is never cleared.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(mWXSDKInstance.getContext(), "", message);
        }

        // Needed for the reused dialog, whose old message would otherwise stay. On first creation
        // it repeats the same text.
        mProgressDialog.setMessage(message);
        return mProgressDialog;
    }
}
