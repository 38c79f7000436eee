package unnamed;

/**
 * What made a cancel through CancelGateway happen; CancelGateway.mapToCancelEventType maps each
 * kind to its CancelReason, so the kinds are closed here.
 */
public abstract sealed class TransitionBase permits PrefixKindApiTransition, DataFilterTransition, BackgroundTransition,
        TechFaultTransition, NoOpTransition {
}
