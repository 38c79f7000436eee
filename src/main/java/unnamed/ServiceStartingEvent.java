/*
 * An event marking a service start for one RecorderConfig session, with equality and hash taken
 * straight from that session.
 */
package unnamed;

public final class ServiceStartingEvent extends LifecycleState2 {
    public final RecorderConfig session;

    public ServiceStartingEvent(final RecorderConfig session) {
        this.session = session;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof ServiceStartingEvent)) return false;
        final ServiceStartingEvent other = (ServiceStartingEvent) o;
        if (!Checks.equal(session, other.session)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Both this and toString dereference session, so they fail with NullPointerException on a
        // null one.
        final int result = session.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        // Prints the session id, not session itself.
        return StringFormatter.joinWithChar(new StringBuilder("ServiceStarting(session="), session.localSessionId, ')');
    }
}
