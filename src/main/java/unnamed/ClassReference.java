/*
 * Wraps a Java Class as a ClassDescriptor. Equality and hash follow the wrapped class, and the
 * text form adds a note that Kotlin reflection is not available.
 */
package unnamed;

public final class ClassReference implements ClassDescriptor {
    public final Class jClass;

    public ClassReference(Class jClass) {
        Preconditions.checkNotNullParameter(jClass, "jClass");
        this.jClass = jClass;
    }

    @Override
    public final Class getJClass() {
        return this.jClass;
    }

    public final boolean equals(Object other) {
        return (other instanceof ClassReference) && Preconditions.areEqual(this.jClass, ((ClassReference) other).jClass);
    }

    public final int hashCode() {
        return jClass.hashCode();
    }

    public final String toString() {
        return jClass.toString() + " (Kotlin reflection is not available)";
    }
}
