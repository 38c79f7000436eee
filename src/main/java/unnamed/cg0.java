package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * Short leftover name: h is the key under which a coroutine's Job is stored in its context
 * (kotlinx.coroutines' Job.Key).
 */
public final class cg0 {
    public static final CoroutineContext.Key h = kotlinx.coroutines.Job.Key;

    private cg0() {
    }
}
