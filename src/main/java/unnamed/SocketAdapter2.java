package unnamed;

import javax.net.ssl.SSLSocket;

/**
 * Recognizes the TLS sockets of one security provider and makes the adapter that configures
 * them: the part of okhttp's platform layer that defers choosing a socket adapter.
 */
public interface SocketAdapter2 {
    boolean isSupported(SSLSocket sslSocket);

    SocketAdapter findTrustManager(SSLSocket sslSocket) throws NoSuchMethodException;
}
