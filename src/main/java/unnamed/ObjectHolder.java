package unnamed;

import java.io.Serializable;

/**
 * An object that a lambda can change (Kotlin's Ref.ObjectRef under another name). The int is the kind of
 * holder the caller makes; kind 0 is a plain reference.
 */
public final class ObjectHolder implements Serializable {
    public final int kind;
    public Object value;

    public ObjectHolder(int kind) {
        this.kind = kind;
    }
}
