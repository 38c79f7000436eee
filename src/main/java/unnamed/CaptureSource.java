package unnamed;

/**
 * How an occlusion region was set: by the app or automatically.
 */
public enum CaptureSource {
    MANUAL,
    AUTO
}
