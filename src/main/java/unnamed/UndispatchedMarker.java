package unnamed;

/**
 * Marks a context as that of an undispatched coroutine (ThreadLocalContinuation), so a resumed
 * continuation knows to look for it among its callers (kotlinx's UndispatchedMarker). It is its
 * own key.
 */
public final class UndispatchedMarker implements ContextElement, ContextKey {
    public static final UndispatchedMarker INSTANCE = new UndispatchedMarker();

    private UndispatchedMarker() {
    }

    @Override
    public ContextKey getKey() {
        return this;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return AbstractContextElement.combine(this, context);
    }
}
