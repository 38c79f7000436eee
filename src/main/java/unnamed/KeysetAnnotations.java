package unnamed;

import java.util.Collections;
import java.util.Map;

/** Annotations attached to a keyset for monitoring; EMPTY has none. */
public final class KeysetAnnotations {
    public static final KeysetAnnotations EMPTY = new KeysetAnnotations(Collections.emptyMap());

    public final Map<String, String> entries;

    public KeysetAnnotations(Map<String, String> entries) {
        this.entries = entries;
    }
}
