package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

/**
 * TLS extensions for Conscrypt sockets, set through Conscrypt's own API: session tickets and ALPN
 * (Conscrypt takes the host name from the socket itself).
 */
public final class ConscryptAdapter implements SocketAdapter {

    @Override
    public boolean isSupported() {
        return ConscryptCheck.available;
    }

    @Override
    public boolean isSupportedSocket(SSLSocket sslSocket) {
        return Conscrypt.isConscrypt(sslSocket);
    }

    @Override
    public String getApplicationProtocol(SSLSocket sslSocket) {
        return isSupportedSocket(sslSocket) ? Conscrypt.getApplicationProtocol(sslSocket) : null;
    }

    @Override
    public void configureTls(SSLSocket sslSocket, String hostname, List<String> protocols) {
        if (!isSupportedSocket(sslSocket)) return;
        Conscrypt.setUseSessionTickets(sslSocket, true);
        Conscrypt.setApplicationProtocols(sslSocket, TlsSocketExtensionsKt.protocolNames(protocols).toArray(new String[0]));
    }
}
