package unnamed;

/**
 * A function of four arguments (AnalyticsUtils.isFunctionOfArity counts BoundedIntBuffer as arity 4).
 */
public interface CallableFunction extends kotlin.Function {
}
