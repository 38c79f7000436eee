// Stand-in for firebase-common's com.google.firebase.concurrent.ExecutorsRegistrar. g, e, a and d are R8's
// names for its executor factories: the background, lite and blocking executors (one each for the
// process, made on first use) and the UI executor posting to the main thread.
package com.google.firebase.concurrent;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.components.ComponentContainer;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorsRegistrar {
    private static ExecutorService background;
    private static ExecutorService lite;
    private static ExecutorService blocking;

    private ExecutorsRegistrar() {
    }

    public static synchronized Object g(ComponentContainer container) {
        if (background == null) {
            background = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
        }
        return background;
    }

    public static synchronized Object e(ComponentContainer container) {
        if (lite == null) {
            lite = Executors.newFixedThreadPool(Math.max(1, Runtime.getRuntime().availableProcessors()));
        }
        return lite;
    }

    public static synchronized Object a(ComponentContainer container) {
        if (blocking == null) {
            blocking = Executors.newCachedThreadPool();
        }
        return blocking;
    }

    public static Object d(ComponentContainer container) {
        Handler handler = new Handler(Looper.getMainLooper());
        return (Executor) handler::post;
    }
}
