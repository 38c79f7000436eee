package unnamed;

/** The view model that keeps a loader manager's loaders across configuration changes. */
public final class LoaderStateModel extends ViewModel {
}
