/*
 * Exposes Aliyun short-video upload to Weex JavaScript as a module. init stores STS credentials
 * and creates the upload client. uploadWithVideoAndImage turns its options plus those stored
 * credentials into an upload session and starts it, and pause, resume and cancel act on that same
 * client. Each method answers its own callback once, with {status: true} or a {code, msg} error.
 * Upload events go instead to a long-lived listener registered through setUploadSVideoListener.
 * init must run before the upload and control methods, and the listener must be set before
 * uploading or the events are dropped.
 */
package com.garviren.aliyunvodupload;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传aliyunku
 */

public class RYVodSVideoUpload extends WXModule {

    /**
     * Created only by init; the upload, pause, resume and cancel methods all call through it, and
     * answer an error while it is null.
     */
    private VODSVideoUploadClient client;
    /**
     * Set only by init and read when each upload session is built, so they stay in force for every
     * later upload until init runs again with new values.
     */
    private String accessId;
    private String accessSecret;
    private String token;
    private String expiredTime;

    /**
     * The single event listener; setUploadSVideoListener replaces it and
     * removeUploadSVideoListener clears it. The upload callbacks read it when each event fires, so
     * clearing it during an upload silences the remaining events of that upload.
     */
    private JSCallback uploadSVideoCallback;

    /**
     * Aliyun Client初始化、STS上传凭证设置
     *
     * @param options  ： { accessId: "test-id", accessSecret: "test-secret", token: "", expiredTime: "" }
     * @param callback ： {status: true/false}
     */
    @JSMethod(uiThread = false)
    public void init(JSONObject options, JSCallback callback) {
        // All four STS fields must be present; if any is missing, init answers a parameter error
        // and leaves the client and credentials unchanged.
        if (!options.containsKey("accessId") || !options.containsKey("accessSecret") || !options.containsKey("token") || !options.containsKey("expiredTime")) {
            // Presence is checked by key only, so a key sent with an empty string passes and is
            // stored as is.
            callbackParam(callback, "accessId、accessSecret、token和expiredTime参数为必填");
            return;
        }

        accessId = options.getString("accessId");
        accessSecret = options.getString("accessSecret");
        token = options.getString("token");
        expiredTime = options.getString("expiredTime");

        // Each init builds a fresh client and drops the reference to the previous one, so later
        // pause, resume and cancel calls reach only the newest client.
        client = new VODSVideoUploadClientImpl(mWXSDKInstance.getContext());
        client.init();

        // Region is optional; without it setRegion is never called and the client keeps whatever
        // region init left it with.
        if (options.containsKey("region")) {
            String region = options.getString("region");
            client.setRegion(region);
        }

        callbackSucc(callback);
    }

    @JSMethod(uiThread = false)
    public void setUploadSVideoListener(JSONObject options, JSCallback callback) {
        // Overwrites any earlier listener, which then receives no further events.
        this.uploadSVideoCallback = callback;

        JSONObject result = new JSONObject();
        result.put("status", true);
        // Replies through invokeAndKeepAlive rather than invoke so that the same callback can
        // still be called for the upload events that follow.
        this.uploadSVideoCallback.invokeAndKeepAlive(result);
    }

    @JSMethod(uiThread = false)
    public void removeUploadSVideoListener(JSONObject options, JSCallback callback) {
        // Clearing is harmless when nothing is registered, and the reply is success in either
        // case.
        if (this.uploadSVideoCallback != null){
            this.uploadSVideoCallback = null;
        }
        callbackSucc(callback);
    }

    /**
     * 封装阿里上传控制器
     * @param options  ：  {
     *                       svideoInfo: {
     *                         title: "",
     *                         desc: "",
     *                         catId: 0,               //非必填
     *                         priority: 0,            //非必填
     *                         process: true,          //非必填
     *                         showWatermark: true,    //非必填
     *                         tags: [],               //非必填    标签数组
     *                         userData: "" },         //非必填
     *                       imagePath: "",
     *                       videoPath: "",
     *                       isTranscode: true,        //非必填
     *                       requestId: "",            //非必填
     *                       vodHttpClientConfig: {    //网络配置-非必填
     *                         maxRetryCount: 2,
     *                         connectTimeout: 15,
     *                         socketTimeout: 15
     *                       }
     *                     }
     * @param callback ： { status: true }
     */
    @JSMethod(uiThread = false)
    public void uploadWithVideoAndImage(JSONObject options, JSCallback callback) {
        // Only these three top-level keys are required; everything else falls back to defaults
        // below.
        if (!options.containsKey("svideoInfo") || !options.containsKey("imagePath") || !options.containsKey("videoPath")) {
            callbackParam(callback, "svideoInfo、imagePath和videoPath参数为必填");
            return;
        }
        // Defaults are 2 retries and 15 seconds for each timeout. Timeouts are given in seconds
        // and converted to milliseconds when the config is built.
        int maxRetryCount = 2;
        int connectTimeout = 15;
        int socketTimeout = 15;
        if (options.containsKey("vodHttpClientConfig")) {
            JSONObject vodHttpClientConfig = options.getJSONObject("vodHttpClientConfig");
            if (vodHttpClientConfig.containsKey("maxRetryCount")) {
                // Only keys that are present override the defaults; for example {connectTimeout:
                // 30} gives 2 retries, a 30 s connect timeout and a 15 s socket timeout.
                maxRetryCount = vodHttpClientConfig.getIntValue("maxRetryCount");
            }
            if (vodHttpClientConfig.containsKey("connectTimeout")) {
                connectTimeout = vodHttpClientConfig.getIntValue("connectTimeout");
            } else {
                connectTimeout = 15;
            }
            if (vodHttpClientConfig.containsKey("socketTimeout")) {
                socketTimeout = vodHttpClientConfig.getIntValue("socketTimeout");
            } else {
                socketTimeout = 15;
            }
        }
        // Seconds become milliseconds here: a connectTimeout of 15 becomes 15000.
        VodHttpClientConfig vodHttpConfig = new VodHttpClientConfig.Builder()
                .setMaxRetryCount(maxRetryCount)
                .setConnectionTimeout(connectTimeout*1000)
                .setSocketTimeout(socketTimeout*1000)
                .build();

        JSONObject svideoInfos = options.getJSONObject("svideoInfo");
        SvideoInfo svideoInfo = new SvideoInfo();
        // title and desc are checked only after the network config is built; if either is missing
        // the reply is parameter error 110 and nothing is uploaded.
        if (svideoInfos.containsKey("title") && svideoInfos.containsKey("desc")) {
            svideoInfo.setTitle(svideoInfos.getString("title"));
            svideoInfo.setDesc(svideoInfos.getString("desc"));
        } else {
            callbackParam(callback, "svideoInfo: title和desc参数为必填");
            return;
        }
        if (svideoInfos.containsKey("catId")) {
            // The JavaScript key is catId, which is passed to setCateId.
            svideoInfo.setCateId(svideoInfos.getIntValue("catId"));
        }
        if (svideoInfos.containsKey("priority")) {
            svideoInfo.setPriority(svideoInfos.getIntValue("priority"));
        }
        if (svideoInfos.containsKey("process")) {
            svideoInfo.setProcess(svideoInfos.getBooleanValue("process"));
        }
        if (svideoInfos.containsKey("showWatermark")) {
            svideoInfo.setShowWaterMark(svideoInfos.getBooleanValue("showWatermark"));
        }
        // tags
        if (svideoInfos.containsKey("tags")) {
            // Each element is read with getString, so numeric tags arrive as text. An empty array
            // still calls setTags, with an empty list.
            JSONArray tagsArray = svideoInfos.getJSONArray("tags");
            List<String> tagsList = new ArrayList<>();
            for (int i = 0; i < tagsArray.size(); i++) {
                tagsList.add(tagsArray.getString(i));
            }
            svideoInfo.setTags(tagsList);
        }
        // userData
        if (svideoInfos.containsKey("userData")) {
            svideoInfo.setUserData(svideoInfos.getString("userData"));
        }

        String imagePath =options.getString("imagePath");
        String videoPath = options.getString("videoPath");
        // Transcoding is requested unless isTranscode is present and false.
        Boolean isTranscode = true;
        if (options.containsKey("isTranscode")) {
            isTranscode = options.getBooleanValue("isTranscode");
        }

        VodSessionCreateInfo sessionInfo;
        // The two builders differ only in whether setRequestID is called.
        if (options.containsKey("requestId")) {
            String requestId = options.getString("requestId");
            sessionInfo = new VodSessionCreateInfo.Builder()
                    .setImagePath(imagePath)
                    .setVideoPath(videoPath)
                    .setAccessKeyId(accessId)           // 使用STS方式方式传入accessId
                    .setAccessKeySecret(accessSecret)   // 使用STS方式方式传入accessSecret
                    .setSecurityToken(token)            // 使用STS方式方式传入securityToken
                    .setExpriedTime(expiredTime)        // 使用STS方式方式传入expiredTime
                    .setRequestID(requestId)
                    .setIsTranscode(isTranscode)
                    .setSvideoInfo(svideoInfo)
                    .setVodHttpClientConfig(vodHttpConfig)
                    .build();
        } else {
            sessionInfo = new VodSessionCreateInfo.Builder()
                    .setImagePath(imagePath).setVideoPath(videoPath)
                    .setAccessKeyId(accessId)           // 使用STS方式方式传入accessId
                    .setAccessKeySecret(accessSecret)   // 使用STS方式方式传入accessSecret
                    .setSecurityToken(token)            // 使用STS方式方式传入securityToken
                    .setExpriedTime(expiredTime)        // 使用STS方式方式传入expiredTime
                    .setIsTranscode(isTranscode)
                    .setSvideoInfo(svideoInfo)
                    .setVodHttpClientConfig(vodHttpConfig)
                    .build();
        }

        // This check follows all option parsing, so a call with both bad options and no prior init
        // answers with the parameter error 110 rather than 911.
        if (client == null) {
            callbackFail(callback, "请先调用init");
            return;
        }
        // The final reply only confirms that the session was handed to the client. Success,
        // failure, progress and retry arrive later as listener events, each tagged with eventType.
        client.uploadWithVideoAndImg(sessionInfo, new VODSVideoUploadCallback() {
            @Override
            public void onUploadSucceed(String videoId, String imageUrl) {
                // Every event handler returns early when no listener is set, so events are dropped
                // rather than queued.
                if (uploadSVideoCallback == null) {
                    return;
                }
                JSONObject obj =new JSONObject();
                obj.put("videoId", videoId);
                obj.put("imageUrl", imageUrl);
                // Only the success event nests its data under "result"; the other events put their
                // fields at the top level next to eventType.
                JSONObject result = new JSONObject();
                result.put("eventType", "onUploadSucceed");
                result.put("result", obj);
                uploadSVideoCallback.invokeAndKeepAlive(result);
            }

            @Override
            public void onUploadFailed(String code, String message) {
                if (uploadSVideoCallback == null) {
                    return;
                }
                JSONObject obj =new JSONObject();
                obj.put("eventType", "onUploadFailed");
                obj.put("code", code);
                obj.put("msg", message);
                uploadSVideoCallback.invokeAndKeepAlive(obj);
            }

            @Override
            public void onUploadProgress(long uploadedSize, long totalSize) {
                if (uploadSVideoCallback == null) {
                    return;
                }
                JSONObject obj =new JSONObject();
                obj.put("eventType", "onUploadProgress");
                // Sizes are passed through unchanged, so the percentage is uploadedSize /
                // totalSize, for example 5242880 of 10485760 is 50%.
                obj.put("uploadedSize", uploadedSize);
                obj.put("totalSize", totalSize);
                uploadSVideoCallback.invokeAndKeepAlive(obj);
            }

            @Override
            public void onSTSTokenExpried() {
                if (uploadSVideoCallback == null) {
                    return;
                }
                JSONObject obj =new JSONObject();
                // Carries no other data; to continue with new credentials the caller has to run
                // init again, since the session reads the stored token fields.
                obj.put("eventType", "onSTSTokenExpried");
                uploadSVideoCallback.invokeAndKeepAlive(obj);
            }

            @Override
            public void onUploadRetry(String code, String message) {
                if (uploadSVideoCallback == null) {
                    return;
                }
                JSONObject obj =new JSONObject();
                // Only the event type is sent; the retry code and message are not passed on to
                // JavaScript.
                obj.put("eventType", "onUploadRetry");
                uploadSVideoCallback.invokeAndKeepAlive(obj);
            }

            @Override
            public void onUploadRetryResume() {
                if (uploadSVideoCallback == null) {
                    return;
                }
                JSONObject obj =new JSONObject();
                obj.put("eventType", "onUploadRetryResume");
                uploadSVideoCallback.invokeAndKeepAlive(obj);
            }
        });

        callbackSucc(callback);
    }

    // 暂停上传
    @JSMethod(uiThread = false)
    public void pause(JSONObject options, JSCallback callback) {
        // Same guard as in the other control methods: without init the reply is error 911 and the
        // client is not touched.
        if (client == null) {
            callbackFail(callback, "请先调用init");
            return;
        }
        // Acts on the newest client only, and replies success without checking whether an upload
        // is running.
        client.pause();
        callbackSucc(callback);
    }

    // 继续上传
    @JSMethod(uiThread = false)
    public void resume(JSONObject options, JSCallback callback) {
        if (client == null) {
            callbackFail(callback, "请先调用init");
            return;
        }
        // Replies success as soon as resume() returns.
        client.resume();
        callbackSucc(callback);
    }

    // 取消上传
    @JSMethod(uiThread = false)
    public void cancel(JSONObject options, JSCallback callback) {
        if (client == null) {
            callbackFail(callback, "请先调用init");
            return;
        }
        // Replies success as soon as cancel() returns.
        client.cancel();
        callbackSucc(callback);
    }

    /**
     * 检查和申请权限
     */
    private void checkPermission() {
        // Below Android 6.0, storage permissions are granted at install time, so there is nothing
        // to request at runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // 缺少的权限
        List<String> permissionList = new ArrayList<>();
        // 检查是否有此权限
        if (ActivityCompat.checkSelfPermission(mWXSDKInstance.getContext(), "android.permission.READ_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (ActivityCompat.checkSelfPermission(mWXSDKInstance.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        // Asks only for the permissions that are missing, with request code 100. The cast requires
        // the Weex context to be an Activity.
        if (permissionList.size() != 0) {
            // 进行权限请求
            ActivityCompat.requestPermissions((Activity) mWXSDKInstance.getContext(),
                    permissionList.toArray(new String[0]),
                    100);
        }
    }

    /**
     * 参数错误
     * @param callback 回调方法
     */
    private void callbackParam(JSCallback callback, int code, String msg) {
        // Error replies have no status field, so callers tell them apart from success by the
        // presence of code.
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("msg", msg);
        callback.invoke(result);
    }

    /**
     * 参数错误
     * @param callback 回调方法
     */
    private void callbackParam(JSCallback callback, String msg) {
        // Code 110 marks missing or incomplete parameters.
        callbackParam(callback, 110, msg);
    }

    /**
     * 调用成功回调
     *
     * @param callback 回调方法
     * @param status   本次回调状态
     */
    private void callbackSucc(JSCallback callback, Boolean status) {
        // Success replies contain only the status flag.
        JSONObject result = new JSONObject();
        result.put("status", status);
        callback.invoke(result);
    }

    /**
     * 调用成功回调
     *
     * @param callback 回调方法
     */
    private void callbackSucc(JSCallback callback) {
        // Every success reply in this module goes through here with status true.
        callbackSucc(callback, true);
    }


    /**
     * 调用失败回调
     *
     * @param callback 回调方法
     */
    private void callbackFail(JSCallback callback, int code, String msg) {
        // Has the same {code, msg} shape as the parameter error; only the code value tells the two
        // apart.
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("msg", msg);
        callback.invoke(result);
    }

    /**
     * 调用失败回调
     *
     * @param callback 回调方法
     */
    private void callbackFail(JSCallback callback, String msg) {
        // Code 911 marks calls made before init.
        callbackFail(callback, 911, msg);
    }
}
