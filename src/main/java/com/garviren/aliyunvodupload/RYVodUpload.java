/*
 * Bridges JavaScript calls from a Weex page to an Alibaba Cloud VOD upload client, and sends the
 * client's upload events back to JavaScript. The call order matters: init stores the credentials
 * and builds the client with optional settings. setListener must then run, because it hands those
 * credentials and an event callback to the client. After that, addFile, start, pause, resume and
 * the other commands act on the client's file list. Events reach the one JavaScript callback held
 * in listenContext as JSON objects tagged by eventType. Most commands answer once, with status
 * true or with code -1 and the exception's message, and the helpers at the end turn SDK objects
 * into JSON.
 */
package com.garviren.aliyunvodupload;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.List;

public class RYVodUpload extends WXModule {
    /**
     * Stays null until init passes its key check, so every other method needs init first; in the
     * try-wrapped commands a null client surfaces as a code -1 reply.
     */
    private VODUploadClientImpl client;
    /**
     * Kept from init so setListener can pass it to the client; resume may overwrite it and the
     * three fields below.
     */
    private String accessId;
    private String accessSecret;
    private String token;
    private String expiredTime;
    /**
     * The JavaScript callback that receives every upload event; while null, events are dropped.
     */
    private JSCallback listenContext;

    /**
     * 初始化阿里云VOD上传客户端。
     * 需要提供AccessKey和SecurityToken等必要参数。
     *
     * @param args     包含AccessKey和SecurityToken等信息的JSON对象。
     * @param callback 未使用的回调函数。
     */
    @JSMethod(uiThread = false)
    public void init(JSONObject args, JSCallback callback) {
        // All four keys must be present, or the method returns with no callback and changes
        // nothing, leaving any earlier client and credentials in place.
        if (!args.containsKey("accessId") || !args.containsKey("accessSecret") || !args.containsKey("token")  || !args.containsKey("expiredTime") ) {

            return;
        }

        this.accessId = args.getString("accessId");
        this.accessSecret = args.getString("accessSecret");
        this.token = args.getString("token");
        this.expiredTime = args.getString("expiredTime");

        // Each successful init builds a fresh client, so the listener and files of an earlier
        // client are lost and setListener must be called again.
        this.client = new VODUploadClientImpl(this.mWXSDKInstance.getContext().getApplicationContext());

        if (args.containsKey("appId")) {
            String appId = args.getString("appId");
            this.client.setAppId(appId);
        }

        if (args.containsKey("isTransCode")) {
            Boolean isTransCode = args.getBoolean("isTransCode");
            this.client.setTranscodeMode(isTransCode);
        }
        if (args.containsKey("partSize")) {
            // getLongValue yields 0 when the key holds null.
            long partSize = args.getLongValue("partSize");
            this.client.setPartSize(partSize);
        }
        if (args.containsKey("storageLocation")) {
            String storageLocation = args.getString("storageLocation");
            this.client.setStorageLocation(storageLocation);
        }
        if (args.containsKey("templateGroupId")) {
            String templateGroupId = args.getString("templateGroupId");
            this.client.setTemplateGroupId(templateGroupId);
        }
        if (args.containsKey("region")) {
            String region = args.getString("region");
            this.client.setRegion(region);
        }
        if (args.containsKey("workflowId")) {
            String workflowId = args.getString("workflowId");
            this.client.setWorkflowId(workflowId);
        }
        if (args.containsKey("isRecord")) {
            Boolean isRecord = args.getBoolean("isRecord");
            this.client.setRecordUploadProgressEnabled(isRecord);
        }
    }

    /**
     * 设置上传事件监听器。
     *
     * @param args 包含可能的监听器配置的JSON对象。 暂时无用
     * @param fn   接收上传事件的回调函数。
     */
    @JSMethod(uiThread = false)
    public void setListener(JSONObject args, JSCallback fn) {
        this.listenContext = fn;
        // The stored credentials reach the client only here or in resume, and this is the only
        // place the event callback is registered.
        this.client.init(this.accessId, this.accessSecret, this.token, this.expiredTime, new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo uploadFile) {
                // The base handler runs first; the event is then forwarded as JSON.
                super.onUploadSucceed(uploadFile);
                // removeListener clears only the field, not the registration with the client, so
                // each handler checks for null before forwarding.
                if(listenContext == null) {
                    return;
                }
                // Only the success event carries the full file description, including the mapped
                // numeric state.
                JSONObject info = jsUploadFileInfo(uploadFile);
                JSONObject result = new JSONObject();
                result.put("eventType","onSuccess");
                result.put("info", info);
                // invokeAndKeepAlive keeps the callback usable for later events, unlike invoke,
                // which the command methods use for their single reply.
                listenContext.invokeAndKeepAlive(result);
            }
            @Override
            public void onUploadFailed(UploadFileInfo uploadFile, String code, String message) {
                super.onUploadFailed(uploadFile, code, message);
                if(listenContext == null) {
                    return;
                }
                // Failure carries the SDK's code and message but no file details.
                JSONObject result = new JSONObject();
                result.put("eventType", "onFailed");
                result.put("code", code);
                result.put("msg", message);
                listenContext.invokeAndKeepAlive(result);
            }

            @Override
            public void onUploadProgress(UploadFileInfo uploadFile, long uploadedSize, long totalSize) {
                super.onUploadProgress(uploadFile, uploadedSize, totalSize);
                if(listenContext == null) {
                    return;
                }
                JSONObject result = new JSONObject();
                result.put("eventType","onProgress");
                // Byte counts are passed on unchanged; no percentage is computed here.
                result.put("uploadedSize", uploadedSize);
                result.put("totalSize", totalSize);
                listenContext.invokeAndKeepAlive(result);
            }

            @Override
            public void onUploadTokenExpired() {
                super.onUploadTokenExpired();
                if(listenContext == null) {
                    return;
                }
                JSONObject result = new JSONObject();
                // The JavaScript side can answer this by calling resume with new credentials,
                // which routes them through resumeWithToken.
                result.put("eventType","onTokenExpired");
                listenContext.invokeAndKeepAlive(result);
            }

            @Override
            public void onUploadRetry(String code, String message) {
                super.onUploadRetry(code, message);
                if(listenContext == null) {
                    return;
                }
                JSONObject result = new JSONObject();
                // The retry code and message received above are not forwarded; only the event type
                // is sent.
                result.put("eventType","onRetry");
                listenContext.invokeAndKeepAlive(result);
            }

            @Override
            public void onUploadRetryResume() {
                super.onUploadRetryResume();
                if(listenContext == null) {
                    return;
                }
                JSONObject result = new JSONObject();
                result.put("eventType","onRetryResume");
                listenContext.invokeAndKeepAlive(result);
            }

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                super.onUploadStarted(uploadFileInfo);
                if(listenContext == null) {
                    return;
                }
                JSONObject result = new JSONObject();
                // The started event carries no file information.
                result.put("eventType","onStarted");
                listenContext.invokeAndKeepAlive(result);
            }
        });
    }

    /**
     * 移除上传事件监听器。
     *
     * @param fn 未使用的回调函数。
     */
    @JSMethod(uiThread = false)
    public void removeListener(JSONObject args, JSCallback fn) {
        // Both parameters are ignored; only the event forwarding stops, while queued uploads
        // continue.
        if(this.listenContext != null) {
            this.listenContext = null;
        }
    }

    /**
     * 添加文件到上传列表。
     *
     * @param args 包含要上传的文件信息的JSON对象。
     * @param fn   添加文件完成后的回调函数。
     */
    @JSMethod(uiThread = false)
    public void addFile(JSONObject args, JSCallback fn) {
        // Only the key's presence is checked, so a path key holding null passes and reaches the
        // client as null.
        if(!args.containsKey("path")) {
            JSONObject result = new JSONObject();
            result.put("code", 911);
            result.put("msg", "路径不能为空");
            fn.invoke(result);
            return;
        }
        String path = args.getString("path");
        // Each optional key sets one VodInfo field; absent keys leave the field at its default.
        VodInfo info = new VodInfo();
        if(args.containsKey("title")) {
            String title = args.getString("title");
            info.setTitle(title);
        }
        if(args.containsKey("desc")){
            String desc  = args.getString("desc");
            info.setDesc(desc);
        }
        if(args.containsKey("cateId")){
            // getIntValue turns a null value into 0.
            int cateId =  args.getIntValue("cateId");
            info.setCateId(cateId);
        }
        if(args.containsKey("tags")){
            // The value is read as one string and wrapped in a one-element list without splitting,
            // so "a,b" becomes the single tag "a,b".
            String tag = args.getString("tags");
            List<String> result = new ArrayList<>();
            result.add(tag);
            info.setTags(result);
        }
        if(args.containsKey("fileName")){
            String fileName = args.getString("fileName");
            info.setFileName(fileName);
        }
        if(args.containsKey("coverUrl")){
            String coverUrl = args.getString("coverUrl");
            info.setCoverUrl(coverUrl);
        }
        if(args.containsKey("isProcess")){
            // getBooleanValue gives false for null, and the result is then boxed.
            Boolean isProcess = args.getBooleanValue("isProcess");
            info.setIsProcess(isProcess);
        }
        if(args.containsKey("isShowWaterMark")){
            Boolean isShowWaterMark = args.getBooleanValue("isShowWaterMark");
            info.setIsShowWaterMark(isShowWaterMark);
        }
        if(args.containsKey("priority")){
            int priority = args.getIntValue("priority");
            info.setPriority(priority);
        }
        if(args.containsKey("userData")){
            String userData = args.getString("userData");
            info.setUserData(userData);
        }
        if(args.containsKey("fileSize")){
            String fileSize = args.getString("fileSize");
            info.setFileSize(fileSize);
        }
        // 添加文件到上传列表。
        try {
            // Any exception, including one from a null client, is caught and reported as code -1
            // with its message.
            this.client.addFile(path, info);
            JSONObject result = new JSONObject();
            result.put("status", true);
            fn.invoke(result);
        }catch (Exception e){

            JSONObject result = new JSONObject();
            result.put("code", -1);
            result.put("msg", e.getLocalizedMessage());
            fn.invoke(result);
        }
    }

    /**
     * 从上传列表中删除指定文件。
     *
     * @param args 包含要删除的文件信息的JSON对象。
     * @param fn   删除文件完成后的回调函数。
     */
    @JSMethod(uiThread = false)
    public void deleteFile(JSONObject args, JSCallback fn) {
        // Without an index the method returns and fn is never invoked, so the JavaScript caller
        // gets no reply.
        if(!args.containsKey("index")) {
            return;
        }
        // A null index value reads as 0 and so targets the first position.
        int index = args.getIntValue("index");
        try {
            this.client.deleteFile(index);
            JSONObject result = new JSONObject();
            result.put("status", true);
            fn.invoke(result);
        }catch (Exception e){
            JSONObject result = new JSONObject();
            result.put("code", -1);
            result.put("msg", e.getLocalizedMessage());
            fn.invoke(result);
        }
    }

    /**
     * 清空上传列表。
     *
     * @param args 不使用的参数。
     * @param fn   清空列表完成后的回调函数。
     */
    @JSMethod(uiThread = false)
    public void clearFiles(JSONObject args, JSCallback fn) {
        try {
            // Empties the client's upload list; success is reported through fn.
            this.client.clearFiles();
            JSONObject result = new JSONObject();
            result.put("status", true);
            fn.invoke(result);
        }catch (Exception e){
            JSONObject result = new JSONObject();
            result.put("code", -1);
            result.put("msg", e.getLocalizedMessage());
            fn.invoke(result);
        }

    }

    /**
     * 获取上传列表中的所有文件。
     *
     * @param args 不使用的参数。
     * @param fn   获取文件列表完成后的回调函数。
     */
    @JSMethod(uiThread = false)
    public void listFiles(JSONObject args, JSCallback fn) {
        try {
            // Each SDK entry is converted in order; an empty list gives an empty infoList array.
            List<UploadFileInfo> result = this.client.listFiles();
            JSONArray infoList = jsUploadFileInfoList(result);
            JSONObject res = new JSONObject();
            res.put("status", true);
            res.put("infoList", infoList);
            fn.invoke(res);
        }catch (Exception e){
            JSONObject result = new JSONObject();
            result.put("code", -1);
            result.put("msg", e.getLocalizedMessage());
            fn.invoke(result);
        }
    }

    /**
     * 取消指定文件的上传。
     *
     * @param args 包含要取消上传的文件信息的JSON对象。
     * @param fn   取消上传完成后的回调函数。
     */
    @JSMethod(uiThread = false)
    public void cancelFile(JSONObject args, JSCallback fn) {
        // As in deleteFile, a missing index means no reply at all.
        if(!args.containsKey("index")) {
            return;
        }
        int index = args.getIntValue("index");
        try {
            this.client.cancelFile(index);
            JSONObject result = new JSONObject();
            result.put("status", true);
            fn.invoke(result);
        }catch (Exception e){
            JSONObject result = new JSONObject();
            result.put("code", -1);
            result.put("msg", e.getLocalizedMessage());
            fn.invoke(result);
        }
    }

    /**
     * 恢复指定文件的上传。
     *
     * @param args 包含要恢复上传的文件信息的JSON对象。
     * @param fn   恢复上传完成后的回调函数。
     */
    @JSMethod(uiThread = false)
    public void resumeFile(JSONObject args, JSCallback fn) {
        // As in deleteFile, a missing index means no reply at all.
        if(!args.containsKey("index")) {
            return;
        }
        int index = args.getIntValue("index");
        try {
            this.client.resumeFile(index);
            JSONObject result = new JSONObject();
            result.put("status", true);
            fn.invoke(result);
        }catch (Exception e){
            JSONObject result = new JSONObject();
            result.put("code", -1);
            result.put("msg", e.getLocalizedMessage());
            fn.invoke(result);
        }
    }

    /**
     * 开始上传。
     *
     * @param args 不使用的参数。
     * @param fn   开始上传完成后的回调函数。
     */
    @JSMethod(uiThread = false)
    public void start(JSONObject args, JSCallback fn) {
        try {
            // Starts uploading whatever files were added, using the credentials last given to the
            // client.
            this.client.start();
            JSONObject result = new JSONObject();
            result.put("status", true);
            fn.invoke(result);
        }catch (Exception e){
            JSONObject result = new JSONObject();
            result.put("code", -1);
            result.put("msg", e.getLocalizedMessage());
            fn.invoke(result);
        }
    }

    /**
     * 停止上传。
     *
     * @param args 不使用的参数。
     * @param fn   停止上传完成后的回调函数。
     */
    @JSMethod(uiThread = false)
    public void stop(JSONObject args, JSCallback fn) {
        try {
            this.client.stop();
            JSONObject result = new JSONObject();
            result.put("status", true);
            fn.invoke(result);
        }catch (Exception e){
            JSONObject result = new JSONObject();
            result.put("code", -1);
            result.put("msg", e.getLocalizedMessage());
            fn.invoke(result);
        }
    }

    /**
     * 暂停上传。
     *
     * @param args 不使用的参数。
     * @param fn   暂停上传完成后的回调函数。
     */
    @JSMethod(uiThread = false)
    public void pause(JSONObject args, JSCallback fn) {
        try {
            // Any exception the client throws is reported as code -1 with its message.
            this.client.pause();
            JSONObject result = new JSONObject();
            result.put("status", true);
            fn.invoke(result);
        }catch (Exception e){
            JSONObject result = new JSONObject();
            result.put("code", -1);
            result.put("msg", e.getLocalizedMessage());
            fn.invoke(result);
        }
    }

    /**
     * 恢复上传。
     *
     * @param args 包含恢复上传所需的AccessKey和SecurityToken等信息的JSON对象。
     * @param fn   恢复上传完成后的回调函数。
     */
    @JSMethod(uiThread = false)
    public void resume(JSONObject args, JSCallback fn) {
       try {
           // Any one of the four keys triggers the refresh, and keys that are missing read as null
           // and overwrite the stored values.
           if (args.containsKey("accessId") || args.containsKey("accessSecret") || args.containsKey("token") || args.containsKey("expiredTime")) {

               this.accessId = args.getString("accessId");
               this.accessSecret = args.getString("accessSecret");
               this.token = args.getString("token");
               this.expiredTime = args.getString("expiredTime");
               // The new credentials are handed to the client first, and the plain resume below
               // then runs as well.
               this.client.resumeWithToken(this.accessId,this.accessSecret,this.token,this.expiredTime);
           }
           // Runs whether or not credentials were supplied.
           this.client.resume();
           JSONObject result = new JSONObject();
           result.put("status", true);
           fn.invoke(result);
       }catch (Exception e){
           JSONObject result = new JSONObject();
           result.put("code", -1);
           result.put("msg", e.getLocalizedMessage());
           fn.invoke(result);
       }
    }

    /**
     * 将Android的UploadStateType转换为JavaScript可用的类型。
     *
     * @param androidUploadFileStatus Android中的UploadStateType枚举值。
     * @return JavaScript中相应的文件上传状态。
     */
    public  int jsVodUploadFileStatus(UploadStateType androidUploadFileStatus) {
        // Maps states to fixed codes: INIT 0, UPLOADING 1, CANCELED 2, PAUSED 3, SUCCESS 4,
        // FAIlURE 5; for example, a paused file yields 3.
        if(UploadStateType.INIT == androidUploadFileStatus) {
            return 0;
        }
        else if(UploadStateType.UPLOADING == androidUploadFileStatus) {
            return 1;
        }
        else if(UploadStateType.CANCELED == androidUploadFileStatus) {
            return 2;
        }
        else if(UploadStateType.PAUSED == androidUploadFileStatus) {
            return 3;
        }
        else if(UploadStateType.SUCCESS == androidUploadFileStatus) {
            return 4;
        }
        else if(UploadStateType.FAIlURE == androidUploadFileStatus) {
            return 5;
        }
        // Any other state, and null, yields -1.
        return -1;
    }

    /**
     * 将Android的VOD信息转换为JavaScript可用的格式。
     *
     * @param vodInfo Android中的VOD信息对象。
     * @return JavaScript格式的VOD信息。
     */
    public  JSONObject jsVodInfo(VodInfo vodInfo) {
        // Copies nine fields; fileName and fileSize, which addFile may set, are not part of the
        // output.
        JSONObject info = new JSONObject();
        info.put("cateId",vodInfo.getCateId());
        info.put("coverUrl",vodInfo.getCoverUrl());
        info.put("desc",vodInfo.getDesc());
        info.put("isProcess",vodInfo.getIsProcess());
        info.put("isShowWaterMark",vodInfo.getIsShowWaterMark());
        info.put("priority",vodInfo.getPriority());
        // The tags list is put in as it is, as a JSON array.
        info.put("tags",vodInfo.getTags());
        info.put("title",vodInfo.getTitle());
        info.put("userData", vodInfo.getUserData());
        return info;
    }

    /**
     * 将Android的UploadFileInfo转换为JavaScript可用的格式。
     *
     * @param uploadFile Android中的UploadFileInfo对象。
     * @return JavaScript格式的上传文件信息。
     */
    public  JSONObject jsUploadFileInfo(UploadFileInfo uploadFile) {
        // The file's VodInfo is converted first and nested under vodInfo; the mapped status goes
        // under the key state.
        JSONObject vod = jsVodInfo(uploadFile.getVodInfo());
        int status = jsVodUploadFileStatus(uploadFile.getStatus());
        JSONObject info = new JSONObject();
        info.put("bucket", uploadFile.getBucket());
        info.put("endpoint", uploadFile.getEndpoint());
        info.put("filePath", uploadFile.getFilePath());
        info.put("object", uploadFile.getObject());
        info.put("state", status);
        info.put("vodInfo", vod);
        return info;
    }

    /**
     * 将Android的UploadFileInfo列表转换为JavaScript可用的格式。
     *
     * @param infoList Android中的UploadFileInfo列表。
     * @return JavaScript格式的上传文件信息列表。
     */
    private JSONArray jsUploadFileInfoList(List<UploadFileInfo> infoList) {
        JSONArray result = new JSONArray();
        // Output order follows the input list.
        for(UploadFileInfo item : infoList) {
            result.add(jsUploadFileInfo(item));
        }
        return  result;
    }
}
