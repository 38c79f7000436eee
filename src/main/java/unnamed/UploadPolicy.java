package unnamed;

/**
 * Which network a session upload may use. With forceAnyNetwork or allowCellular any connection
 * will do; networkMode 1 asks for Wi-Fi, so the upload waits for an unmetered network unless the
 * device is on Wi-Fi when the request is built.
 */
public final class UploadPolicy {
    public boolean forceAnyNetwork;
    public boolean allowCellular;
    public int networkMode;
}
