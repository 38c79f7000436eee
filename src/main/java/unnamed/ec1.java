package unnamed;

import java.security.cert.X509Certificate;

/** Short leftover name: an index of trusted root certificates; a finds the one that issued cert. */
public interface ec1 {
    X509Certificate a(X509Certificate cert);
}
