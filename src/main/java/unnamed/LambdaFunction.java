/*
 * Represents a two-argument function reference bound to a receiver, with an arity of 2. Equality
 * and hashing combine the receiver, the AtomicReference class, fixed constants, isTopLevel and
 * flags. toString hands off to LambdaNameKt.functionName, which reads the first generic interface
 * of this class.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReference;

/** Bound two-argument function reference on an {@link AtomicReference}. */
public final class LambdaFunction implements kotlin.jvm.internal.FunctionBase, Serializable {
    public final Object receiver;
    public final boolean isTopLevel;
    public final int flags;

    public LambdaFunction(Object receiver) {
        this.receiver = receiver;
        isTopLevel = false;
        flags = 2;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof LambdaFunction) {
            LambdaFunction other = (LambdaFunction) o;
            // The AtomicReference class comparison is always true, so in practice equality rests
            // on isTopLevel, flags and the receiver.
            if (isTopLevel == other.isTopLevel && flags == other.flags && Preconditions.areEqual(receiver, other.receiver)
                    && AtomicReference.class.equals(AtomicReference.class)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int getArity() {
        return 2;
    }

    @Override
    public final int hashCode() {
        Object receiver = this.receiver;
        // A null receiver contributes 0. Every instance built by the constructor has isTopLevel
        // false and flags 2, so only the receiver changes the hash between instances.
        int h = (receiver != null ? receiver.hashCode() : 0) * 31;
        return (((((AtomicReference.class.hashCode() + h) * 31 + 113762) * 31 - 869290769) * 31
                + (isTopLevel ? 1231 : 1237)) * 31 + 2) * 31 + flags;
    }

    @Override
    public final String toString() {
        return LambdaNameKt.functionName(this);
    }
}
