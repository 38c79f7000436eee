/*
 * Result carrying a required skip reason and a required details string, both checked for null in
 * the constructor.
 */
package unnamed;

public final class Skipped extends ViewUtils2 {
    public final SkipReason reason;
    public final String details;

    public Skipped(SkipReason skipReason, String str) {
        Preconditions.checkNotNullParameter(skipReason, "reason");
        Preconditions.checkNotNullParameter(str, "details");
        this.reason = skipReason;
        this.details = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Skipped)) {
            return false;
        }
        Skipped skipped = (Skipped) obj;
        // The reason is compared with == rather than equals, so two distinct reason objects with
        // equal contents make the results unequal.
        return this.reason == skipped.reason && Preconditions.areEqual(this.details, skipped.details);
    }

    /**
     * The hash is the reason's hash times 31 plus the details hash, which stays consistent with
     * equals because identical reasons share a hash.
     */
    public final int hashCode() {
        return this.details.hashCode() + (this.reason.hashCode() * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Skipped(reason=");
        sb.append(this.reason);
        sb.append(", details=");
        return StringFormatter.appendStringAndClose(sb, this.details, ')');
    }
}
