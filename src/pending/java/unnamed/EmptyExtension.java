/*
 * Adds nothing to ChangeBoundsAnimator beyond a no-argument constructor.
 */
package unnamed;

public final class EmptyExtension extends ChangeBoundsAnimator {
    public EmptyExtension() {
    }
}
