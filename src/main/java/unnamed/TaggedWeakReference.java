package unnamed;

import java.lang.ref.WeakReference;

/**
 * A weak reference to an HTTP call that also holds a tag object strongly.
 */
public final class TaggedWeakReference extends WeakReference {
    public final Object tag;

    public TaggedWeakReference(HttpCall cacheKey, Object tag) {
        super(cacheKey);
        this.tag = tag;
    }
}
