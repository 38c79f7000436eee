/*
 * Creates a crypto object for an algorithm through a CipherProvider, choosing which JCA Provider
 * to pass from the mode fixed at construction. Named providers are looked up in Security, and
 * those not installed are skipped. Passing null asks the factory for its default.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Iterator;

public final class ProviderFallback {
    public final CipherProvider factory;
    public final int mode;

    public ProviderFallback(CipherProvider provider, int mode) {
        this.mode = mode;
        this.factory = provider;
    }

    // Tries the preferred providers in order; mode 0 then falls back to the default provider,
    // mode 1 uses the default provider only, and any other mode fails if none of them works.
    public final Object getInstance(String algorithm) throws GeneralSecurityException {
        switch (this.mode) {
            case 0:
                // Preference order. Security.getProvider returns null for a name that is not
                // installed, so only present providers are tried.
                String[] names = new String[]{"GmsCore_OpenSSL", "AndroidOpenSSL"};
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < 2; i++) {
                    Provider provider = Security.getProvider(names[i]);
                    if (provider != null) {
                        arrayList.add(provider);
                    }
                }
                Iterator it = arrayList.iterator();
                Exception e = null;
                while (it.hasNext()) {
                    Provider provider2 = (Provider) it.next();
                    // Returns on the first provider whose creation succeeds, and a failure moves
                    // on to the next. Example: if GmsCore_OpenSSL is absent and AndroidOpenSSL
                    // throws, the call falls through to the default below.
                    try {
                        return this.factory.createCipher(algorithm, provider2);
                    } catch (Exception ex) {
                        if (e == null) {
                            e = ex;
                        }
                    }
                }
                // Reached when no listed provider is installed or all of them failed. Exceptions
                // from this call propagate to the caller.
                return this.factory.createCipher(algorithm, null);
            case 1:
                return this.factory.createCipher(algorithm, null);
            default:
                // This mode also tries Conscrypt and has no default fallback.
                String[] names2 = {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
                ArrayList arrayList2 = new ArrayList();
                for (int i2 = 0; i2 < 3; i2++) {
                    Provider provider3 = Security.getProvider(names2[i2]);
                    if (provider3 != null) {
                        arrayList2.add(provider3);
                    }
                }
                Iterator it2 = arrayList2.iterator();
                Exception e2 = null;
                while (it2.hasNext()) {
                    Provider provider4 = (Provider) it2.next();
                    try {
                        return this.factory.createCipher(algorithm, provider4);
                    } catch (Exception ex2) {
                        if (e2 == null) {
                            e2 = ex2;
                        }
                    }
                }
                // The first provider failure becomes the cause. When no listed provider is
                // installed, the cause is null.
                throw new GeneralSecurityException("No good Provider found.", e2);
        }
    }
}
