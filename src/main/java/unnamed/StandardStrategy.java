package unnamed;

/**
 * The standard strategy that SdkHelpers.createStrategy selects for every type but 1. Like the
 * serial kinds, it is a named marker: it prints as its own name.
 */
public final class StandardStrategy extends SdkHelpers {
    public StandardStrategy() {
        super(18);
    }
}
