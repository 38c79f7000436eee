package unnamed;

/** LifecycleManager.requestServiceStart refused the service start; message says why. */
public final class ServiceStartRejected extends ServiceStartResult {
    public final String message;

    public ServiceStartRejected(String message) {
        Preconditions.checkNotNullParameter(message, "message");
        this.message = message;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ServiceStartRejected)) {
            return false;
        }
        return Preconditions.areEqual(this.message, ((ServiceStartRejected) other).message);
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return "Rejected(message=" + this.message + ")";
    }
}
