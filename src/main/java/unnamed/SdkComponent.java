package unnamed;

/**
 * The part of the SDK that a step belongs to; DEFAULT is the session core.
 */
public enum SdkComponent {
    DEFAULT
}
