/*
 * Holds the user-facing texts of a ride request in three languages and picks one set by language
 * code. A static initializer builds a Callback of 22 strings for each of EN, BN and HI, pairs each
 * one with its Language, and turns the pairs into the map stored in localizations.
 * fromLanguageCode scans Language.entries for an entry whose code equals the argument and reads
 * that language's Callback from the map, using EN when nothing matches. The map is filled once at
 * class initialization, so it exists before any lookup can run.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public abstract class RideRequestStrings {
    /**
     * Typed as Object but holds the map built at the end of the static block. fromLanguageCode
     * casts it to Map, so whatever MapUtils.mapOfPairs returns must be a Map, or every lookup
     * fails with a ClassCastException.
     */
    public static final Object localizations;

    /**
     * The class is abstract, so the single instance is an empty anonymous subclass. All shown
     * behaviour is static, and because static initializers run in source order, this instance is
     * created before the static block fills localizations.
     */
    public static final RideRequestStrings INSTANCE = new RideRequestStrings() {};

    static {
        // Exactly three slots, one per language. Adding a language means growing this array and
        // storing a new pair; otherwise the added Callback never reaches the map.
        ObjectPair[] pairs = new ObjectPair[3];
        // The order of these arguments fixes which constructor slot holds which text. There are
        // nine full sentences (Accept, Decline, the new-request heading and six outcome or error
        // messages), then five short labels, the kilometre and metre units, the distance suffix
        // and a "+{count} more" overflow counter, the alarm mute pair, and two plan prompts: 22
        // strings in all.
        Callback callback = new Callback(
                "Accept",
                "Decline",
                "Hey! You got a new Ride request",
                "Taken by another captain. This request was accepted while you were deciding.",
                "Request expired. No one responded in time. The rider was asked to book again.",
                "Passenger cancelled the ride",
                "Can't accept this request. Your subscription or daily ride limit is blocking new requests right now.",
                "You're already on a trip. Finish your current ride before accepting a new request.",
                "Couldn't connect. Check your network and try again from the app.",

                "Open app",
                "Nearby",
                "Destination",
                "New request",
                "Accepting\u2026",

                "km",
                "m",

                "away",
                "+{count} more",

                "Mute alarm",
                "Alarm muted",

                "Start a plan to take rides",
                "Renew to take this ride"
        );
        // Each set is paired with its Language constant, so the map is keyed by enum value rather
        // than by code string.
        pairs[0] = new ObjectPair(Language.EN, callback);

        // Bengali set written as Unicode escapes. It passes 22 arguments in the same grouping as
        // the English call (nine, five, two, two, two, two), so each argument fills the
        // constructor slot that the English argument at the same position fills.
        Callback bn = new Callback(
                "\u0997\u09cd\u09b0\u09b9\u09a3 \u0995\u09b0\u09c1\u09a8",
                "\u09aa\u09cd\u09b0\u09a4\u09cd\u09af\u09be\u0996\u09cd\u09af\u09be\u09a8", // decline
                "\u09a8\u09a4\u09c1\u09a8 \u09b0\u09be\u0987\u09a1\u09c7\u09b0 \u0985\u09a8\u09c1\u09b0\u09cb\u09a7 \u098f\u09b8\u09c7\u099b\u09c7!",
                "\u0985\u09a8\u09cd\u09af \u0995\u09cd\u09af\u09be\u09aa\u09cd\u099f\u09c7\u09a8 \u0997\u09cd\u09b0\u09b9\u09a3 \u0995\u09b0\u09c7\u099b\u09c7\u09a8\u0964 \u0986\u09aa\u09a8\u09bf \u09b8\u09bf\u09a6\u09cd\u09a7\u09be\u09a8\u09cd\u09a4 \u09a8\u09c7\u0993\u09af\u09bc\u09be\u09b0 \u09b8\u09ae\u09af\u09bc \u098f\u099f\u09bf \u0997\u09cd\u09b0\u09b9\u09a3 \u0995\u09b0\u09be \u09b9\u09af\u09bc\u09c7 \u0997\u09c7\u099b\u09c7\u0964",
                "\u0985\u09a8\u09c1\u09b0\u09cb\u09a7\u09c7\u09b0 \u09ae\u09c7\u09af\u09bc\u09be\u09a6 \u09b6\u09c7\u09b7\u0964 \u09b8\u09ae\u09af\u09bc\u09ae\u09a4\u09cb \u0995\u09c7\u0989 \u09b8\u09be\u09a1\u09bc\u09be \u09a6\u09c7\u09a8\u09a8\u09bf\u0964 \u09af\u09be\u09a4\u09cd\u09b0\u09c0\u0995\u09c7 \u0986\u09ac\u09be\u09b0 \u09ac\u09c1\u0995 \u0995\u09b0\u09a4\u09c7 \u09ac\u09b2\u09be \u09b9\u09af\u09bc\u09c7\u099b\u09c7\u0964",
                "\u09af\u09be\u09a4\u09cd\u09b0\u09c0 \u09b0\u09be\u0987\u09a1\u099f\u09bf \u09ac\u09be\u09a4\u09bf\u09b2 \u0995\u09b0\u09c7\u099b\u09c7\u09a8",
                "\u098f\u0987 \u0985\u09a8\u09c1\u09b0\u09cb\u09a7 \u0997\u09cd\u09b0\u09b9\u09a3 \u0995\u09b0\u09be \u09af\u09be\u099a\u09cd\u099b\u09c7 \u09a8\u09be\u0964 \u0986\u09aa\u09a8\u09be\u09b0 \u09b8\u09be\u09ac\u09b8\u09cd\u0995\u09cd\u09b0\u09bf\u09aa\u09b6\u09a8 \u09ac\u09be \u09a6\u09c8\u09a8\u09bf\u0995 \u09b0\u09be\u0987\u09a1 \u09b8\u09c0\u09ae\u09be \u09a8\u09a4\u09c1\u09a8 \u0985\u09a8\u09c1\u09b0\u09cb\u09a7 \u0986\u099f\u0995\u09c7 \u09a6\u09bf\u099a\u09cd\u099b\u09c7\u0964",
                "\u0986\u09aa\u09a8\u09bf \u0987\u09a4\u09bf\u09ae\u09a7\u09cd\u09af\u09c7 \u098f\u0995\u099f\u09bf \u099f\u09cd\u09b0\u09bf\u09aa\u09c7 \u0986\u099b\u09c7\u09a8\u0964 \u09a8\u09a4\u09c1\u09a8 \u0985\u09a8\u09c1\u09b0\u09cb\u09a7 \u0997\u09cd\u09b0\u09b9\u09a3 \u0995\u09b0\u09be\u09b0 \u0986\u0997\u09c7 \u09ac\u09b0\u09cd\u09a4\u09ae\u09be\u09a8 \u09b0\u09be\u0987\u09a1 \u09b6\u09c7\u09b7 \u0995\u09b0\u09c1\u09a8\u0964",
                "\u09b8\u0982\u09af\u09cb\u0997 \u0995\u09b0\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf\u0964 \u0986\u09aa\u09a8\u09be\u09b0 \u09a8\u09c7\u099f\u0993\u09af\u09bc\u09be\u09b0\u09cd\u0995 \u09aa\u09b0\u09c0\u0995\u09cd\u09b7\u09be \u0995\u09b0\u09c7 \u0985\u09cd\u09af\u09be\u09aa \u09a5\u09c7\u0995\u09c7 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964",

                "\u0985\u09cd\u09af\u09be\u09aa \u0996\u09c1\u09b2\u09c1\u09a8",
                "\u0995\u09be\u099b\u09be\u0995\u09be\u099b\u09bf",
                "\u0997\u09a8\u09cd\u09a4\u09ac\u09cd\u09af",
                "\u09a8\u09a4\u09c1\u09a8 \u0985\u09a8\u09c1\u09b0\u09cb\u09a7",
                "\u0997\u09cd\u09b0\u09b9\u09a3 \u0995\u09b0\u09be \u09b9\u099a\u09cd\u099b\u09c7\u2026",

                "\u0995\u09bf\u09ae\u09bf",
                "\u09ae\u09bf",

                "\u09a6\u09c2\u09b0\u09c7",
                "+{count}\u099f\u09bf \u0986\u09b0\u0993",

                "\u0985\u09cd\u09af\u09be\u09b2\u09be\u09b0\u09cd\u09ae \u09ac\u09a8\u09cd\u09a7 \u0995\u09b0\u09c1\u09a8",
                "\u0985\u09cd\u09af\u09be\u09b2\u09be\u09b0\u09cd\u09ae \u09ac\u09a8\u09cd\u09a7 \u09b9\u09af\u09bc\u09c7\u099b\u09c7",

                "\u09b0\u09be\u0987\u09a1 \u09a8\u09bf\u09a4\u09c7 \u098f\u0995\u099f\u09bf \u09aa\u09cd\u09b2\u09cd\u09af\u09be\u09a8 \u09b6\u09c1\u09b0\u09c1 \u0995\u09b0\u09c1\u09a8",
                "\u098f\u0987 \u09b0\u09be\u0987\u09a1 \u09a8\u09bf\u09a4\u09c7 \u09aa\u09cd\u09b2\u09cd\u09af\u09be\u09a8 \u09a8\u09ac\u09be\u09af\u09bc\u09a8 \u0995\u09b0\u09c1\u09a8"
        );
        pairs[1] = new ObjectPair(Language.BN, bn);

        // Hindi set, also 22 escaped arguments in the same grouping. Like the other two sets, it
        // keeps the literal {count} token in its overflow string, so any replacement of that token
        // applies the same way in all three languages.
        Callback hi = new Callback(
                "\u0938\u094d\u0935\u0940\u0915\u093e\u0930",
                "\u0905\u0938\u094d\u0935\u0940\u0915\u093e\u0930", // decline
                "\u0939\u0947! \u0906\u092a\u0915\u094b \u0928\u0908 \u0930\u093e\u0907\u0921 \u0930\u093f\u0915\u094d\u0935\u0947\u0938\u094d\u091f \u092e\u093f\u0932\u0940 \u0939\u0948",
                "\u0926\u0942\u0938\u0930\u0947 \u0915\u0948\u092a\u094d\u091f\u0928 \u0928\u0947 \u0938\u094d\u0935\u0940\u0915\u093e\u0930 \u0915\u0930 \u0932\u093f\u092f\u093e\u0964 \u0906\u092a\u0915\u0947 \u0928\u093f\u0930\u094d\u0923\u092f \u0915\u0947 \u0926\u094c\u0930\u093e\u0928 \u092f\u0939 \u0930\u093f\u0915\u094d\u0935\u0947\u0938\u094d\u091f \u0938\u094d\u0935\u0940\u0915\u093e\u0930 \u0915\u0930 \u0932\u0940 \u0917\u0908\u0964",
                "\u0930\u093f\u0915\u094d\u0935\u0947\u0938\u094d\u091f \u0938\u092e\u093e\u092a\u094d\u0924 \u0939\u094b \u0917\u0908\u0964 \u0938\u092e\u092f \u092a\u0930 \u0915\u093f\u0938\u0940 \u0928\u0947 \u091c\u0935\u093e\u092c \u0928\u0939\u0940\u0902 \u0926\u093f\u092f\u093e\u0964 \u0930\u093e\u0907\u0921\u0930 \u0915\u094b \u0926\u094b\u092c\u093e\u0930\u093e \u092c\u0941\u0915 \u0915\u0930\u0928\u0947 \u0915\u094b \u0915\u0939\u093e \u0917\u092f\u093e\u0964",
                "\u092f\u093e\u0924\u094d\u0930\u0940 \u0928\u0947 \u0938\u0935\u093e\u0930\u0940 \u0930\u0926\u094d\u0926 \u0915\u0930 \u0926\u0940",
                "\u092f\u0939 \u0930\u093f\u0915\u094d\u0935\u0947\u0938\u094d\u091f \u0938\u094d\u0935\u0940\u0915\u093e\u0930 \u0928\u0939\u0940\u0902 \u0915\u0940 \u091c\u093e \u0938\u0915\u0924\u0940\u0964 \u0906\u092a\u0915\u093e \u0938\u092c\u094d\u0938\u0915\u094d\u0930\u093f\u092a\u094d\u0936\u0928 \u092f\u093e \u0926\u0948\u0928\u093f\u0915 \u0930\u093e\u0907\u0921 \u0938\u0940\u092e\u093e \u0928\u0908 \u0930\u093f\u0915\u094d\u0935\u0947\u0938\u094d\u091f \u0915\u094b \u0930\u094b\u0915 \u0930\u0939\u0940 \u0939\u0948\u0964",
                "\u0906\u092a \u092a\u0939\u0932\u0947 \u0938\u0947 \u0939\u0940 \u090f\u0915 \u091f\u094d\u0930\u093f\u092a \u092a\u0930 \u0939\u0948\u0902\u0964 \u0928\u0908 \u0930\u093f\u0915\u094d\u0935\u0947\u0938\u094d\u091f \u0938\u094d\u0935\u0940\u0915\u093e\u0930 \u0915\u0930\u0928\u0947 \u0938\u0947 \u092a\u0939\u0932\u0947 \u092e\u094c\u091c\u0942\u0926\u093e \u0930\u093e\u0907\u0921 \u092a\u0942\u0930\u0940 \u0915\u0930\u0947\u0902\u0964",
                "\u0915\u0928\u0947\u0915\u094d\u091f \u0928\u0939\u0940\u0902 \u0939\u094b \u0938\u0915\u093e\u0964 \u0905\u092a\u0928\u093e \u0928\u0947\u091f\u0935\u0930\u094d\u0915 \u091c\u093e\u0902\u091a\u0947\u0902 \u0914\u0930 \u0910\u092a \u0938\u0947 \u092b\u093f\u0930 \u0938\u0947 \u0915\u094b\u0936\u093f\u0936 \u0915\u0930\u0947\u0902\u0964",

                "\u0910\u092a \u0916\u094b\u0932\u0947\u0902",
                "\u0906\u0938-\u092a\u093e\u0938",
                "\u0917\u0902\u0924\u0935\u094d\u092f",
                "\u0928\u0908 \u0930\u093f\u0915\u094d\u0935\u0947\u0938\u094d\u091f",
                "\u0938\u094d\u0935\u0940\u0915\u093e\u0930 \u0915\u093f\u092f\u093e \u091c\u093e \u0930\u0939\u093e \u0939\u0948\u2026",

                "\u0915\u093f\u092e\u0940",
                "\u092e\u0940",

                "\u0926\u0942\u0930",
                "+{count} \u0914\u0930",

                "\u0905\u0932\u093e\u0930\u094d\u092e \u092c\u0902\u0926 \u0915\u0930\u0947\u0902",
                "\u0905\u0932\u093e\u0930\u094d\u092e \u092c\u0902\u0926 \u0939\u094b \u0917\u092f\u093e",

                "\u0930\u093e\u0907\u0921 \u0932\u0947\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u092a\u094d\u0932\u093e\u0928 \u0936\u0941\u0930\u0942 \u0915\u0930\u0947\u0902",
                "\u092f\u0939 \u0930\u093e\u0907\u0921 \u0932\u0947\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u092a\u094d\u0932\u093e\u0928 \u0930\u093f\u0928\u094d\u092f\u0942 \u0915\u0930\u0947\u0902"

        );
        pairs[2] = new ObjectPair(Language.HI, hi);

        // Runs only after all three slots are filled, so the map holds EN, BN and HI by the time
        // class initialization finishes and fromLanguageCode can run.
        localizations = MapUtils.mapOfPairs(pairs);
    }

    /**
     * Returns the Callback for the Language whose code equals the argument, or the EN set when no
     * entry matches. A null argument also gets EN, because equals(null) on a non-null code is
     * false. Only EN, BN and HI are keys, so a matched entry outside those three is looked up as
     * is, without the EN fallback.
     */
    public static Callback fromLanguageCode(String code) {
        Iterator iterator = Language.entries.iterator();
        Object candidate;
        // Linear scan: the loop stops with candidate on the first entry whose code matches, or
        // sets candidate to null and breaks once the iterator runs out. With an empty entries
        // list, candidate is null at once.
        do {
            if (!iterator.hasNext()) {
                candidate = null;
                break;
            }
            candidate = iterator.next();
        } while (!((Language) candidate).code.equals(code));
        Language language = (Language) candidate;

        Map map = (Map) localizations;
        // Example: a code carried by no entry leaves language null, so the key becomes EN and the
        // English set is returned.
        Language key = language == null ? Language.EN : language;


        return (Callback) MapUtils.getValue(map, key);
    }
}
