package unnamed;

/** The session starter of the session scope, with the repository whose state tells if a session runs. */
public final class SessionStarterImpl {
    public final Repository sessionRepository;

    public SessionStarterImpl(Repository sessionRepository) {
        this.sessionRepository = sessionRepository;
    }
}
