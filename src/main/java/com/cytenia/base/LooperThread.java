/*
 * Owns one named HandlerThread created by start; getLooper returns null before start.
 */
package com.cytenia.base;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * Looper线程管理
 */
public class LooperThread {

    private HandlerThread handlerThread;

    public Looper getLooper() {
        if (handlerThread != null) {
            return handlerThread.getLooper();
        }
        return null;
    }

    /**
     * 启动线程，线程已在运行时不重复启动
     */
    public void start() {
        // A thread that has died is replaced with a fresh one rather than restarted.
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("zeus-os-core");
            handlerThread.start();
        }
    }
}
