package unnamed;

/**
 * Holds the factory that makes the reflected form of property and function references (Kotlin's
 * Reflection.factory). Without kotlin-reflect it is the plain factory, which gives each reference
 * back as it is.
 */
public final class ReflectionRegistry {
    public static final kotlin.jvm.internal.ReflectionFactory factory = new kotlin.jvm.internal.ReflectionFactory();

    private ReflectionRegistry() {
    }
}
