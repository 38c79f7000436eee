package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory of the background executors. With a name (EmojiCompat's initializer), each thread
 * gets that name and the given thread priority. By kind alone, the WebView DOM recorder's threads:
 * kind 1 the script-source thread, kind 0 the two parser threads; both are daemon threads.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String threadName;
    public final int priority;
    public final int kind;
    public final AtomicInteger threadCount = new AtomicInteger();

    public NamedThreadFactory(String threadName, int priority) {
        this.threadName = threadName;
        this.priority = priority;
        this.kind = -1;
    }

    public NamedThreadFactory(int kind) {
        this.threadName = null;
        this.priority = Thread.NORM_PRIORITY;
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        switch (kind) {
            case -1: {
                Thread thread = new Thread(runnable, threadName);
                thread.setPriority(priority);
                return thread;
            }
            case 1: {
                Thread thread = new Thread(runnable, "WebViewDomRecorder-source");
                thread.setDaemon(true);
                return thread;
            }
            default: {
                Thread thread = new Thread(runnable, "WebViewDomRecorder-parser-" + threadCount.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        }
    }
}
