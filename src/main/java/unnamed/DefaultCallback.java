/*
 * Final subclass of BaseCallback that adds nothing of its own.
 */
package unnamed;

public final class DefaultCallback extends BaseCallback {
}
