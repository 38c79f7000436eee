package unnamed;

/**
 * Run under the guard when there is no network: schedules the next upload attempt of the context
 * with the work scheduler instead of uploading now.
 */
public final class DeferredUploadTask implements ResultProvider3 {
    public final Uploader uploader;
    public final TransportContext transportContext;
    public final int attemptNumber;

    public DeferredUploadTask(Uploader uploader, TransportContext transportContext, int attemptNumber) {
        this.uploader = uploader;
        this.transportContext = transportContext;
        this.attemptNumber = attemptNumber;
    }

    @Override
    public Object getValue() {
        ((ExistingUploadHandler) this.uploader.scheduler).schedule(this.transportContext, this.attemptNumber + 1, false);
        return null;
    }
}
