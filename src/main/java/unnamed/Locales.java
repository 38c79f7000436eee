package unnamed;

import java.util.TimeZone;

/** Time zone in which HTTP dates are read and written (GMT). */
public final class Locales {
    public static final TimeZone calendarZone = TimeZone.getTimeZone("GMT");

    private Locales() {
    }
}
