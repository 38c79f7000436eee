package unnamed;

/**
 * The outcome of a session start through SessionController: StartedResult, SkippedResult,
 * StartFailure or GatewayResult.AlreadyInProgress.
 */
public abstract class StartResult extends GatewayResult {
}
