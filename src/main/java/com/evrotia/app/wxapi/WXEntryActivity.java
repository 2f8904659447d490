package com.evrotia.app.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * 微信登录回调页
 */

public class WXEntryActivity extends AbsWXCallbackActivity {
}
