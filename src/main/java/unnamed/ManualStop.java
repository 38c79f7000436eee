package unnamed;

/**
 * A stop asked for by the app (the SDK's caller ends its session): the session is finished and
 * uploaded.
 */
public final class ManualStop extends StopOrigin {
    @Override
    public CancelReason stopReason() {
        return CancelReason.API_CALL;
    }
}
