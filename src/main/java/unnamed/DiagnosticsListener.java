package unnamed;

/**
 * Receives the profile installer's diagnostic notice, and answers a corrupt stored file with the
 * value to use in its place.
 */
public interface DiagnosticsListener {
    void onDiagnostic();

    Object handleCorruption(androidx.datastore.core.CorruptionException exception);
}
