package unnamed;

/**
 * Whether a ride offer needs a plan before it can be accepted: not at all, a first plan (START)
 * or a renewal (RENEW). Set from the offer's subscriptionRequired and subscriptionReason.
 */
public enum PlanGate {
    NONE,
    START,
    RENEW
}
