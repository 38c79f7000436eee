package unnamed;

import android.view.View;

import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The views occluded by hand (setOcclusion) with the screen they were occluded on. records is
 * guarded by lock. Screen names in ids are never reported as removed. Queued occlusion tasks
 * carry the activeKey they were made under; clear() forgets every view and moves the key on, so
 * tasks queued before it do nothing.
 */
public final class ClearTarget {
    public static final ClearTarget INSTANCE = new ClearTarget();
    public static final Object lock = new Object();
    public static final WeakHashMap<View, ManualViewState> records = new WeakHashMap<>();
    public static final Set<String> ids = ConcurrentHashMap.newKeySet();
    public static final AtomicLong activeKey = new AtomicLong();

    private ClearTarget() {
    }

    public final void clear() {
        synchronized (lock) {
            records.clear();
        }
        activeKey.incrementAndGet();
    }
}
