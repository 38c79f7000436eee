/*
 * Creates every thread with the same fixed name and daemon flag, so all threads from one factory
 * share a single recognisable name.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Creates threads with the given name and daemon flag.
 */
public final class NamedThreadFactory2 implements ThreadFactory {
  public final String threadName;
  public final boolean daemon;

  public NamedThreadFactory2(String threadName, boolean daemon) {
    this.threadName = threadName;
    this.daemon = daemon;
  }

  @Override
  public final Thread newThread(Runnable r) {
    String threadName = this.threadName;
    Thread thread = new Thread(r, threadName);
    thread.setDaemon(daemon);
    return thread;
  }
}
