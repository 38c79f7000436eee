package unnamed;

/** The outcome of uploading a session's files; UploadFailure is the failed one. */
public abstract class UploadResult {
}
