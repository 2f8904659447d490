// Stand-in for iknow's android-utils UiThreadExecutor: posts tasks to the main thread under an id,
// and cancelAll removes the pending ones of that id.
package iknow.android.utils.thread;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadExecutor {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void runTask(String id, Runnable task, long delay) {
        HANDLER.postAtTime(task, id.intern(), android.os.SystemClock.uptimeMillis() + delay);
    }

    public static void cancelAll(String id) {
        HANDLER.removeCallbacksAndMessages(id.intern());
    }
}
