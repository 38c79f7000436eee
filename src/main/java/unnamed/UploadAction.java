package unnamed;

import java.io.File;

/** Sends one file of a session for an upload step. */
public interface UploadAction {
    /** The UploadResult, or COROUTINE_SUSPENDED until continuation gets it. */
    Object upload(UploadStep step, SessionRequest2 request, File file, ArtifactKind kind, DebitRecord tracker, Continuation4 continuation);
}
