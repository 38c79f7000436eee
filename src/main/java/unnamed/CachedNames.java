package unnamed;

import java.util.Set;

/**
 * A serial descriptor that keeps the set of its element names, so it need not be built again from
 * the elements.
 */
public interface CachedNames {
    Set<String> getSerialNames();
}
