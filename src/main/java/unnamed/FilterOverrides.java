package unnamed;

/**
 * Switches set by the control events UXCam_IgnoreDataFilters and UXCam_IgnoreVideoFilters: whether the
 * session's data filters and video filters are to be ignored.
 */
public final class FilterOverrides {
    public volatile boolean ignoreData;
    public volatile boolean ignoreVideo;
}
