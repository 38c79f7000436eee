/*
 * Keeps a list of BookingEntry objects that can be searched by booking id, pruned by expiry time
 * and cleared, and re-sorts the list through sort() after changes. Clear, lookup and removal by id
 * synchronize on the registry; removeExpired and sort do not.
 */
package unnamed;

import java.util.ArrayList;

public final class BookingRegistry {
    public final ArrayList entries = new ArrayList<>();

    public BookingRegistry() {
        this.entries.addAll(SharedEmptyList.INSTANCE);
        // A list of zero or one entries needs no ordering, so the comparator sort runs only for
        // two or more.
        if (this.entries.size() > 1) {
            MutableLists.sortWith(this.entries, new ExitReasonComparator(5));
        }
    }

    public final synchronized void clear() {
        if (!this.entries.isEmpty()) {
            this.entries.clear();
            sort();
        }
    }

    public final synchronized BookingEntry findByBookingId(String bookingId) {
        ArrayList list;
        Object found;
        Preconditions.checkParameterNotNull(bookingId, "bookingId");
        list = this.entries;
        found = null;
        // Linear scan that returns the first entry with an equal id, or null when none matches;
        // each element is cast to BookingEntry along the way.
        for (Object candidate : list) {
            if (((BookingEntry) candidate).bookingId.equals(bookingId)) {
                found = candidate;
                break;
            }
        }
        return (BookingEntry) found;
    }

    public final void sort() {
        CollectionUtils.sortList(this.entries);
    }

    /** Keeps only entries whose timestamp is at least 4000 ms after the given time. */
    public final void removeExpired(long now) {
        ArrayList kept = new ArrayList<>();
        ArrayList expired = new ArrayList<>();
        for (Object entry : this.entries) {
            // With now at 10000, an expiry of 14000 gives 4000 and is kept, while 13999 gives 3999
            // and is dropped.
            if (((BookingEntry) entry).expiryMs - now >= 4000) {
                kept.add(entry);
            } else {
                expired.add(entry);
            }
        }
        // The list is rewritten and re-sorted only when at least one entry was dropped.
        if (!expired.isEmpty()) {
            this.entries.clear();
            this.entries.addAll(kept);
            sort();
        }
    }

    public final synchronized void removeBooking(String bookingId) {
        Preconditions.checkParameterNotNull(bookingId, "bookingId");
        ListUtils.removeMatching(this.entries, new BookingIdFilter(bookingId, 1));
        sort();
        BookingEntry entry = (BookingEntry) CollectionUtils.firstOrNullInList(this.entries);
    }

}
