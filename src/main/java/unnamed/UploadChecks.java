package unnamed;

/**
 * Checks on an upload record before the cancel step claims it.
 */
public final class UploadChecks {
    private UploadChecks() {
    }

    /**
     * A record is busy while its status is 3 (in progress) or its id is blocked, the same test the
     * cancel retry makes before it schedules.
     */
    public static boolean isActive(UploadSession session) {
        return UploadSession.parseStatusCode(session.status) == 3 || SessionBlocklist.isBlocked(session);
    }
}
