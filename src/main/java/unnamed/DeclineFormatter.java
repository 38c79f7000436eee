package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Formats one pending decline as it is stored: "bookingId,recordedAtMs".
 */
public final class DeclineFormatter implements Function1<PendingDecline, CharSequence> {
    public final int kind;

    public DeclineFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public CharSequence invoke(PendingDecline entry) {
        return entry.bookingId + "," + entry.recordedAtMs;
    }
}
