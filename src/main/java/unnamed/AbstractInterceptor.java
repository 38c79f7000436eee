/*
 * Abstract base type implementing ComponentBinder that declares no members of its own.
 */
package unnamed;

public abstract class AbstractInterceptor implements ComponentBinder {
}
