package unnamed;

/**
 * Thrown when two elements of a serial descriptor claim the same alternative name.
 */
public final class DuplicateNameException extends IllegalArgumentException {
    public DuplicateNameException(String message) {
        super(message);
    }
}
