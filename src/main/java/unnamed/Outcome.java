package unnamed;

/**
 * Result of an eligibility check: Eligible, or a FailureResult with its code and attempts.
 */
public interface Outcome {
}
