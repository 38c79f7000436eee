package unnamed;

/**
 * Thrown by a switch over an enum ordinal that met a value it has no branch for.
 */
public final class NoMatchingBranchException extends RuntimeException {
    public NoMatchingBranchException(int kind) {
        super("No branch matches the value");
    }
}
