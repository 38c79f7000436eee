/*
 * Window-insets implementation that converts the platform's system-gesture, mandatory
 * system-gesture and tappable-element insets to InsetsValue lazily and keeps each in its own
 * field. Each getter converts only while its field is null and otherwise returns the stored value,
 * and consumeStableInsets does nothing here.
 */
package unnamed;

import android.view.WindowInsets;

public class GestureInsetsWindowInsets extends WindowInsetsImplBase {
    /**
     * null means not yet converted; each of these fields starts null and is filled by its matching
     * getter.
     */
    public InsetsValue systemGestureInsets = null;
    public InsetsValue mandatorySystemGestureInsets = null;
    public InsetsValue tappableElementInsets = null;

    public GestureInsetsWindowInsets(WindowInsetsCompat2 windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public InsetsValue getMandatorySystemGestureInsets() {
        if (this.mandatorySystemGestureInsets == null) {
            this.mandatorySystemGestureInsets = InsetsValue.toCompat(this.platformInsets.getMandatorySystemGestureInsets());
        }
        return this.mandatorySystemGestureInsets;
    }

    @Override
    public InsetsValue getSystemGestureInsets() {
        if (this.systemGestureInsets == null) {
            this.systemGestureInsets = InsetsValue.toCompat(this.platformInsets.getSystemGestureInsets());
        }
        return this.systemGestureInsets;
    }

    @Override
    public InsetsValue getTappableElementInsets() {
        if (this.tappableElementInsets == null) {
            this.tappableElementInsets = InsetsValue.toCompat(this.platformInsets.getTappableElementInsets());
        }
        return this.tappableElementInsets;
    }

    @Override
    public void consumeStableInsets(InsetsValue insetsValue) {
    }
}
