/*
 * Cipher contract over byte arrays, where only decrypt declares a checked security exception.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface ByteCipher {

  public abstract byte[] decrypt(byte[] bArr, byte[] bArr2) throws GeneralSecurityException;

  public abstract byte[] encrypt(byte[] bArr, byte[] bArr2);
}
