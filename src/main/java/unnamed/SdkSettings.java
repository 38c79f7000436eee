package unnamed;

/**
 * The SDK's settings, one per process. Its upload policy says which network a session upload
 * needs (SessionUploadScheduler reads it when it builds the upload request).
 */
public final class SdkSettings {
    private static final SdkSettings INSTANCE = new SdkSettings();

    public final UploadPolicy uploadPolicy = new UploadPolicy();

    public static SdkSettings getInstance() {
        return INSTANCE;
    }
}
