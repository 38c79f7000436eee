package unnamed;

/** What one upload of a session has used up and how it ended; the upload code records into it. */
public final class DebitRecord {
}
