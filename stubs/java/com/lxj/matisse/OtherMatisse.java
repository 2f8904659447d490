package com.lxj.matisse;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the lxj Matisse fork's capture entry: opens the capture screen (CaptureActivity)
 * and reads the photo or video path it returns. Cropping the photo afterwards is not stood in for.
 */
public class OtherMatisse {

    static final String EXTRA_IMAGE = "capture_image_path";
    static final String EXTRA_VIDEO = "capture_video_path";

    private final Activity mActivity;

    private OtherMatisse(Activity activity) {
        mActivity = activity;
    }

    public static OtherMatisse from(Activity activity) {
        return new OtherMatisse(activity);
    }

    public OtherMatisse jumpCapture() {
        return this;
    }

    public OtherMatisse isCrop(boolean crop) {
        return this;
    }

    public void forResult(int requestCode) {
        mActivity.startActivityForResult(new Intent(mActivity, CaptureActivity.class), requestCode);
    }

    public static String obtainCaptureImageResult(Intent data) {
        return data.getStringExtra(EXTRA_IMAGE);
    }

    public static String obtainCaptureVideoResult(Intent data) {
        return data.getStringExtra(EXTRA_VIDEO);
    }
}
