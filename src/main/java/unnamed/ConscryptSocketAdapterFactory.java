/*
 * Socket adapter factory that accepts a socket only when the ConscryptCheck.available flag is set
 * and Conscrypt recognises the socket.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptSocketAdapterFactory implements SocketAdapter2 {
    @Override // unnamed.SocketAdapter2
    public boolean isSupported(SSLSocket sslSocket) {
        return ConscryptCheck.available && Conscrypt.isConscrypt(sslSocket);
    }

    @Override // unnamed.SocketAdapter2
    public SocketAdapter findTrustManager(SSLSocket socket) {
        // The socket argument is not read; each call returns a fresh ConscryptAdapter.
        return new ConscryptAdapter();
    }
}
