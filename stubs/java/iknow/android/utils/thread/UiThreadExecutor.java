// Stand-in for iknow's android-utils UiThreadExecutor, with the one member the project calls:
// cancelAll removes what is still pending on the main thread under an id.
package iknow.android.utils.thread;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadExecutor {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void cancelAll(String id) {
        HANDLER.removeCallbacksAndMessages(id.intern());
    }
}
