/*
 * Abstract base for Kotlin function objects: getArity returns a fixed arity, and toString is
 * rendered by LambdaNameKt.functionName with a not-null check.
 */
package unnamed;

import java.io.Serializable;

public abstract class LambdaBase implements kotlin.jvm.internal.FunctionBase, Serializable {
    public final int arity;

    public LambdaBase(int arity) {
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        String rendered = LambdaNameKt.functionName(this);
        Preconditions.checkNotNullExpressionValue(rendered, "renderLambdaToString(...)");
        return rendered;
    }
}
