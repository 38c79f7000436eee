/*
 * Runs one of two teardown steps chosen by kind. Kind 0 releases one reference to a
 * ServiceConnector under its lock and unbinds only when no reference remains. Any other kind
 * detaches the death recipient from the service of a ServiceHolder's connector and marks that
 * connector unbound.
 */
package unnamed;

public final class ServiceUnbindTask extends TaskRunnable2 {
    public final int kind;
    public final Object target;

    public ServiceUnbindTask(Object target, int kind) {
        super();

        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            case 0: {
                ServiceConnector connection = (ServiceConnector) this.target;
                synchronized (connection.lock){

                    int refCounter = connection.refCount.get();

                    // Only a positive count is decremented. A count of 2 becomes 1 and the binding
                    // stays open; a count of 1 becomes 0, and a count already at 0 falls straight
                    // through, both leading to unbinding.
                    if (refCounter > 0 && connection.refCount.decrementAndGet() > 0) {
                        connection.logger.logDebug("Leaving the connection open for other ongoing calls.");
                    } else {
                        if (connection.service != null) {
                            connection.logger.logDebug("Unbind from service.");
                            connection.context.unbindService(connection.connection);
                            connection.bound = false;
                            connection.service = null;
                            connection.connection = null;
                        }

                        // cleanup runs even when no service was bound.
                        connection.cleanup();
                    }

                    return;
                }
            }
            default: {
                ServiceHolder serviceHolder = (ServiceHolder) this.target;

                ServiceConnector serviceConnector = (ServiceConnector) serviceHolder.connector;
                serviceConnector.logger.logDebug("unlinkToDeath");
                // Runs outside the connector's lock and requires service to be non-null.
                serviceConnector.service.asBinder().unlinkToDeath(serviceConnector.deathRecipient, 0);
                serviceConnector.service = null;
                serviceConnector.bound = false;
                return;
            }
        }
    }
}
