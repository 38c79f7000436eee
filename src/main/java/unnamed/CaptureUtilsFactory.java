package unnamed;

/**
 * The capture helper factory SessionTracker keeps in captureUtilsFactory.
 */
public final class CaptureUtilsFactory {
}
