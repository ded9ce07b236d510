package app.cache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A worker thread of the caches: loads and cleanups run on these threads.
 */
public class CacheThread extends Thread {

    /** The shared pool of cache threads. */
    public static final ExecutorService executor = Executors.newCachedThreadPool(CacheThread::new);

    CacheThread(Runnable task) {
        super(task, "cache-" + Integer.toHexString(System.identityHashCode(task)));
        setDaemon(true);
    }

    /** Whether {@code thread} is one of the pool's workers. */
    public static boolean isWorker(Thread thread) {
        return thread instanceof CacheThread && thread.isAlive();
    }
}
