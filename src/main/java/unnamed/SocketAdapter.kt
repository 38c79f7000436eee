package unnamed

import javax.net.ssl.SSLSocket

/**
 * One way of setting TLS extensions (SNI, session tickets, ALPN) on a socket. A Kotlin interface
 * because AndroidSocketAdapter overrides isSupported as a property.
 */
interface SocketAdapter {
    /** Whether this adapter can work on the running platform at all. */
    val isSupported: Boolean

    /** Whether this adapter handles the given socket. */
    fun isSupportedSocket(sslSocket: SSLSocket): Boolean

    /** The protocol agreed through ALPN, or null when none was. */
    fun getApplicationProtocol(sslSocket: SSLSocket): String?

    /** Sets the host name and the ALPN protocols on the socket before the handshake. */
    fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<String>)
}
