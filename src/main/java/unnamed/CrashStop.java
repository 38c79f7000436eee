package unnamed;

/**
 * Where the stop of a session that the crash handler ends comes from (SessionUtils.endSession): a
 * crash when crash data came with it. A session stopped before it runs records TECH_FAULT.
 */
public final class CrashStop extends StopOrigin {
    public final String crashData;

    public CrashStop(String crashData) {
        this.crashData = crashData;
    }

    @Override
    public boolean isCrashed() {
        return crashData.length() != 0;
    }

    @Override
    public CancelReason stopReason() {
        return CancelReason.TECH_FAULT;
    }
}
