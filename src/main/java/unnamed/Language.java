package unnamed;

/**
 * The languages the ride-offer texts come in. {@code code} is the value stored under the
 * "language_code" preference and sent by Dart.
 */
public enum Language {
    EN("en"),
    BN("bn"),
    HI("hi");

    public static final EnumEntriesList entries = new EnumEntriesList(values());

    public final String code;

    Language(String code) {
        this.code = code;
    }
}
