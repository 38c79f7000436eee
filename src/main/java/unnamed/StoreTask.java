package unnamed;

import kotlin.jvm.functions.Function0;

/** A task over the session timer; kind 24 gives the session time now, in ms. */
public final class StoreTask implements Function0<Object> {
    public final SessionTimer store;
    public final int kind;

    public StoreTask(SessionTimer store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return store.elapsedMs();
    }
}
