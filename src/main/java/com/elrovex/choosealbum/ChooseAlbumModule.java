/*
 * Exposes an album-picker call to Weex JavaScript and hands the picked file paths back to it. The
 * call turns a JSON options object into a ParamAlbumEntity, filling defaults for keys that are
 * missing or null, then starts AlbumActivity for a result. When that activity finishes, the result
 * comes back through onActivityResult and goes to the JS callback saved by the last
 * chooseAlbumAction call. Only one callback is held at a time, so a second call before the first
 * result arrives replaces the first callback.
 */
package com.elrovex.choosealbum;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.elrovex.choosealbum.model.ParamAlbumEntity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;

public class ChooseAlbumModule extends WXModule {
    /**
     * Log tag field; the result log in onActivityResult uses a different literal tag instead.
     */
    String TAG = "ChooseAlbumModule";

    /**
     * Set by each chooseAlbumAction call and read later in onActivityResult; it stays null until
     * the first call, and then no result is sent to JS.
     */
    private JSCallback callback;

    /**
     * Links startActivityForResult to onActivityResult, where results with any other request code
     * go to the superclass.
     */
    public static  int REQUEST_CODE = 1000;

    /**
     * Set only when the options carry a non-null "isNeedDetail", so a later call without that key
     * keeps the value from an earlier call.
     */
    private boolean isNeedDetail = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not ours, carry no intent, or lack the "respond" extra go to the
        // superclass untouched.
        if (requestCode != REQUEST_CODE || data == null || !data.hasExtra("respond")) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        Log.d("TestModule", "原生页面返回----" + data.getStringArrayListExtra("respond"));
        ArrayList<String> selectFiles = data.getStringArrayListExtra("respond");
        if (callback != null) {
            // The reply is {"code":"0","msg":"success","data":[paths]} whatever resultCode was;
            // "data" is null if the extra is not a string list.
            JSONObject result = new JSONObject();
            result.put("code", "0");
            result.put("msg", "success");
            result.put("data", selectFiles);
            callback.invoke(result);
        }
    }

    /**
     * uiThread = true makes Weex run this on the main thread, which is needed to start an
     * activity.
     */
    @JSMethod(uiThread = true)
    public void chooseAlbumAction(JSONObject options, JSCallback callback) {
        this.callback = callback;


        // The picker can only be started from an Activity context; otherwise nothing is launched
        // and the callback is never invoked.
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(mWXSDKInstance.getContext(), AlbumActivity.class);

            ParamAlbumEntity paramEntity = new ParamAlbumEntity();

            //<editor-fold desc="获取参数">
            if(options!=null && options.containsKey("type") && options.getInteger("type") !=null){
                // Each option below follows one pattern: use the value when the key exists and
                // parses to non-null, else a fixed default; e.g. {"maxNum":9} gives maxNum 9, type
                // 0, greater true, fileSize 0, maxSize null and all durations -1.
                paramEntity.setType(options.getInteger("type"));
            }else{
                paramEntity.setType(0);
            }

            // fileTypes is left unset when absent or empty; toArray into a String[] works only if
            // every element is a string, since Java's List.toArray throws ArrayStoreException
            // otherwise.
            if(options!=null && options.containsKey("fileTypes") && options.getJSONArray("fileTypes")!=null && options.getJSONArray("fileTypes").size() >0){
                String [] fileTypes = options.getJSONArray("fileTypes").toArray(new String[0]);
                paramEntity.setFileTypes(fileTypes);
            }

            if(options!=null && options.containsKey("maxNum") && options.getInteger("maxNum") !=null){
                paramEntity.setMaxNum(options.getInteger("maxNum").intValue());
            }else{
                paramEntity.setMaxNum(30);
            }

            // btnText is set only for a non-empty string; an empty or missing value leaves the
            // entity's own default.
            if(options!=null && options.containsKey("btnText") && !TextUtils.isEmpty(options.getString("btnText"))){
                paramEntity.setBtnText(options.getString("btnText"));
            }


            if(options!=null && options.containsKey("filterIsGreater") && options.getBoolean("filterIsGreater") !=null){
                paramEntity.setGreater(options.getBoolean("filterIsGreater").booleanValue());
            }else{
                paramEntity.setGreater(true);
            }


            // Size filter defaults to 0 (0l is a long literal) and, with the greater flag
            // defaulting to true, acts as a "larger than" threshold.
            if(options!=null && options.containsKey("filterFileSize") && options.getLong("filterFileSize") !=null){
                paramEntity.setFileSize(options.getLong("filterFileSize").longValue());
            }else{
                paramEntity.setFileSize(0l);
            }

            if(options!=null && options.containsKey("maxSize") && options.getLong("maxSize") !=null){
                paramEntity.setMaxSize(options.getLong("maxSize").longValue());
            }else{
                // maxSize stays null rather than 0 when not given, so the entity can tell "no
                // limit" apart from a zero limit.
                paramEntity.setMaxSize(null);
            }


            if(options!=null && options.containsKey("isNeedDetail") && options.getBoolean("isNeedDetail") !=null){
                isNeedDetail = options.getBoolean("isNeedDetail").booleanValue();
            }


            // listExtraDir, like fileTypes, stays unset unless a non-empty array is supplied.
            if(options!=null && options.containsKey("listExtraDir") && options.getJSONArray("listExtraDir")!=null && options.getJSONArray("listExtraDir").size() >0){
                String extraDirArr[] = options.getJSONArray("listExtraDir").toArray(new String[0]);
                paramEntity.setListExtraDir(extraDirArr);
            }



            if(options!=null && options.containsKey("durationVideo") && options.getInteger("durationVideo") !=null){
                paramEntity.setDurationVideo(options.getInteger("durationVideo"));
            }else{
                paramEntity.setDurationVideo(-1);
            }


            if(options!=null && options.containsKey("isGreaterDurationVideo") && options.getBoolean("isGreaterDurationVideo") !=null){
                paramEntity.setGreaterDurationVideo(options.getBoolean("isGreaterDurationVideo").booleanValue());
            }else{
                paramEntity.setGreaterDurationVideo(true);
            }


            if(options!=null && options.containsKey("durationTips") && !TextUtils.isEmpty(options.getString("durationTips"))){
                paramEntity.setDurationTips(options.getString("durationTips"));
            }else{
                // Without a usable durationTips, a localized string resource is used, which needs
                // the context checked above.
                paramEntity.setDurationTips(mWXSDKInstance.getContext().getString(R.string.lfile_duration));
            }


            if(options!=null && options.containsKey("isLimitedDuration") && options.getBoolean("isLimitedDuration") !=null){
                paramEntity.setLimitedDuration(options.getBoolean("isLimitedDuration").booleanValue());
            }else{
                paramEntity.setLimitedDuration(false);
            }



            if(options!=null && options.containsKey("minDuration") && options.getInteger("minDuration") !=null){
                paramEntity.setMinDuration(options.getInteger("minDuration"));
            }else{
                paramEntity.setMinDuration(-1);
            }



            if(options!=null && options.containsKey("maxDuration") && options.getInteger("maxDuration") !=null){
                paramEntity.setMaxDuration(options.getInteger("maxDuration"));
            }else{
                paramEntity.setMaxDuration(-1);
            }

            // videoInfo defaults to just "size" and is replaced, not merged, when a non-empty
            // array is passed.
            paramEntity.setVideoInfo(new String[]{"size"});
            if(options!=null && options.containsKey("videoInfo") && options.getJSONArray("videoInfo")!=null && options.getJSONArray("videoInfo").size() >0){
                String videoInfoArr[] = options.getJSONArray("videoInfo").toArray(new String[0]);
                paramEntity.setVideoInfo(videoInfoArr);
            }

            //</editor-fold>


            intent.putExtra("extra_options",paramEntity);
            ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, REQUEST_CODE);
        }


    }
}
