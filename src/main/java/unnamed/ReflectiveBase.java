package unnamed;

/**
 * The base of the property and function references (Kotlin's CallableReference): the bound
 * receiver, the declaring class, the name and the JVM signature. Bit 1 of flags marks a top-level
 * declaration.
 */
public abstract class ReflectiveBase extends kotlin.jvm.internal.CallableReference {
    public ReflectiveBase(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, (flags & 1) == 1);
    }
}
