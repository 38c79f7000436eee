package unnamed;

/** The parameters of a deterministic-encryption key. */
public abstract class RouteHandle extends ParametersBase {
}
