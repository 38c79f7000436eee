package unnamed;

/** A key: its parameters and the prefix that its outputs carry. */
public abstract class NavigationEntryBase {
    public abstract ScopeBytes getScope();

    public abstract ParametersBase getRoute();
}
