package unnamed;

import java.util.ArrayList;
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
        // http/1.0 has no ALPN id, so it is not offered.
        List<String> names = new ArrayList<>(protocols.size());
        for (String protocol : protocols) {
            if (!"http/1.0".equals(protocol)) names.add(protocol);
        }
        Conscrypt.setApplicationProtocols(sslSocket, names.toArray(new String[0]));
    }
}
