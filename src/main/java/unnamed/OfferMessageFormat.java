package unnamed;

import kotlin.text.Regex;

/** Splits a failure message into its first sentence (group 1) and the rest (group 2). */
public final class OfferMessageFormat {
    public static final Regex SEGMENT_SPLITTER = new Regex("(?s)^(.*?[.!?:])\\s+(.+)$");

    private OfferMessageFormat() {
    }
}
