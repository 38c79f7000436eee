/*
 * Value object wrapping a band list: equals and hashCode delegate to the list, so two instances
 * holding equal lists in the same order are equal, and toString renders Locked(bands=...) using
 * the list's own string form.
 */
package unnamed;

import java.util.ArrayList;

public final class LockedBands extends BandCheckResult {

    public final ArrayList bands;

    public LockedBands(ArrayList arrayList) {
        this.bands = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LockedBands) {
                if (this.bands.equals(((LockedBands) obj).bands)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.bands.hashCode();
    }

    @Override
    public final String toString() {
        return "Locked(bands=" + this.bands + ")";
    }
}
