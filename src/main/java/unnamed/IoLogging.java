package unnamed;

import java.util.logging.Logger;

/** Logger of the I/O helpers. */
public final class IoLogging {
    public static final Logger logger = Logger.getLogger("okio.Okio");

    private IoLogging() {
    }
}
