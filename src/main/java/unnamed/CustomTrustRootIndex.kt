/*
 * Finds the trusted issuer certificate for a given certificate by calling a reflected method on a
 * trust manager and unwrapping the TrustAnchor it returns. Equality, hashing and the string form
 * all depend on the trust manager and the method together.
 */
package unnamed

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager
import okhttp3.internal.tls.TrustRootIndex

class CustomTrustRootIndex(
    @JvmField val trustManager: X509TrustManager,
    @JvmField val findByIssuerAndSignatureMethod: Method
) : TrustRootIndex {

    override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
        try {
            return (findByIssuerAndSignatureMethod.invoke(trustManager, cert) as TrustAnchor).getTrustedCert();
        } catch (e: IllegalAccessException) {
            // An access failure means the method could not be called at all. It is raised as an
            // AssertionError instead of being read as a missing issuer.
            throw AssertionError("unable to get issues and signature", e);
        } catch (e2: InvocationTargetException) {
            // An exception thrown inside the reflected method is reported as no matching issuer
            // instead of being propagated.
            return null;
        }
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true;
        }
        if (other !is CustomTrustRootIndex) {
            return false;
        }
        val h = other as CustomTrustRootIndex;
        if (trustManager != h.trustManager) {
            return false;
        }
        return this.findByIssuerAndSignatureMethod == h.findByIssuerAndSignatureMethod;
    }

    public override fun hashCode(): Int {
        // Combines both fields with the usual 31 multiplier, so instances that are equal under
        // equals get equal hashes.
        return (trustManager.hashCode() * 31) + findByIssuerAndSignatureMethod.hashCode();
    }

    override fun toString(): String {
        return "CustomTrustRootIndex(trustManager=$trustManager, findByIssuerAndSignatureMethod=$findByIssuerAndSignatureMethod)";
    }
}
