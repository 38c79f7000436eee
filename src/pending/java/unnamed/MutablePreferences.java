package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Preferences being edited inside a data store block: a value per key. Setting null removes the
 * key.
 */
public final class MutablePreferences {
    public final Map<NamedValue, Object> preferencesMap = new LinkedHashMap<>();

    public final void set(NamedValue key, Object value) {
        if (value == null) {
            this.preferencesMap.remove(key);
        } else {
            this.preferencesMap.put(key, value);
        }
    }
}
