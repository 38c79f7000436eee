package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Master keys kept in the Android Keystore, named by a key URI ("android-keystore://" and the key
 * alias). Where the Android Keystore is not available, every call throws a
 * GeneralSecurityException.
 */
public final class KeystoreClient {
    private static final String PREFIX = "android-keystore://";
    private static final String ANDROID_KEYSTORE = "AndroidKeyStore";

    public KeystoreClient() {
    }

    /** The alias of the key: the URI without its prefix. */
    private static String keyIdOf(String keyUri) {
        return keyUri.toLowerCase(Locale.US).startsWith(PREFIX) ? keyUri.substring(PREFIX.length()) : keyUri;
    }

    private static KeyStore loadKeyStore() throws GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE);
        try {
            keyStore.load(null);
        } catch (IOException e) {
            throw new GeneralSecurityException(e);
        }
        return keyStore;
    }

    /** Makes a 256-bit AES-GCM key under the URI's alias unless one is there; true if it made one. */
    public static boolean generateKeyIfAbsent(String keyUri) throws GeneralSecurityException {
        String keyId = keyIdOf(keyUri);
        if (loadKeyStore().containsAlias(keyId)) {
            return false;
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE);
        generator.init(new KeyGenParameterSpec.Builder(keyId, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setKeySize(256)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        generator.generateKey();
        return true;
    }

    /**
     * AES-GCM with the key under the URI's alias. The key is tried on a random message first, so a
     * key that is there but cannot be used throws here.
     */
    public AeadCipher getAead(String keyUri) throws GeneralSecurityException {
        String keyId = keyIdOf(keyUri);
        Key key = loadKeyStore().getKey(keyId, null);
        if (!(key instanceof SecretKey)) {
            throw new KeyStoreException("Keystore cannot load the key with ID: " + keyId);
        }
        AeadCipher aead = new AeadCipher((SecretKey) key);
        byte[] message = new byte[10];
        new SecureRandom().nextBytes(message);
        byte[] associatedData = new byte[0];
        if (!Arrays.equals(message, aead.decrypt(aead.encrypt(message, associatedData), associatedData))) {
            throw new KeyStoreException("cannot use Android Keystore: encryption/decryption returns an incorrect result");
        }
        return aead;
    }
}
