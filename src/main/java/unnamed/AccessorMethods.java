/*
 * Bundles three reflective Method handles (read, write and check) into one immutable holder,
 * stored exactly as passed.
 */
package unnamed;

import java.lang.reflect.Method;

public final class AccessorMethods {
    public final Method readMethod;
    public final Method writeMethod;
    public final Method checkMethod;

    public AccessorMethods(Method readMethod, Method writeMethod, Method checkMethod) {
        this.readMethod = readMethod;
        this.writeMethod = writeMethod;
        this.checkMethod = checkMethod;
    }
}
