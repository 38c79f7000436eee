package unnamed;

import java.util.Calendar;

/**
 * What the NMEA and GNSS listeners last saw: the latest GGA sentence and when it came, the
 * number of satellites and how many of them are used in the fix.
 */
public final class NmeaState {
    public String ggaSentence;
    public Calendar ggaTime;
    public double satelliteCount;
    public double usedInFixCount;
}
