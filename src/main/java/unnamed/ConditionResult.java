package unnamed;

import java.util.List;

/**
 * Outcome of checking a list of conditions: whether all matched, and the ids of those that did not.
 */
public final class ConditionResult {
    public final List failedIds;
    public final boolean passed;

    public ConditionResult(List failedIds, boolean passed) {
        this.failedIds = failedIds;
        this.passed = passed;
    }
}
