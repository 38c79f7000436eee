/*
 * Receives NMEA sentences from Android location updates and keeps only GGA fix sentences on the
 * shared NmeaState, stamped with the local time they arrived.
 */
package unnamed;

import android.location.OnNmeaMessageListener;

import java.util.Calendar;

public final class NmeaListener implements OnNmeaMessageListener {
   public final NmeaState target;

   public NmeaListener(NmeaState nmeaStateObj) {
      super();
      this.target = nmeaStateObj;
   }

   @Override
   public final void onNmeaMessage(String nmeaData, long timestamp) {
      NmeaState nmeaState = this.target;
      nmeaState.getClass();
      // Matches a trimmed sentence of '$', two talker characters, then GGA, e.g. "$GPGGA,..." but
      // not "$GPRMC,...". The timestamp argument is not used.
      if (nmeaData.trim().matches("^\\$..GGA.*$")) {
         nmeaState.ggaSentence = nmeaData;
         nmeaState.ggaTime = Calendar.getInstance();
      }
   }
}
