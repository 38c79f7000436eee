package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Base of the function-reference objects (a method named by owner, name and JVM signature, with
 * an optional bound receiver). The Kotlin runtime's FunctionReferenceImpl does the work.
 */
public abstract class BaseLambda extends FunctionReferenceImpl {
    public BaseLambda(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    public BaseLambda(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
