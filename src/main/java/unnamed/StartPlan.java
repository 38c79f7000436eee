package unnamed;

/**
 * A registered start that still has to be verified. A queued plan has no identity yet; it gets one
 * once verification begins.
 */
public final class StartPlan extends StartDecision {
    public final SessionRequest request;
    public final String trigger;
    public final String appKey;
    public final SessionIdentity identity;
    public final String localId;
    public final boolean queued;

    public StartPlan(SessionRequest request, String trigger, String appKey, SessionIdentity identity, String localId, boolean queued) {
        this.request = request;
        this.trigger = trigger;
        this.appKey = appKey;
        this.identity = identity;
        this.localId = localId;
        this.queued = queued;
    }

    @Override
    public String toString() {
        return "StartPlan(request=" + request + ", trigger=" + trigger + ", localId=" + localId + ", queued=" + queued + ")";
    }
}
