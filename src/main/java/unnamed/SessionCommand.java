package unnamed;

/**
 * What SessionStopper decided to do with a stop request: run a stop plan (ExecuteAction), join a
 * stop already under way (JoinSessionState) or skip it (Skip).
 */
public abstract class SessionCommand {
    public SessionCommand() {
    }
}
