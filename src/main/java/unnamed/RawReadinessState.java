/*
 * Snapshot of six independent boolean readiness flags, with value equality, hashing and a readable
 * dump. Nothing is derived from the flags here, and two snapshots are equal only when all six
 * match.
 */
package unnamed;

public final class RawReadinessState {
    public final boolean notificationsEnabled;
    public final boolean popupChannelEnabled;
    public final boolean fullScreenIntentGranted;
    public final boolean overlayGranted;
    public final boolean batteryExemptionGranted;
    public final boolean dndAccessGranted;

    public RawReadinessState(boolean z, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6) {
        this.notificationsEnabled = z;
        this.popupChannelEnabled = z2;
        this.fullScreenIntentGranted = z3;
        this.overlayGranted = z4;
        this.batteryExemptionGranted = z5;
        this.dndAccessGranted = z6;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RawReadinessState)) {
            return false;
        }
        RawReadinessState rawReadinessState = (RawReadinessState) obj;
        // Flags are compared in declaration order, and evaluation stops at the first mismatch.
        return this.notificationsEnabled == rawReadinessState.notificationsEnabled && this.popupChannelEnabled == rawReadinessState.popupChannelEnabled && this.fullScreenIntentGranted == rawReadinessState.fullScreenIntentGranted && this.overlayGranted == rawReadinessState.overlayGranted && this.batteryExemptionGranted == rawReadinessState.batteryExemptionGranted && this.dndAccessGranted == rawReadinessState.dndAccessGranted;
    }

    /**
     * 31-multiplier chain in declaration order, with notificationsEnabled weighted highest and
     * dndAccessGranted added last. Boolean.hashCode gives 1231 for true and 1237 for false, so
     * when the first two flags are set, the first step is 1231 * 31 + 1231 = 39392, followed by
     * four more rounds.
     */
    public final int hashCode() {
        return Boolean.hashCode(this.dndAccessGranted) + ((Boolean.hashCode(this.batteryExemptionGranted) + ((Boolean.hashCode(this.overlayGranted) + ((Boolean.hashCode(this.fullScreenIntentGranted) + ((Boolean.hashCode(this.popupChannelEnabled) + (Boolean.hashCode(this.notificationsEnabled) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "RawReadinessState(notificationsEnabled=" + this.notificationsEnabled + ", popupChannelEnabled=" + this.popupChannelEnabled + ", fullScreenIntentGranted=" + this.fullScreenIntentGranted + ", overlayGranted=" + this.overlayGranted + ", batteryExemptionGranted=" + this.batteryExemptionGranted + ", dndAccessGranted=" + this.dndAccessGranted + ")";
    }
}
