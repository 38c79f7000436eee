/*
 * Wires Android's platform TLS extension API into the SocketAdapter contract. Callers must check
 * isSupported first, which needs a Dalvik runtime and API level 29 or later. They then configure
 * ALPN on the socket and later read back the negotiated protocol.
 */
package unnamed

import android.net.ssl.SSLSockets
import android.os.Build
import java.io.IOException
import javax.net.ssl.SSLSocket

/** Access to Android APIs for TLS extensions */
@Suppress("NewApi") // Guarded by `isSupported`.
internal class AndroidSocketAdapter : SocketAdapter {

  override val isSupported: Boolean
    get() = CompatHelper.isDalvik() && Build.VERSION.SDK_INT >= 29

  override fun isSupportedSocket(sslSocket: SSLSocket): Boolean = SSLSockets.isSupportedSocket(sslSocket)

  /**
   * An empty negotiated protocol is reported as null, the same as when none was agreed.
   */
  override fun getApplicationProtocol(sslSocket: SSLSocket): String? = sslSocket.applicationProtocol.takeUnless { it.isNullOrEmpty() }

  @Throws(IOException::class)
  override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<String>) {
    try {
                sslSocket.apply {
                    prepareTls()
                }.apply {
                    // The parameters are read, changed and assigned back, because the socket uses
                    // only what the setter hands it.
                    sslParameters = sslParameters.apply {
                        // Enable ALPN.
                        applicationProtocols = protocols.protocolNames().toTypedArray()
                    }
                }
    } catch (iae: IllegalArgumentException) {
      // Rejected parameters surface as IOException, the one checked failure this method declares.
      throw IOException("Android internal error", iae)
    }
  }
}
