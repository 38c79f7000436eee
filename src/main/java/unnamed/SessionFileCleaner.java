package unnamed;

/**
 * Cleans up the files of a session (BackgroundTaskCoroutine kind 10): each file goes to the
 * handler when FileHandlingPolicy is enabled, else it is deleted.
 */
public final class SessionFileCleaner {
    public final FileHandler handler;

    public SessionFileCleaner(FileHandler handler) {
        this.handler = handler;
    }
}
