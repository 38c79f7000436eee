package unnamed;

/**
 * Told of a print job's outcome: onResult when the job completed, was cancelled or failed
 * (error is null unless it failed), handle when rastering ended (error is null on success),
 * onPageRasterized with each rastered page's ARGB_8888 pixels.
 */
public interface PrintResultListener {
    void onResult(CrashReporter job, boolean completed, String error);

    void handle(CrashReporter job, String error);

    void onPageRasterized(CrashReporter job, byte[] image, int width, int height);
}
