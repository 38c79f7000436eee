package unnamed;

import java.io.File;

/** Runs the uploads of recorded sessions. */
public class UploadExecutor {
    /** Uploads file of request (of the given kind) through action; the UploadResult, or COROUTINE_SUSPENDED. */
    public static Object upload(UploadExecutor executor, UploadStep step, SessionRequest2 request, UploadAction action,
            File file, ArtifactKind kind, DebitRecord tracker, Continuation4 continuation) {
        return action.upload(step, request, file, kind, tracker, continuation);
    }

    /** The outcome of an upload, handed back to the caller. */
    public static Object handleResult(UploadExecutor executor, UploadResult result, DebitRecord tracker) {
        return result;
    }
}
