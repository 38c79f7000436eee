package unnamed;

/**
 * Upload scheduling state shared by the uploaders: the time of the last successful file upload.
 */
public final class UploadScheduler {
    public static volatile long lastSuccessMillis;

    public static void onUploadSucceeded() {
        lastSuccessMillis = System.currentTimeMillis();
    }
}
