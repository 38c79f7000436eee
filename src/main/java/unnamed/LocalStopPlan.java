package unnamed;

/** Stop plan when the lifecycle had nothing to stop: only the local session is wound up. */
public final class LocalStopPlan extends ViewUtils2 {
    public final String localSessionId;

    public LocalStopPlan(String localSessionId) {
        Preconditions.checkNotNullParameter(localSessionId, "localSessionId");
        this.localSessionId = localSessionId;
    }

    @Override
    public final String getName2() {
        return this.localSessionId;
    }

    @Override
    public final String toString() {
        return "LocalStopPlan(localSessionId=" + this.localSessionId + ")";
    }
}
