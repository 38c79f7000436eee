/*
 * Failure variant of OperationResult that carries only a reason string. Equality and hash come
 * from that reason alone, so two failures with the same text are interchangeable, and toString
 * renders it as Failed(reason=...).
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class FailedResult2 implements OperationResult {

    @NotNull
    public final String reason;

    public FailedResult2(@NotNull String reason) {
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FailedResult2)) return false;
        FailedResult2 that = (FailedResult2) other;
        if (!Preconditions.areEqual(this.reason, that.reason)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @NotNull
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Failed(reason=");
        return StringFormatter.appendValue(sb, this.reason, ')');
    }
}
