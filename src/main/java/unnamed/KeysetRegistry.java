package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Registered key templates by name. keyTemplates is read and written under the class lock. */
public final class KeysetRegistry {
    public static final AtomicReference cachedRef = new AtomicReference();
    public static final Map<String, KeyTemplate> keyTemplates = new HashMap<>();

    private KeysetRegistry() {
    }
}
