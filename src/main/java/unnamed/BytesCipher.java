/*
 * Encrypts and decrypts byte arrays bound to associated data, reporting failures as
 * GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface BytesCipher {
    byte[] encrypt(byte[] plainText, byte[] associatedData) throws GeneralSecurityException;

    byte[] decrypt(byte[] cipherText, byte[] associatedData) throws GeneralSecurityException;
}
