package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The fields of a message by field number: the first ones in the entries list, the rest in the
 * overflow map (and its descending view). Frozen once immutable is set.
 */
public final class FieldMap extends AbstractMap<Object, Object> {
    public final List<Map.Entry<Object, Object>> entries = new ArrayList<>();
    public Map<Object, Object> overflowMap = Collections.emptyMap();
    public Map<Object, Object> descendingOverflowMap = Collections.emptyMap();
    public boolean immutable;

    public static FieldMap create() {
        return new FieldMap();
    }

    public Map.Entry<Object, Object> getEntry(int index) {
        return this.entries.get(index);
    }

    public Set<Map.Entry<Object, Object>> overflowEntries() {
        return this.overflowMap.isEmpty() ? Collections.emptySet() : this.overflowMap.entrySet();
    }

    @Override
    public Set<Map.Entry<Object, Object>> entrySet() {
        Set<Map.Entry<Object, Object>> all = new LinkedHashSet<>(this.entries);
        all.addAll(overflowEntries());
        return all;
    }
}
