package com.taobao.weex;

import android.content.Context;

/**
 * Stand-in for the uni-app (Weex) host's page instance: it only hands its modules the
 * page's context, which is what the modules call.
 */
public class WXSDKInstance {

    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
