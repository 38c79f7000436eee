/*
 * Wraps a non-null Throwable as a serializable failure value whose equality, hash code and text
 * all follow the wrapped exception.
 */
package unnamed;

import java.io.Serializable;

public final class FailureResult2 implements Serializable {
    public final Throwable exception;

    public FailureResult2(Throwable exception) {
        // Null is rejected here, so hashCode can call exception.hashCode() without a null check.
        Preconditions.checkNotNull(exception, "exception");
        this.exception = exception;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof FailureResult2)
                || !Preconditions.areEqual(this.exception, ((FailureResult2) other).exception)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.exception.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure(" + this.exception + ')';
    }
}
