package unnamed;

/**
 * Angle checks of the swipe direction, in degrees.
 */
public final class AngleUtils {
    private AngleUtils() {
    }

    /** True when angle lies within [min, max], ends included. */
    public static boolean isInRange(double angle, float min, float max) {
        return angle >= min && angle <= max;
    }
}
