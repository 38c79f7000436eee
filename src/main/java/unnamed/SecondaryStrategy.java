package unnamed;

/**
 * The secondary strategy that SdkHelpers.createStrategy selects for type 1. Like the
 * serial kinds, it is a named marker: it prints as its own name.
 */
public final class SecondaryStrategy extends SdkHelpers {
    public SecondaryStrategy() {
        super(18);
    }
}
