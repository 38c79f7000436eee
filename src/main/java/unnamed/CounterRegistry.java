/*
 * Provides two process-wide statics: a ConcurrentHashMap cache and an AtomicLong id counter that
 * starts at 0.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public abstract class CounterRegistry
{
    public static final ConcurrentHashMap cache;
    public static final AtomicLong nextId;
    
    static {
        cache = new ConcurrentHashMap();
        nextId = new AtomicLong();
    }
}
