/*
 * Checked exception thrown when no drawable window roots exist, so the capture is skipped.
 */
package unnamed;

public final class NoDrawableWindowException extends Exception {
    public NoDrawableWindowException() {
        super("No drawable window roots \u2014 skipping capture");
    }
}
