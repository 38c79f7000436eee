package unnamed;

import kotlin.jvm.functions.Function0;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stores a ride offer in the registry, merging it with an earlier offer of the
 * same ride, keeps at most five entries and returns the first one.
 */
public final class StoreOfferAction implements Function0 {
    public final boolean legacyPush;
    public final String rideId;
    public final long offerTimeMs;
    public final long expiryMs;
    public final Map extras;
    public final String origin;
    public final String destination;

    public StoreOfferAction(boolean legacyPush, String rideId, long offerTimeMs, long expiryMs, Map extras,
                            String origin, String destination) {
        this.legacyPush = legacyPush;
        this.rideId = rideId;
        this.offerTimeMs = offerTimeMs;
        this.expiryMs = expiryMs;
        this.extras = extras;
        this.origin = origin;
        this.destination = destination;
    }

    @Override
    public final Object invoke() {
        boolean legacyPush = this.legacyPush;
        String rideId = this.rideId;
        long offerTimeMs = this.offerTimeMs;
        long expiryMs = this.expiryMs;
        Map extras = this.extras;
        String origin = this.origin;
        String destination = this.destination;

        // The shared state is cleared before the registry is touched, outside its lock.
        ServiceRegistry.sharedState.rideActive = false;
        Log.i("RideOfferPresenter", "offer stored: legacyPush=" + legacyPush + " -> app rings");
        BookingRegistry registry = ServiceRegistry.getPrimaryService();
        BookingEntry incoming = new BookingEntry(rideId, offerTimeMs, expiryMs, extras, origin, destination);
        // Lookup, removal, insert, sort, trim and read all run under the registry lock. Other
        // holders of that lock never see a partial update.
        synchronized (registry) {
            BookingEntry previous = null;
            // Only the first entry with the same rideId is taken. Stored entries must have a
            // non-null rideId.
            for (Object candidate : registry.entries) {
                if (!(((BookingEntry) candidate).bookingId.equals(incoming.bookingId))) continue;
                previous = (BookingEntry) candidate;
                break;
            }
            BookingEntry entry = previous;
            ArrayList canonical = registry.entries;
            MultiLambda overwrite = new MultiLambda(incoming, 4);
            // Matching entries are removed before the merged offer is added.
            ListUtils.removeMatching(canonical, overwrite);
            BookingEntry merged = incoming;
            if (entry != null) {
                // keep the earlier offer's arrival time and merge the extras
                merged = new BookingEntry(incoming.bookingId, incoming.expiryMs, entry.receivedAtMs,
                        AppHelper.mergeSubscriptionFields(entry.extras, incoming.extras),
                        incoming.origin, incoming.language);
            }
            registry.entries.add(merged);
            // Sorting is skipped for a single entry.
            if (registry.entries.size() > 1) {
                MutableLists.sortWith(registry.entries, new ExitReasonComparator(4));
            }
            // Trimming drops from the end after sorting, so the first five in sort order are kept.
            while (registry.entries.size() > 5) {
                ArrayList container = registry.entries;
                container.remove(container.size() - 1);
            }
            registry.sort();
            // The returned entry is the first after sorting, which need not be the offer just
            // stored.
            return (BookingEntry) CollectionUtils.first(registry.entries);
        }
    }
}
