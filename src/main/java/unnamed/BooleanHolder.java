package unnamed;

import java.io.Serializable;

/**
 * A boolean that a lambda can change (Kotlin's Ref.BooleanRef under another name).
 */
public final class BooleanHolder implements Serializable {
    public boolean value;

    public BooleanHolder() {
    }
}
