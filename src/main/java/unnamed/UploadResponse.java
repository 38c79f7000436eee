package unnamed;

/** The upload authorization of a session: ResponseSuccess with the upload tokens, or ErrorResponse. */
public abstract class UploadResponse {
}
