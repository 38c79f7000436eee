package unnamed;

/**
 * An outcome that is not a success: a screen tag that was skipped or refused (status says why and
 * message explains it), and the base of an upload's SuccessResult.
 */
public class FetchResult extends ViewUtils2 {
    public final TagStatus status;
    public final String message;

    protected FetchResult() {
        this.status = null;
        this.message = null;
    }

    public FetchResult(TagStatus status, String message) {
        Preconditions.checkNotNullParameter(status, "status");
        Preconditions.checkNotNullParameter(message, "message");
        this.status = status;
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        FetchResult that = (FetchResult) other;
        return this.status == that.status && Preconditions.areEqual(this.message, that.message);
    }

    @Override
    public int hashCode() {
        return (this.status == null ? 0 : this.status.hashCode()) * 31 + (this.message == null ? 0 : this.message.hashCode());
    }

    @Override
    public String toString() {
        return "Skipped(status=" + this.status + ", message=" + this.message + ")";
    }
}
