/*
 * Drives the modules from a JSON calls file inside a Robolectric page Activity, as a uni-app host
 * would. run registers one instance of each module on the page. For each call it finds the module
 * by its simple class name, invokes the named @JSMethod reflectively with a callback that prints
 * every answer, and pumps the main looper for the call's waitMs. When a screen a module opened
 * sends back a result, the page's onActivityResult hands it to every module in turn.
 */
package com.evrotia.app.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brideria.unvemodule.YGVEModule;
import com.elrovex.choosealbum.ChooseAlbumModule;
import com.garviren.aliyunvodupload.RYVodSVideoUpload;
import com.garviren.aliyunvodupload.RYVodUpload;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part, in the host's stand-in: a page Activity holding one instance of each module,
 * calling their JS methods by name from the calls file named by -Dcalls and printing every
 * callback as JSON, and which screen a call opens.
 * mvn test -Dtest=HostExample -Dcalls=example/calls.json
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /** The uni-app page: its modules get their activity results from it. */
    public static class HostActivity extends Activity {
        /**
         * Keyed by simple class name, which is the "module" value a calls file must use. Insertion
         * order fixes the order in which results are handed out, and a second module of the same
         * class replaces the first.
         */
        final Map<String, WXModule> modules = new LinkedHashMap<>();

        void register(WXModule module) {
            // Each module gets an instance built on this Activity, so any screen it starts is
            // started from the page.
            module.mWXSDKInstance = new WXSDKInstance(this);
            modules.put(module.getClass().getSimpleName(), module);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Every module sees every result, so each must ignore request codes that are not its
            // own.
            for (WXModule module : modules.values()) {
                module.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Test
    public void run() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.register(new YGVEModule());
        host.register(new ChooseAlbumModule());
        host.register(new RYVodUpload());
        host.register(new RYVodSVideoUpload());

        String file = System.getProperty("calls", "example/calls.json");
        // Each entry gives module, method and args, and may give waitMs; fastjson's getLongValue
        // reads a missing waitMs as 0.
        JSONArray calls = JSON.parseArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        for (int i = 0; i < calls.size(); i++) {
            JSONObject call = calls.getJSONObject(i);
            String name = call.getString("module") + "." + call.getString("method");
            System.out.println("call " + name + " " + call.getJSONObject("args"));
            call(host.modules.get(call.getString("module")), call.getString("method"), call.getJSONObject("args"), name);
            long end = System.currentTimeMillis() + call.getLongValue("waitMs");
            // The do-while idles the main looper at least once even when waitMs is 0, so callbacks
            // posted back to the UI thread are delivered. The 20 ms sleeps give background work
            // time to post; with waitMs 500 the loop runs about 25 times.
            do {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            } while (System.currentTimeMillis() < end);
            // Only the next started Activity is taken, so at most one screen is reported per call.
            Intent opened = shadowOf(host).getNextStartedActivity();
            if (opened != null) {
                System.out.println("  opens " + opened.getComponent().getClassName());
            }
        }
    }

    private static void call(WXModule module, String methodName, JSONObject args, String name) throws Exception {
        JSCallback printer = new JSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println("  " + name + " -> " + JSON.toJSONString(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
        // getMethods lists public methods, inherited ones included. The first with this name and
        // @JSMethod wins, and it is called with two arguments: the args object (an empty one when
        // absent) and the printer.
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(JSMethod.class)) {
                method.invoke(module, args == null ? new JSONObject() : args, printer);
                return;
            }
        }
        System.out.println("  no JS method " + name);
    }
}
