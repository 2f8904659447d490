// Stand-in for iknow's android-utils BackgroundExecutor: runs tasks on a thread pool under an id,
// and cancelAll cancels the tasks of that id.
package iknow.android.utils.thread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class BackgroundExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final List<Object[]> TASKS = new ArrayList<>();

    public static synchronized void execute(String id, Runnable task) {
        TASKS.add(new Object[]{id, EXECUTOR.submit(task)});
    }

    public static synchronized void cancelAll(String id, boolean mayInterruptIfRunning) {
        for (Iterator<Object[]> it = TASKS.iterator(); it.hasNext(); ) {
            Object[] task = it.next();
            if (id.equals(task[0])) {
                ((Future<?>) task[1]).cancel(mayInterruptIfRunning);
                it.remove();
            }
        }
    }
}
