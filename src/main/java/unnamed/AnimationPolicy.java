package unnamed;

/**
 * How the keyboard overlay follows the keyboard.
 */
public enum AnimationPolicy {
    ANIMATED
}
