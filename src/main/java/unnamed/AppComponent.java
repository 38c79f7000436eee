package unnamed;

import javax.inject.Provider;

/**
 * The transport runtime's dependency graph, as ComponentBuilder wires it: the scoped providers of
 * its parts. componentProvider gives the TransportFactory.
 */
public final class AppComponent {
    public Provider defaultProvider;
    public UxCamViewWrapper contextFactory;
    public Provider handlerProvider;
    public ProviderFactory primaryFactory;
    public Provider secondaryProvider;
    public Provider combinedProvider;
    public Provider componentProvider;
}
