package unnamed;

/**
 * A capture that stopped at one of its stages (scene eligibility, idle skip, redaction, ...).
 */
public class CaptureStageException extends Exception {
    public CaptureStageException(String message) {
        super(message);
    }
}
