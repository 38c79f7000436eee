package unnamed;

import java.util.Map;

/**
 * One queued ride offer: its booking id, when the offer expires, when it arrived, the push or Dart
 * data (subscription fields, pickup, fare...), the body text and the language code.
 */
public final class BookingEntry implements Comparable<BookingEntry> {
    public final String bookingId;
    public final long expiryMs;
    public final long receivedAtMs;
    public final Map extras;
    public final String bodyText;
    public final String language;

    public BookingEntry(String bookingId, long expiryMs, long receivedAtMs, Map extras, String bodyText, String language) {
        this.bookingId = bookingId;
        this.expiryMs = expiryMs;
        this.receivedAtMs = receivedAtMs;
        this.extras = extras;
        this.bodyText = bodyText;
        this.language = language;
    }

    /** Queue order: the offer that arrived first comes first. */
    @Override
    public int compareTo(BookingEntry other) {
        return Long.compare(receivedAtMs, other.receivedAtMs);
    }
}
