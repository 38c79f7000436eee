/*
 * Wraps the error info for a removal and prints it as Removed[reason].
 */
package unnamed;

public final class RemovedResult {
    public final ErrorInfo reason;

    public RemovedResult(ErrorInfo reason) {
        this.reason = reason;
    }

    @Override
    public final String toString() {
        return "Removed[" + this.reason + "]";
    }
}
