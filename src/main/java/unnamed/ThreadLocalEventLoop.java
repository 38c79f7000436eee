package unnamed;

/** The event loop of each thread, made the first time the thread asks for it. */
public final class ThreadLocalEventLoop {
    public static final ThreadLocal<EventLoop> threadLocal = new ThreadLocal<>();

    public static EventLoop current() {
        EventLoop eventLoop = threadLocal.get();
        if (eventLoop == null) {
            eventLoop = new EventLoop(Thread.currentThread());
            threadLocal.set(eventLoop);
        }
        return eventLoop;
    }
}
