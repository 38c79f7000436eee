/*
 * Abstract AbstractIndexedBase subtype with a DEFAULT_FLAGS constant of zero that passes null to
 * its base constructor.
 */
package unnamed;

import java.util.HashSet;

public abstract class SupportedErrorCodes extends AbstractIndexedBase {
    public static final int DEFAULT_FLAGS;

    protected SupportedErrorCodes() {
        super(null);
    }

    static {
        DEFAULT_FLAGS = 0;
        HashSet codes = new HashSet<>();
        codes.add(14);
        codes.add(15);
    }
}
