/*
 * An immutable record of a backend session id, a stage and two recorded-on-device counts, with
 * value equality, hashing and text. The mask constructor builds a REVERIFY record with zero
 * counts. needsReverify is true only in the REVERIFY stage when the id is null or empty.
 */
package unnamed;

public final class SessionInfo2 {
    public final String backendSessionId;
    public final SessionState2 sessionStage;
    public final int sessionsRecordedOnDevice;
    public final int videosRecordedOnDevice;

    // Bit 0 of mask selects the default (null) backend session id.
    public SessionInfo2(String backendSessionId, int mask) {
        // Only bit 0 is tested: mask 1 or 3 drops the given id, while mask 0 or 2 keeps it.
        this((mask & 1) != 0 ? null : backendSessionId, SessionState2.REVERIFY, 0, 0);
    }

    public SessionInfo2(String backendSessionId, SessionState2 sessionStage, int sessionsRecordedOnDevice, int videosRecordedOnDevice) {
        this.backendSessionId = backendSessionId;
        this.sessionStage = sessionStage;
        this.sessionsRecordedOnDevice = sessionsRecordedOnDevice;
        this.videosRecordedOnDevice = videosRecordedOnDevice;
    }

    public final boolean needsReverify() {
        // Null and empty ids both count as missing; any other id, even one made of spaces, makes
        // this false.
        return this.sessionStage == SessionState2.REVERIFY &&
                (this.backendSessionId == null
                        || this.backendSessionId.length() == 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof SessionInfo2)) {
                return false;
            }

            // All four fields must match, and the stage is compared by reference.
            if (!Preconditions.areEqual(this.backendSessionId, ((SessionInfo2)other).backendSessionId)
                    || this.sessionStage != ((SessionInfo2)other).sessionStage
                    || this.sessionsRecordedOnDevice != ((SessionInfo2)other).sessionsRecordedOnDevice
                    || this.videosRecordedOnDevice != ((SessionInfo2)other).videosRecordedOnDevice) {
                return false;
            }

        }

        return true;
    }

    @Override
    public final int hashCode() {
        int result = backendSessionId == null ? 0 : backendSessionId.hashCode();
        result *= 31;
        // The fields are folded in a fixed order: the id hash times 31, then the stage, then the
        // two counts, all through mixInt.
        result = FileUtils.mixInt(0, FileUtils.mixInt(0, (sessionStage.hashCode() + result) * 31));
        result = FileUtils.mixInt(sessionsRecordedOnDevice, result);
        return Integer.hashCode(videosRecordedOnDevice) + result;
    }

    @Override
    public final String toString() {
        // The text always shows pending counts of 0, which this record does not store.
        StringBuilder builder = new StringBuilder("SessionInfo(backendSessionId=").append(backendSessionId).append(", sessionStage=").append(sessionStage).append(", sessionsPendingOnDevice=0, videosPendingOnDevice=0, sessionsRecordedOnDevice=").append(sessionsRecordedOnDevice).append(", videosRecordedOnDevice=");
        return StringFormatter.appendValue(builder, videosRecordedOnDevice, ')');
    }
}
