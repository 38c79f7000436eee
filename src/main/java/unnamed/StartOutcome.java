package unnamed;

/**
 * A start that ended under the state mutex, with its result.
 */
public final class StartOutcome extends StartDecision {
    public final StartResult result;

    public StartOutcome(StartResult result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "StartOutcome(result=" + result + ")";
    }
}
