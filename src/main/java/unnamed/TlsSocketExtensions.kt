package unnamed

import android.net.ssl.SSLSockets
import javax.net.ssl.SSLSocket

/** Turns session tickets on for a platform TLS socket (API 29 SSLSockets) before the handshake. */
internal fun SSLSocket.prepareTls() {
  SSLSockets.setUseSessionTickets(this, true)
}

/** The ALPN names to offer for these protocol ids: http/1.0 has no ALPN id, so it is left out. */
internal fun List<String>.protocolNames(): List<String> = filter { it != "http/1.0" }
