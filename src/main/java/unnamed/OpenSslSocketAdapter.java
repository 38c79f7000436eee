package unnamed;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * TLS extensions for sockets of the platform's OpenSSL provider (a subclass of the given
 * OpenSSLSocketImpl class, found by CaptureHelper.findTrustManager): session tickets, SNI host name
 * and ALPN, set through the provider's own methods by reflection.
 */
public class OpenSslSocketAdapter implements SocketAdapter {
    private final Class sslSocketClass;
    private final Method setUseSessionTickets;
    private final Method setHostname;
    private final Method getAlpnSelectedProtocol;
    private final Method setAlpnProtocols;

    public OpenSslSocketAdapter(Class sslSocketClass) throws NoSuchMethodException {
        this.sslSocketClass = sslSocketClass;
        this.setUseSessionTickets = sslSocketClass.getDeclaredMethod("setUseSessionTickets", Boolean.TYPE);
        this.setHostname = sslSocketClass.getMethod("setHostname", String.class);
        this.getAlpnSelectedProtocol = sslSocketClass.getMethod("getAlpnSelectedProtocol");
        this.setAlpnProtocols = sslSocketClass.getMethod("setAlpnProtocols", byte[].class);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isSupportedSocket(SSLSocket sslSocket) {
        return sslSocketClass.isInstance(sslSocket);
    }

    @Override
    public String getApplicationProtocol(SSLSocket sslSocket) {
        if (!isSupportedSocket(sslSocket)) return null;
        try {
            byte[] alpnResult = (byte[]) getAlpnSelectedProtocol.invoke(sslSocket);
            return alpnResult != null ? new String(alpnResult, StandardCharsets.UTF_8) : null;
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        } catch (InvocationTargetException e) {
            // The socket was closed before the handshake finished.
            Throwable cause = e.getCause();
            if (cause instanceof NullPointerException && "ssl == null".equals(cause.getMessage())) return null;
            throw new AssertionError(e);
        }
    }

    @Override
    public void configureTls(SSLSocket sslSocket, String hostname, List<String> protocols) {
        if (!isSupportedSocket(sslSocket)) return;
        try {
            setUseSessionTickets.invoke(sslSocket, true);
            if (hostname != null) setHostname.invoke(sslSocket, hostname);
            // ALPN wants each protocol name as one length byte followed by the name.
            ByteArrayOutputStream names = new ByteArrayOutputStream();
            for (String name : protocols) {
                byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
                names.write(bytes.length);
                names.write(bytes, 0, bytes.length);
            }
            setAlpnProtocols.invoke(sslSocket, names.toByteArray());
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new AssertionError(e);
        }
    }
}
