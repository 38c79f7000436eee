package unnamed;

/**
 * The session manager's UI-side controller, made on first use by SessionManager2.currentSessionUi().
 */
public final class SessionUiController {
    public final SessionManager2 manager;

    public SessionUiController(SessionManager2 manager) {
        this.manager = manager;
    }
}
