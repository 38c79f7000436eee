/*
 * Describes which TLS settings a connection may use: whether TLS is used at all, which cipher
 * suites and protocol versions are allowed as Java names, and whether TLS extensions are
 * supported. A null name array means no restriction. isCompatible tests a spec against the
 * protocols and suites an SSLSocket currently enables, while cipherSuites and tlsVersions turn the
 * stored names back into CipherSuite and TlsVersion objects. equals and hashCode treat every
 * non-TLS spec as one value. A static initializer assembles MODERN_TLS through
 * ConnectionSpecBuilder, next to a plain CLEARTEXT constant.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLSocket;

import okhttp3.CipherSuite;
import okhttp3.TlsVersion;

public final class ConnectionSpec {

    /**
     * No TLS, so isCompatible always returns false for it, and equals and hashCode never look at
     * its null arrays.
     */
    public static final ConnectionSpec CLEARTEXT = new ConnectionSpec(
            false, false, null, null);

    /**
     * Assigned once in the static initializer: sixteen cipher suites, TLS 1.3 then 1.2, with
     * extensions supported.
     */
    public static final ConnectionSpec MODERN_TLS;

    public final boolean tls;

    public final boolean supportsTlsExtensions;

    /**
     * Java names of the allowed cipher suites. Null means every suite the socket enables is
     * acceptable, which toString prints as [all enabled].
     */
    public final String[] cipherSuiteNames;

    /**
     * Java names of the allowed protocol versions, with the same rule that null means
     * unrestricted.
     */
    public final String[] tlsVersionNames;

    /**
     * The arrays are stored as given, so callers must not modify them afterwards or this spec's
     * equality and hash change with them.
     */
    public ConnectionSpec(boolean tls, boolean supportsTlsExtensions, String[] cipherSuiteNames,
                   String[] tlsVersionNames) {
        this.tls = tls;
        this.supportsTlsExtensions = supportsTlsExtensions;
        this.cipherSuiteNames = cipherSuiteNames;
        this.tlsVersionNames = tlsVersionNames;
    }

    /**
     * Maps each stored name through CipherSuite.Companion.forJavaName in array order. Returns null
     * when there is no restriction, while an empty array gives an empty list, so callers must tell
     * the two apart.
     */
    public final List<CipherSuite> cipherSuites() {
        if (cipherSuiteNames == null) return null;
        List<CipherSuite> result = new ArrayList<>(cipherSuiteNames.length);
        for (String cipherSuiteName : cipherSuiteNames) {
            result.add(CipherSuite.Companion.forJavaName(cipherSuiteName));
        }
        return CollectionUtils.toImmutableList(result);
    }

    /**
     * True only for a TLS spec that shares at least one protocol and at least one cipher suite
     * with the socket's enabled lists; a null array skips its check. Example: versions {TLSv1.3,
     * TLSv1.2} against a socket enabling only TLSv1.2 pass the protocol check.
     */
    public final boolean isCompatible(SSLSocket socket) {
        if (!tls) return false;
        if (tlsVersionNames != null
                && !okhttp3.internal.Util.hasIntersection(tlsVersionNames, socket.getEnabledProtocols(), NaturalOrder.INSTANCE)) {
            return false;
        }
        // Suite names are matched with the ordering CipherSuite supplies for names, while versions
        // use NaturalOrder.
        if (cipherSuiteNames != null
                && !okhttp3.internal.Util.hasIntersection(cipherSuiteNames, socket.getEnabledCipherSuites(), CipherSuite.Companion.getORDER_BY_NAME$okhttp())) {
            return false;
        }
        return true;
    }

    /**
     * Same mapping as cipherSuites, through TlsVersion.forJavaName, and null when unrestricted.
     */
    public final List<TlsVersion> tlsVersions() {
        if (tlsVersionNames == null) return null;
        List<TlsVersion> result = new ArrayList<>(tlsVersionNames.length);
        for (String tlsVersionName : tlsVersionNames) {
            result.add(TlsVersion.forJavaName(tlsVersionName));
        }
        return CollectionUtils.toImmutableList(result);
    }

    /**
     * Two specs with tls false are equal whatever their arrays and flag hold. TLS specs need
     * element-wise equal arrays, order included, with a null array matching only null, plus the
     * same extension flag.
     */
    @Override public boolean equals(Object other) {
        if (!(other instanceof ConnectionSpec)) return false;
        if (other == this) return true;
        ConnectionSpec that = (ConnectionSpec) other;
        if (this.tls != that.tls) return false;
        if (this.tls) {
            if (!Arrays.equals(this.cipherSuiteNames, that.cipherSuiteNames)) return false;
            if (!Arrays.equals(this.tlsVersionNames, that.tlsVersionNames)) return false;
            if (this.supportsTlsExtensions != that.supportsTlsExtensions) return false;
        }
        return true;
    }

    /**
     * Mirrors equals: every non-TLS spec hashes to 17, and only TLS specs fold in both arrays and
     * the flag, so equal specs always hash alike.
     */
    @Override public int hashCode() {
        int result = 17;
        if (tls) {
            result = 31 * result + (cipherSuiteNames == null ? 0 : Arrays.hashCode(cipherSuiteNames));
            result = 31 * result + (tlsVersionNames == null ? 0 : Arrays.hashCode(tlsVersionNames));
            // True contributes 0 and false contributes 1, so the two flag states hash differently.
            result = 31 * result + (supportsTlsExtensions ? 0 : 1);
        }
        return result;
    }

    /**
     * Non-TLS specs print with no fields. TLS specs print the resolved suite and version lists, or
     * [all enabled] where a list is null.
     */
    @Override public String toString() {
        if (!tls) {
            return "ConnectionSpec()";
        }

        return "ConnectionSpec(" +
                "cipherSuites=" + Objects.toString(cipherSuites(), "[all enabled]") +
                ", tlsVersions=" + Objects.toString(tlsVersions(), "[all enabled]") +
                ", supportsTlsExtensions=" + supportsTlsExtensions +
                ")";
    }

    static {
        // cipherSuites2 repeats the nine suites of cipherSuites in the same order and appends
        // seven more.
        CipherSuite[] cipherSuites2 = new CipherSuite[16];
        CipherSuite[] cipherSuites = new CipherSuite[9];
        cipherSuites[0] = CipherSuite.TLS_AES_128_GCM_SHA256;
        cipherSuites[1] = CipherSuite.TLS_AES_256_GCM_SHA384;
        cipherSuites[2] = CipherSuite.TLS_CHACHA20_POLY1305_SHA256;
        cipherSuites[3] = CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256;
        cipherSuites[4] = CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256;
        cipherSuites[5] = CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384;
        cipherSuites[6] = CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384;
        cipherSuites[7] = CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256;
        cipherSuites[8] = CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256;
        cipherSuites2[0] = CipherSuite.TLS_AES_128_GCM_SHA256;
        cipherSuites2[1] = CipherSuite.TLS_AES_256_GCM_SHA384;
        cipherSuites2[2] = CipherSuite.TLS_CHACHA20_POLY1305_SHA256;
        cipherSuites2[3] = CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256;
        cipherSuites2[4] = CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256;
        cipherSuites2[5] = CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384;
        cipherSuites2[6] = CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384;
        cipherSuites2[7] = CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256;
        cipherSuites2[8] = CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256;
        cipherSuites2[9] = CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA;
        cipherSuites2[10] = CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA;
        cipherSuites2[11] = CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256;
        cipherSuites2[12] = CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384;
        cipherSuites2[13] = CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA;
        cipherSuites2[14] = CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA;
        cipherSuites2[15] = CipherSuite.TLS_RSA_WITH_3DES_EDE_CBC_SHA;
        ConnectionSpecBuilder builder = new ConnectionSpecBuilder();
        builder.cipherSuites(Arrays.copyOf(cipherSuites, 9));
        TlsVersion tls13 = TlsVersion.TLS_1_3;
        TlsVersion tls12 = TlsVersion.TLS_1_2;
        TlsVersion[] tlsVersions = new TlsVersion[2];
        tlsVersions[0] = tls13;
        tlsVersions[1] = tls12;
        builder.tlsVersions(tlsVersions);
        builder.supportsTlsExtensions = true;
        builder.build();
        ConnectionSpecBuilder builder2 = new ConnectionSpecBuilder();
        // MODERN_TLS takes the full sixteen-suite list, copied fresh for each builder, limited to
        // TLS 1.3 and 1.2.
        builder2.cipherSuites(Arrays.copyOf(cipherSuites2, 16));
        TlsVersion[] tlsVersions1 = new TlsVersion[2];
        tlsVersions1[0] = tls13;
        tlsVersions1[1] = tls12;
        builder2.tlsVersions(tlsVersions1);
        builder2.supportsTlsExtensions = true;
        MODERN_TLS = builder2.build();
        ConnectionSpecBuilder builder3 = new ConnectionSpecBuilder();
        builder3.cipherSuites(Arrays.copyOf(cipherSuites2, 16));
        // This builder lists TLS 1.1 and 1.0 after 1.3 and 1.2, with the same sixteen suites.
        TlsVersion[] tlsVersions2 = new TlsVersion[4];
        tlsVersions2[0] = tls13;
        tlsVersions2[1] = tls12;
        tlsVersions2[2] = TlsVersion.TLS_1_1;
        tlsVersions2[3] = TlsVersion.TLS_1_0;
        builder3.tlsVersions(tlsVersions2);
        builder3.supportsTlsExtensions = true;
        builder3.build();
    }
}
