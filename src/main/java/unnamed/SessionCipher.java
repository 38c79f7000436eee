package unnamed;

import android.util.Base64;

import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A fresh random AES key and IV for one encrypted session data file (AES/CBC/PKCS5Padding). The key
 * and IV are given out Base64-encoded for the file's metadata entry.
 */
public final class SessionCipher {
    private static final SecureRandom RANDOM = new SecureRandom();

    public final int kind;
    public final byte[] key = new byte[32];
    public final byte[] iv = new byte[16];

    public SessionCipher(int kind) {
        this.kind = kind;
        RANDOM.nextBytes(key);
        RANDOM.nextBytes(iv);
    }

    /** A stream that encrypts what is written to it into out. */
    public CipherOutputStream wrap(OutputStream out) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return new CipherOutputStream(out, cipher);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES/CBC/PKCS5Padding is not available", e);
        }
    }

    public String encodedKey() {
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }

    public String encodedIv() {
        return Base64.encodeToString(iv, Base64.NO_WRAP);
    }
}
