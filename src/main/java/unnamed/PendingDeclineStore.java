package unnamed;

import java.util.List;

/**
 * Typed access to the stored pending declines ("id,ms;id,ms"), handing on to BookingEntries.
 */
public final class PendingDeclineStore {
    private PendingDeclineStore() {
    }

    @SuppressWarnings("unchecked")
    public static List<PendingDecline> parse(String stored) {
        return (List<PendingDecline>) BookingEntries.parseEntries(stored);
    }

    public static boolean isFresh(PendingDecline entry, long nowMs) {
        return BookingEntries.isWithinWindow(entry, nowMs);
    }

    @SuppressWarnings("unchecked")
    public static List<PendingDecline> withDecline(List<PendingDecline> existing, String bookingId, long nowMs) {
        return (List<PendingDecline>) BookingEntries.recentEntries(existing, bookingId, nowMs);
    }
}
