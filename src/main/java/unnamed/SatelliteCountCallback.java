/*
 * Updates the shared NMEA state's satellite totals from each GNSS status update.
 */
package unnamed;

import android.location.GnssStatus;

public final class SatelliteCountCallback extends GnssStatus.Callback {
    public final NmeaState nmeaState;

    public SatelliteCountCallback(NmeaState nmeaState) {
        super();
        this.nmeaState = nmeaState;
    }

    @Override // android.location.GnssStatus.Callback
    public final void onSatelliteStatusChanged(GnssStatus gnssStatus) {
        this.nmeaState.satelliteCount = gnssStatus.getSatelliteCount();
        // Reset before counting because the total is rebuilt from scratch on each update; both
        // totals are stored as doubles.
        this.nmeaState.usedInFixCount = 0.0d;
        for (int i = 0; i < this.nmeaState.satelliteCount; i++) {
            if (gnssStatus.usedInFix(i)) {
                this.nmeaState.usedInFixCount += 1.0d;
            }
        }
    }
}
