/*
 * A shared pool of four worker threads for background work: execute is fire-and-forget, while
 * submitForResult blocks the caller until its task finishes.
 */
package com.almetra.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ExecutorUtils {
    private static ExecutorService threadPool = Executors.newFixedThreadPool(4);

    public static void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }

    public static <T> T submitForResult(Callable<T> callable) {
        Future<T> future = threadPool.submit(callable);
        try {
            // Any failure, including an exception thrown by the task, becomes null, so a null
            // result cannot be told apart from a task that returned null. On interrupt the task is
            // also cancelled and the flag is restored.
            return future.get();
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                future.cancel(true);
                Thread.currentThread().interrupt();
            }
            e.printStackTrace();
            return null;
        }
    }
}
