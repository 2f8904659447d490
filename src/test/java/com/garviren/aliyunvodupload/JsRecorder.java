/*
 * Collects every object a module passes back through a JSCallback, so tests can read both replies
 * and upload events. It also offers a polling wait and a builder for key-value arguments, which
 * help drive modules that answer on other threads.
 */
package com.garviren.aliyunvodupload;

import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** A JS callback that records what the module sends; hook runs on each kept-alive event. */
class JsRecorder implements JSCallback {

    /**
     * A copy-on-write list, so upload threads can append while the test thread streams over it or
     * indexes into it.
     */
    final List<JSONObject> got = new CopyOnWriteArrayList<>();
    volatile Consumer<JSONObject> hook;

    @Override
    public void invoke(Object data) {
        got.add((JSONObject) data);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        got.add((JSONObject) data);
        // The hook is read once into a local, so a change from the test thread cannot leave it
        // null between the check and the call.
        Consumer<JSONObject> h = hook;
        if (h != null) {
            h.accept((JSONObject) data);
        }
    }

    JSONObject last() {
        // Throws when nothing has been recorded yet.
        return got.get(got.size() - 1);
    }

    long count(String eventType) {
        return got.stream().filter(o -> eventType.equals(o.getString("eventType"))).count();
    }

    static void await(BooleanSupplier condition) {
        // Polls every 5 ms and fails the test after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            LockSupport.parkNanos(5_000_000);
        }
    }

    static JSONObject args(Object... kv) {
        JSONObject o = new JSONObject();
        // Expects name, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }
}
