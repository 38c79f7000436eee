package unnamed;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The session's time anchor: how many times it was updated and the latest anchor time in
 * nanoseconds. Made with kind 12, the only kind its users construct.
 */
public final class EpochAnchor {
    public final int kind;
    public final AtomicLong updateCount = new AtomicLong();
    public final AtomicReference<Long> anchorNs = new AtomicReference<>();

    public EpochAnchor(int kind) {
        this.kind = kind;
    }
}
