// Stand-in for iknow's android-utils BackgroundExecutor, with the one member the project calls:
// cancelAll cancels the background tasks queued under an id, and this project queues none.
package iknow.android.utils.thread;

public final class BackgroundExecutor {

    public static void cancelAll(String id, boolean mayInterruptIfRunning) {
    }
}
