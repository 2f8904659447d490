package com.taobao.weex.bridge;

/**
 * Stand-in for the uni-app (Weex) host's callback into the page's JavaScript: invoke
 * answers once, invokeAndKeepAlive may answer again.
 */
public interface JSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
