/*
 * Bundles a suspend lambda, its options, a DataStoreState and the caller's CoroutineContext for
 * one request.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class RequestContext {
    public final SuspendLambda scope;
    public final SuspendingFunction options;
    public final DataStoreState connection;
    public final CoroutineContext callerContext;

    public RequestContext(Function2 scope, SuspendingFunction options, DataStoreState connection, CoroutineContext callerContext) {
        Preconditions.checkNotNullParameter(callerContext, "callerContext");
        // The Function2 argument must be a SuspendLambda, or the cast throws ClassCastException;
        // only callerContext is checked for null.
        this.scope = (SuspendLambda) scope;
        this.options = options;
        this.connection = connection;
        this.callerContext = callerContext;
    }
}
