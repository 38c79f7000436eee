package unnamed;

/**
 * What SessionController.startSession2 decides under the state mutex: a finished StartOutcome, or
 * a StartPlan to verify after the mutex is released.
 */
public abstract sealed class StartDecision permits StartOutcome, StartPlan {
}
