/*
 * A timeout watchdog for one socket: when time runs out it closes the socket, which makes any read
 * or write blocked on it fail, and newTimeoutException gives callers a SocketTimeoutException to
 * report, with the original error as cause when one is given.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public final class SocketTimeout extends TimeoutWatchdog {
    public final Socket socket;

    public SocketTimeout(Socket socket) {
        this.socket = socket;
    }

    public final IOException newTimeoutException(IOException cause) {
        SocketTimeoutException ioe = new SocketTimeoutException("timeout");
        if (cause != null) {
            ioe.initCause(cause);
        }
        return ioe;
    }

    @Override
    public final void onTimeout() {
        try {
            socket.close();
        } catch (Exception e) {
            Logs.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        } catch (AssertionError e) {
            // Only assertion errors that Checks.isIgnorable accepts are logged like other
            // failures; any other is rethrown.
            if (!Checks.isIgnorable(e)) {
                throw e;
            }
            Logs.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        }
    }
}
