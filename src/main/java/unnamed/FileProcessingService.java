package unnamed;

/** A file processor with the tracker of the files in work (BackgroundTaskCoroutine kind 12). */
public final class FileProcessingService {
    public final FileTracker tracker;
    public final FileProcessor processor;

    public FileProcessingService(FileTracker tracker, FileProcessor processor) {
        this.tracker = tracker;
        this.processor = processor;
    }
}
