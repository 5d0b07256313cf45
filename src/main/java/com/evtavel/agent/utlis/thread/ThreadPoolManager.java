package com.evtavel.agent.utlis.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background worker pool, shared by every caller: call perpare() before adding tasks.
 * Tasks run one at a time on one worker thread, in the order they were added (CompressImg's
 * tasks share a plain HashMap).
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private ExecutorService executor;

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager newInstance() {
        return INSTANCE;
    }

    /**
     * Starts the pool if it is not running yet.
     */
    public synchronized void perpare() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor(new WorkerFactory());
        }
    }

    public synchronized void addExecuteTask(Runnable task) {
        if (executor == null) {
            throw new IllegalStateException("perpare() must be called before addExecuteTask");
        }
        executor.execute(task);
    }

    /**
     * Daemon threads, so idle workers never keep the process alive.
     */
    private static class WorkerFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "evtavel-pool-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
