package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** Kotlin's NoWhenBranchMatchedException, thrown when a when over an enum meets a value it lacks. */
public final class UnexpectedBranchException extends NoWhenBranchMatchedException {
    public UnexpectedBranchException(int unused) {
        super();
    }
}
