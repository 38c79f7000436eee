/*
 * Stateless TransitionBase subclass offered as the single shared instance NO_OP.
 */
package unnamed;

public final class NoOpTransition extends TransitionBase {
    public static final NoOpTransition NO_OP = new NoOpTransition();
}
