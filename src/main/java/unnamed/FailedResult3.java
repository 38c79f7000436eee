/*
 * Failure result that carries the final exception, with code Integer.MAX_VALUE. A null exception
 * is rejected.
 */
package unnamed;

public final class FailedResult3 extends CodedResult {
    public final Throwable exception;

    public FailedResult3(Throwable finalException) {
        super(Integer.MAX_VALUE);
        Preconditions.checkNotNull(finalException, "finalException");
        this.exception = finalException;
    }
}
