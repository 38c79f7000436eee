/*
 * Value type for a skip outcome that carries a non-null reason. Equality and hash depend only on
 * the reason.
 */
package unnamed;

public final class SkippedResult2 extends Checks {
    public final String reason;

    public SkippedResult2(String reason) {
        super(0);
        Checks.checkNotNullParameter(reason, "reason");
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SkippedResult2)) {
            return false;
        }
        SkippedResult2 skippedResult2 = (SkippedResult2) obj;
        if (!Checks.areEqual(this.reason, skippedResult2.reason)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        // Builds the text with the reason inside parentheses, so the reason "busy" gives
        // "Skipped(reason=busy)".
        return StringFormatter.appendAndBuild(new StringBuilder("Skipped(reason="), this.reason, ')');
    }
}
