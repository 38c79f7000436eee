package unnamed;

/**
 * A parsed flag value: on ("1"), off (empty, "null" or "0"), or any other text (TextFlagValue).
 */
public class FlagValue {
    public static final FlagValue ENABLED = new FlagValue();
    public static final FlagValue DISABLED = new FlagValue();
}
