package unnamed;

/** Wait for the pending throttle to resolve. */
public final class WaitAction extends FinalResult {
    public static final WaitAction INSTANCE = new WaitAction();

    private WaitAction() {
    }

    @Override
    public String toString() {
        return "WaitAction";
    }
}
