/*
 * Wraps a reflected method together with an index and makes the method accessible at construction.
 * Equality and hash code use only the index and the method name, so two overloads with the same
 * name and index compare equal.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ReflectedMethod {
    public final int index;
    public final Method method;

    public ReflectedMethod(int index, Method method) {
        this.index = index;
        this.method = method;
        method.setAccessible(true);
    }

    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        }

        if (!(another instanceof ReflectedMethod)) {
            return false;
        }

        ReflectedMethod object = (ReflectedMethod) another;
        return this.index == object.index &&
                this.method.getName().equals(object.method.getName());
    }

    @Override
    public int hashCode() {
        final int i = 31;

        int result = 0;
        // The hash starts at 0, so the result is 31 * index + name hash; index 2 with a name hash
        // of 100 gives 162.
        result = i * result + this.index;
        result = i * result + this.method.getName().hashCode();

        return result;
    }
}
