package unnamed;

/**
 * What LifecycleManager.requestServiceStart answers: GrantedLease with the lease to acknowledge,
 * or ServiceStartRejected with the reason.
 */
public abstract class ServiceStartResult {
}
