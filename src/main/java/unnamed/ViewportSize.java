/*
 * Immutable holder pairing a label with an index and a length, plus a mode that the three-argument
 * constructor sets to -1.
 */
package unnamed;

public final class ViewportSize {
    public final String label;
    public final int index;
    public final int length;
    public final int mode;

    public ViewportSize(String label, int index, int length) {
        this.label = label;
        this.index = index;
        this.length = length;
        this.mode = -1;
    }

    public ViewportSize(int index, int length, int mode, String label) {
        this.label = label;
        this.index = index;
        this.length = length;
        this.mode = mode;
    }
}
