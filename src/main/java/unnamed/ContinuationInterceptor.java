package unnamed;

/**
 * A context element that intercepts continuations, such as a dispatcher choosing the thread on which
 * they resume. It is stored under CompatHelper.INTERCEPTOR_KEY.
 */
public interface ContinuationInterceptor extends ContextElement {
}
