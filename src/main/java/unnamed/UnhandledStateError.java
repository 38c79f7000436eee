package unnamed;

import kotlin.NoWhenBranchMatchedException;

/**
 * Thrown where a branch on a closed set of kinds meets a value it does not know.
 */
public final class UnhandledStateError extends NoWhenBranchMatchedException {
    public UnhandledStateError(int kind) {
        super();
    }
}
