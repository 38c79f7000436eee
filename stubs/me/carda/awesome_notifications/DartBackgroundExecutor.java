// Stand-in for awesome_notifications' me.carda.awesome_notifications.DartBackgroundExecutor: runs queued
// silent-action intents one after another; finishDartBackgroundExecution ends the current one and
// starts the next. With no Dart isolate, each intent is handed to the runner it was queued with.
package me.carda.awesome_notifications;

import android.content.Intent;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.function.Consumer;

public final class DartBackgroundExecutor {
    private final Queue<Intent> silentDataQueue = new ArrayDeque<>();
    private final Consumer<Intent> runner;
    private boolean running;

    public DartBackgroundExecutor(Consumer<Intent> runner) {
        this.runner = runner;
    }

    public synchronized void enqueue(Intent intent) {
        silentDataQueue.add(intent);
        if (!running) {
            runNext();
        }
    }

    private void runNext() {
        Intent next = silentDataQueue.poll();
        running = next != null;
        if (next != null) {
            runner.accept(next);
        }
    }

    public synchronized void finishDartBackgroundExecution() {
        runNext();
    }

    public synchronized boolean isRunning() {
        return running;
    }
}
