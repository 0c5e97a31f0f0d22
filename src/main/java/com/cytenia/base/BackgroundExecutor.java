/*
 * Runs posted tasks on a single background HandlerThread through a Handler bound to its Looper.
 * start must be called first: before it, handler and looperThread are null, posts are dropped and
 * getLooper returns null.
 */
package com.cytenia.base;

import android.os.Handler;
import android.os.Looper;

/**
 * 后台任务执行器
 * 管理Looper线程和Handler
 */
public class BackgroundExecutor {

    private static volatile BackgroundExecutor instance;
    private static final Object lock = new Object();
    private Handler handler;
    private LooperThread looperThread;

    private BackgroundExecutor() {
    }

    public static BackgroundExecutor getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BackgroundExecutor();
                }
            }
        }
        return instance;
    }

    public void post(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    /**
     * Delayed tasks run on the same background thread after delayMillis.
     */
    public void postDelayed(Runnable runnable, long delayMillis) {
        if (handler != null) {
            handler.postDelayed(runnable, delayMillis);
        }
    }

    public Looper getLooper() {
        if (looperThread != null) {
            return looperThread.getLooper();
        }
        return null;
    }

    /**
     * 启动后台线程
     */
    public void start() {
        looperThread = new LooperThread();
        looperThread.start();
        // HandlerThread.getLooper waits until the started thread has prepared its Looper, so the
        // Handler can be built right away.
        Looper looper = getLooper();
        if (looper != null) {
            handler = new Handler(looper);
        }
    }
}
