/*
 * Keeps a thread name and priority; start2 creates and starts a HandlerThread, binds a Handler to
 * its looper and stores the given runnable.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public final class HandlerThreadRunner {

    public final String threadName;

    public final int threadPriority;
    public HandlerThread thread;
    public Handler handler;
    public DispatchRunnable2 listener;
    public RunnerTask queue;

    public HandlerThreadRunner(String name, int priority) {
        this.threadName = name;
        this.threadPriority = priority;
    }

    public final synchronized void start2(DispatchRunnable2 runnable) {
        this.thread = new HandlerThread(this.threadName, this.threadPriority);
        this.thread.start();
        // getLooper waits until the started thread has prepared its looper, so start() must run
        // first.
        this.handler = new Handler(this.thread.getLooper());
        this.listener = runnable;
    }
}
