/*
 * Holds one static lazy value created from OcclusionDiagnostics.COMPOSE_AVAILABLE_CHECK.
 */
package unnamed;

public abstract class AppScopeHolder {

    public static final LazyValue defaultScope =
        SdkHelpers.newLazyValue(OcclusionDiagnostics.COMPOSE_AVAILABLE_CHECK);
}
