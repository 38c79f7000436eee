/*
 * Keeps a short list of pending declines, each a booking id with the millisecond time it was
 * recorded. parseEntries rebuilds the list from "id,time" pairs joined by ';'. recentEntries ages
 * entries out, replaces any entry for the given id and caps the list at eight. Both validate ids
 * with bookingIdRegex.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BookingEntries {
    /**
     * Allows 1 to 64 letters, digits, '_' or '-', so an accepted id can never contain the ';' or
     * ',' separators of the stored form.
     */
    public static final SafeRegex bookingIdRegex = new SafeRegex("^[A-Za-z0-9_-]{1,64}$");

    public static boolean isWithinWindow(PendingDecline entry, long nowMs) {
        Preconditions.checkNotNullParameter(entry, "entry");
        long ageMs = nowMs - entry.recordedAtMs;
        // Age must lie in 0..120000 ms inclusive, so a future timestamp counts as expired; an
        // entry recorded at 1000 is recent at 121000 and expired at 121001.
        return 0 <= ageMs && ageMs < 120001;
    }

    /**
     * Null or empty input gives the shared empty list. A token without exactly two parts, with a
     * non-numeric time or with a rejected id is skipped, so "a,5;bad;b,x" yields only (a, 5).
     */
    public static List parseEntries(String stored) {
        if (stored == null || stored.length() == 0) {
            return SharedEmptyList.INSTANCE;
        }
        Iterable tokens = StringUtils.split(stored, new char[]{';'});
        ArrayList entries = new ArrayList();
        for (String token : (Iterable<String>) tokens) {
            List parts = StringUtils.split(token, new char[]{','});
            PendingDecline entry = null;
            if (parts.size() == 2) {
                Long longOrNull = kotlin.text.StringsKt.toLongOrNull((String) parts.get(1));
                if (longOrNull != null) {
                    long recordedAtMs = longOrNull.longValue();
                    String rawBookingId = (String) parts.get(0);
                    Preconditions.checkNotNullParameter(rawBookingId, "bookingId");
                    if (bookingIdRegex.pattern.matcher(rawBookingId).matches()) {
                        entry = new PendingDecline((String) parts.get(0), recordedAtMs);
                    }
                }
            }
            if (entry != null) {
                entries.add(entry);
            }
        }
        return entries;
    }

    public static List recentEntries(List existing, String bookingId, long nowMs) {
        Preconditions.checkNotNullParameter(bookingId, "bookingId");
        if (!bookingIdRegex.pattern.matcher(bookingId).matches()) {
            // An invalid id is not recorded; only the still-recent entries are kept.
            ArrayList recent = new ArrayList();
            Iterator it = existing.iterator();
            while (it.hasNext()) {
                Object entry = it.next();
                if (isWithinWindow((PendingDecline) entry, nowMs)) {
                    recent.add(entry);
                }
            }
            return recent;
        }
        ArrayList kept = new ArrayList();
        Iterator it = existing.iterator();
        while (it.hasNext()) {
            Object entry = it.next();
            PendingDecline decline = (PendingDecline) entry;
            // Dropping any older entry for the same id leaves bookingId once in the result, last
            // in the list, stamped nowMs.
            if (!Preconditions.areEqual(decline.bookingId, bookingId) && isWithinWindow(decline, nowMs)) {
                kept.add(entry);
            }
        }
        ArrayList withNew = CollectionUtils.plus(kept, new PendingDecline(bookingId, nowMs));
        int size = withNew.size();
        if (8 >= size) {
            return CollectionUtils.toList(withNew);
        }
        // Keep only the 8 most recent entries.
        ArrayList lastEntries = new ArrayList(8);
        // With ten entries, i runs from 2 to 9, dropping the two listed first.
        for (int i = size - 8; i < size; i++) {
            lastEntries.add(withNew.get(i));
        }
        return lastEntries;
    }

}
