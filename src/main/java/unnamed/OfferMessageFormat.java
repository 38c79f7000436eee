package unnamed;

import kotlin.text.Regex;

/**
 * Splits a failure message into its first sentence (group 1, without its closing mark: ".", "!",
 * "?" or the danda that ends Bengali and Hindi sentences) and the rest (group 2).
 */
public final class OfferMessageFormat {
    public static final Regex SEGMENT_SPLITTER = new Regex("(?s)^(.*?)[.!?\u0964]\\s+(.+)$");

    private OfferMessageFormat() {
    }
}
