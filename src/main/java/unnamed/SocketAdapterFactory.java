/*
 * Tests whether an SSLSocket is supported and returns a SocketAdapter for it.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public interface SocketAdapterFactory
{
    boolean isSupported(final SSLSocket p0);
    
    SocketAdapter findTrustManager(final SSLSocket p0) throws NoSuchMethodException;
}
