package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * The coroutine contexts the capture code launches on: the main dispatcher, and the background
 * context (kotlinx-coroutines' Default dispatcher).
 */
public final class CoroutineScopes {
    public static final MainCoroutineDispatcher main = Dispatchers.getMain();
    public static final CoroutineScopes instance = new CoroutineScopes(Dispatchers.getDefault());

    public final CoroutineContext context;

    public CoroutineScopes(CoroutineContext context) {
        this.context = context;
    }

    /** A scope over the given context (with a Job added when it has none). */
    public static CoroutineScope scopeOf(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }
}
