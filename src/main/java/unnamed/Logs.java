package unnamed;

import java.util.logging.Logger;

/** The logger of the I/O code. */
public final class Logs {
    public static final Logger logger = Logger.getLogger("okio.Okio");

    private Logs() {
    }
}
