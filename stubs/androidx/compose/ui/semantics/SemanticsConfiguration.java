// Stand-in for Compose UI's androidx.compose.ui.semantics.SemanticsConfiguration: a node's semantics
// as key-value pairs.
package androidx.compose.ui.semantics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SemanticsConfiguration {
    private final Map<SemanticsPropertyKey<?>, Object> props = new LinkedHashMap<>();

    public <T> void set(SemanticsPropertyKey<T> key, T value) {
        props.put(key, value);
    }

    public <T> boolean contains(SemanticsPropertyKey<T> key) {
        return props.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrNull(SemanticsPropertyKey<T> key) {
        return (T) props.get(key);
    }
}
