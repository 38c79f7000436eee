package unnamed;

import android.os.FileObserver;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One FileObserver per directory, shared by every file watched in it (BackgroundTaskCoroutine
 * kind 5): each event's file name goes to all listeners. observers and the listener sets change
 * only under lock.
 */
public final class MulticastFileObserver extends FileObserver {
    public static final Object lock = new Object();
    public static final HashMap<String, MulticastFileObserver> observers = new HashMap<>();
    public final String path;
    public final CopyOnWriteArraySet<Function1<String, Unit>> listeners = new CopyOnWriteArraySet<>();

    public MulticastFileObserver(String path) {
        super(new File(path), FileObserver.MOVED_TO | FileObserver.CLOSE_WRITE);
        this.path = path;
    }

    @Override
    public void onEvent(int event, String name) {
        for (Function1<String, Unit> listener : listeners) {
            listener.invoke(name);
        }
    }

    /**
     * Removes the listener from the observer of the directory; the observer stops watching and is
     * dropped when it has no listener left.
     */
    public static Disposable registration(String path, Function1<String, Unit> listener) {
        return () -> {
            synchronized (lock) {
                MulticastFileObserver observer = observers.get(path);
                if (observer != null) {
                    observer.listeners.remove(listener);
                    if (observer.listeners.isEmpty()) {
                        observers.remove(path);
                        observer.stopWatching();
                    }
                }
            }
        };
    }
}
