package unnamed;

/**
 * A task queued on SessionUploader's scheduler; kind picks what it does. Kind 2 (the upload
 * service's batch and offline commands) uploads every stored session, as UploadTask kind 1 does:
 * not the one being recorded.
 */
public final class ErrorReporter implements Runnable {
    public final Object target;
    public final int kind;

    public ErrorReporter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        new UploadTask((SessionUploader) this.target, 1).run();
    }
}
