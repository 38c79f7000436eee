/*
 * Pairs a route handle with scope bytes and returns each from the base-class getters, with the
 * route typed as ParametersBase.
 */
package unnamed;

public final class NavigationEntry extends NavigationEntryBase {
    public final RouteHandle route;
    public final ScopeBytes scope;

    public NavigationEntry(RouteHandle route, ScopeBytes scope) {
        this.route = route;
        this.scope = scope;
    }

    @Override
    public final ScopeBytes getScope() {
        return scope;
    }

    @Override
    public final ParametersBase getRoute() {
        return route;
    }
}
