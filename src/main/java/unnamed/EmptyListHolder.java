package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * The shared empty list (kotlin-stdlib's), under both names the callers use.
 */
public final class EmptyListHolder {
    public static final List INSTANCE = CollectionsKt.emptyList();
    public static final List EMPTY = INSTANCE;

    private EmptyListHolder() {
    }
}
