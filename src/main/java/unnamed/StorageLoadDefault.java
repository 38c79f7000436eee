package unnamed;

import kotlinx.coroutines.CoroutineScope;

/**
 * The settings of a preferences store made once per name (ScreenUtils.createDispatcherScope): the
 * store's name, the handler used when the stored file is corrupt (null: none), the function that
 * gives the migrations for a context, and the scope its reads and writes run in.
 */
public final class StorageLoadDefault {
    public final String name;
    public final ViewModelOwner corruptionHandler;
    public final Callback2 produceMigrations;
    public final CoroutineScope scope;

    public StorageLoadDefault(String name, ViewModelOwner corruptionHandler, Callback2 produceMigrations, CoroutineScope scope) {
        this.name = name;
        this.corruptionHandler = corruptionHandler;
        this.produceMigrations = produceMigrations;
        this.scope = scope;
    }
}
