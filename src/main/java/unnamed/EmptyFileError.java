package unnamed;

/**
 * The encoder finished without writing any frame, so the video file would be empty.
 */
public final class EmptyFileError extends Exception {
    public EmptyFileError() {
        super("No frames were encoded; the video file is empty");
    }
}
