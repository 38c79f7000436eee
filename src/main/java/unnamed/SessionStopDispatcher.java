package unnamed;

/** The dispatcher of session stop requests, named in the log when the stop queue refuses one. */
public final class SessionStopDispatcher {
    public static final SessionStopDispatcher INSTANCE = new SessionStopDispatcher();

    private SessionStopDispatcher() {
    }

    @Override
    public String toString() {
        return "SessionStopDispatcher";
    }
}
