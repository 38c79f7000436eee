/*
 * Wraps one Runnable in a final public field set once by the constructor.
 */
package unnamed;

public final class RunnableHolder {
    public final Runnable action;

    public RunnableHolder(Runnable action) {
        this.action = action;
    }
}
