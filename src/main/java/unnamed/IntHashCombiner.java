/*
 * Adds nothing to HashCombiner; its constructor forwards the int unchanged.
 */
package unnamed;

public final class IntHashCombiner extends HashCombiner {
    public IntHashCombiner(int i) {
        super(i);
    }
}
