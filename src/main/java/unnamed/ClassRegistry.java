package unnamed;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Factory of the transport runtime's scheduler (BackendExecutor): its executor, backend registry,
 * work scheduler, event store and guard come from the providers.
 */
public final class ClassRegistry implements Marker2 {
    public final Provider executorProvider;
    public final Provider backendRegistryProvider;
    public final Provider workSchedulerProvider;
    public final Provider eventStoreProvider;
    public final Provider guardProvider;

    public ClassRegistry(Provider executorProvider, Provider backendRegistryProvider, Provider workSchedulerProvider, Provider eventStoreProvider, Provider guardProvider) {
        this.executorProvider = executorProvider;
        this.backendRegistryProvider = backendRegistryProvider;
        this.workSchedulerProvider = workSchedulerProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.guardProvider = guardProvider;
    }

    @Override
    public Object get() {
        return new BackendExecutor((Executor) this.executorProvider.get(), (TransportBackendRegistry) this.backendRegistryProvider.get(), (ExistingUploadHandler) this.workSchedulerProvider.get(), (EventStore) this.eventStoreProvider.get(), (Executor2) this.guardProvider.get());
    }
}
