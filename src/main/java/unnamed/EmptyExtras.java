package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * Extras that hold nothing; MAP is the shared empty read-only map.
 */
public final class EmptyExtras extends Extras {
    public static final EmptyExtras INSTANCE = new EmptyExtras();
    public static final Map MAP = Collections.emptyMap();

    private EmptyExtras() {
    }
}
