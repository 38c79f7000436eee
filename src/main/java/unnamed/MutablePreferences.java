package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Preferences being edited inside a data store block: a value per key. Setting null removes the
 * key. Preferences made frozen (as the serializer returns them to the store) refuse setUnchecked.
 */
public final class MutablePreferences {
    public final Map<NamedValue, Object> preferencesMap;
    private final AtomicBoolean frozen;

    public MutablePreferences() {
        this(new LinkedHashMap<>(), false);
    }

    public MutablePreferences(boolean startFrozen) {
        this(new LinkedHashMap<>(), startFrozen);
    }

    public MutablePreferences(Map<NamedValue, Object> preferencesMap, boolean startFrozen) {
        this.preferencesMap = preferencesMap;
        this.frozen = new AtomicBoolean(startFrozen);
    }

    public final Map<NamedValue, Object> asMap() {
        return Collections.unmodifiableMap(this.preferencesMap);
    }

    public final void checkNotFrozen() {
        if (this.frozen.get()) {
            throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
        }
    }

    public final void set(NamedValue key, Object value) {
        if (value == null) {
            this.preferencesMap.remove(key);
        } else {
            this.preferencesMap.put(key, value);
        }
    }

    public final void setUnchecked(NamedValue key, Object value) {
        checkNotFrozen();
        set(key, value);
    }
}
