/*
 * Empty abstract base that makes subclasses ComponentBinder implementations without adding any
 * members.
 */
package unnamed;

public abstract class AbstractPlatformCallback implements ComponentBinder {
}
