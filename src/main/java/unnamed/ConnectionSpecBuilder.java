package unnamed;

import okhttp3.CipherSuite;
import okhttp3.TlsVersion;

/** Builds a TLS ConnectionSpec from its cipher suites, TLS versions and extension support. */
public final class ConnectionSpecBuilder {
    public boolean tls = true;
    public String[] cipherSuites;
    public String[] tlsVersions;
    public boolean supportsTlsExtensions;

    public final ConnectionSpecBuilder cipherSuites(CipherSuite... cipherSuites) {
        String[] names = new String[cipherSuites.length];
        for (int i = 0; i < cipherSuites.length; i++) {
            names[i] = cipherSuites[i].javaName();
        }
        this.cipherSuites = names;
        return this;
    }

    public final ConnectionSpecBuilder tlsVersions(TlsVersion... tlsVersions) {
        String[] names = new String[tlsVersions.length];
        for (int i = 0; i < tlsVersions.length; i++) {
            names[i] = tlsVersions[i].javaName();
        }
        this.tlsVersions = names;
        return this;
    }

    public final ConnectionSpec build() {
        return new ConnectionSpec(this.tls, this.supportsTlsExtensions, this.cipherSuites, this.tlsVersions);
    }
}
