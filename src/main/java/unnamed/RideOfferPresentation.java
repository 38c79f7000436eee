/*
 * Holds the way a ride offer is presented: a surface mode plus three flags for alarm, vibration
 * and call beep, all in final fields. equals compares surface by reference and the flags by value,
 * and hashCode and toString cover the same four fields in the same order.
 */
package unnamed;

public final class RideOfferPresentation {

    public final PresentationMode surface;
    public final boolean playsAlarm;
    public final boolean playsVibration;
    public final boolean playsCallBeep;

    public RideOfferPresentation(PresentationMode surface, boolean playsAlarm, boolean playsVibration, boolean playsCallBeep) {
        this.surface = surface;
        this.playsAlarm = playsAlarm;
        this.playsVibration = playsVibration;
        this.playsCallBeep = playsCallBeep;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RideOfferPresentation)) {
            return false;
        } else {
            final RideOfferPresentation that = (RideOfferPresentation) other;
            if (this.surface != that.surface) {
                return false;
            } else if (this.playsAlarm != that.playsAlarm) {
                return false;
            } else if (this.playsVibration != that.playsVibration) {
                return false;
            } else {
                return this.playsCallBeep == that.playsCallBeep;
            }
        }
    }

    public int hashCode() {
        // Standard 31-based fold: ((surface*31 + alarm)*31 + vibration)*31 + beep.
        // Boolean.hashCode gives 1231 for true and 1237 for false, and surface must be non-null
        // here.
        int result = this.surface.hashCode() * 31 + Boolean.hashCode(this.playsAlarm);
        result = result * 31 + Boolean.hashCode(this.playsVibration);
        return result * 31 + Boolean.hashCode(this.playsCallBeep);
    }

    public String toString() {
        return "RideOfferPresentation(surface=" + this.surface
                + ", playsAlarm=" + this.playsAlarm
                + ", playsVibration=" + this.playsVibration
                + ", playsCallBeep=" + this.playsCallBeep + ")";
    }
}
