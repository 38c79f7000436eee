/*
 * Stores an incoming ride offer in the shared booking registry and returns the registry's first
 * entry afterward. invoke first clears the shared rideActive flag and logs. Then, while holding
 * the registry's lock, it looks up an entry with the same booking id and removes matching entries.
 * It adds either the incoming offer or a merge of it with the earlier entry, sorts, trims the list
 * to five, and has the registry sort again.
 */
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
    public final long expiresAtMs;
    public final long receivedAtMs;
    public final Map extras;
    public final String bodyText;
    public final String languageCode;

    public StoreOfferAction(boolean legacyPush, String rideId, long expiresAtMs, long receivedAtMs, Map extras,
                            String bodyText, String languageCode) {
        this.legacyPush = legacyPush;
        this.rideId = rideId;
        this.expiresAtMs = expiresAtMs;
        this.receivedAtMs = receivedAtMs;
        this.extras = extras;
        this.bodyText = bodyText;
        this.languageCode = languageCode;
    }

    @Override
    public final Object invoke() {
        ServiceRegistry.sharedState.rideActive = false;
        Log.i("RideOfferPresenter", "offer stored: legacyPush=" + legacyPush + " -> app rings");
        BookingRegistry registry = ServiceRegistry.getBookingRegistry();
        BookingEntry incoming = new BookingEntry(rideId, expiresAtMs, receivedAtMs, extras, bodyText, languageCode);
        // Every read and write of registry.entries here happens under the registry's monitor. That
        // makes the lookup, removal, insert and trim one step for other code that locks the
        // registry the same way.
        synchronized (registry) {
            BookingEntry previous = null;
            for (Object candidate : registry.entries) {
                // Only the first entry with an equal booking id is taken as the previous offer.
                if (!(((BookingEntry) candidate).bookingId.equals(incoming.bookingId))) continue;
                previous = (BookingEntry) candidate;
                break;
            }
            BookingEntry entry = previous;
            ArrayList canonical = registry.entries;
            MultiLambda overwrite = new MultiLambda(incoming, 4);
            // The previous entry is captured before this removal, so it can still be merged below
            // even if this call drops it from the list.
            ListUtils.removeMatching(canonical, overwrite);
            BookingEntry merged = incoming;
            if (entry != null) {
                // keep the earlier offer's arrival time and merge the extras
                merged = new BookingEntry(incoming.bookingId, incoming.expiryMs, entry.receivedAtMs,
                        AppHelper.mergeSubscriptionFields(entry.extras, incoming.extras),
                        incoming.bodyText, incoming.language);
            }
            registry.entries.add(merged);
            if (registry.entries.size() > 1) {
                MutableLists.sortWith(registry.entries, new ExitReasonComparator(4));
            }
            // The trim runs after the sort, so it drops the last entries in sorted order. Example:
            // six entries lose the sixth and keep five.
            while (registry.entries.size() > 5) {
                ArrayList container = registry.entries;
                container.remove(container.size() - 1);
            }
            registry.sort();
            // Returns whatever is first after registry.sort, which need not be the offer just
            // stored.
            return (BookingEntry) CollectionUtils.first(registry.entries);
        }
    }
}
