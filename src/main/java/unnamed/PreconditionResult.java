package unnamed;

/**
 * How a phase of the session start ended. Started: the session is running. ActivityNotRunning: no
 * activity could run the activity phase, or the session did not reach running (a later resume may
 * retry). A PreconditionResult2 is a failure that cancels the session; AlreadyInProgress3 a start
 * that is already going on.
 */
public abstract class PreconditionResult {
    public static final PreconditionResult Started = new Outcome("Started");
    public static final PreconditionResult ActivityNotRunning = new Outcome("ActivityNotRunning");

    protected PreconditionResult() {
    }

    private static final class Outcome extends PreconditionResult {
        private final String name;

        Outcome(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }
}
