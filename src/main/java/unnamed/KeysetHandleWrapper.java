package unnamed;

import java.io.IOException;
import java.security.GeneralSecurityException;

/** A keyset ready for use: made from a keyset, or read encrypted and opened with a master key. */
public final class KeysetHandleWrapper {
    public final KeysetProto keyset;

    private KeysetHandleWrapper(KeysetProto keyset) {
        this.keyset = keyset;
    }

    public static KeysetHandleWrapper fromKeyset(KeysetProto keyset) {
        return new KeysetHandleWrapper(keyset);
    }

    /**
     * Reads an encrypted keyset from reader and decrypts it with masterKey, with empty associated
     * data as it was encrypted.
     */
    public static KeysetHandleWrapper readEncrypted(KeysetHolder reader, AeadCipher masterKey)
            throws IOException, GeneralSecurityException {
        EncryptedKeysetProto encryptedKeyset = reader.readEncrypted();
        try {
            byte[] serializedKeyset = masterKey.decrypt(encryptedKeyset.getEncryptedKeyset().toByteArray(), new byte[0]);
            return new KeysetHandleWrapper(KeysetProto.parseFromBytes(serializedKeyset, ExtensionRegistry.empty()));
        } catch (InvalidProtocolBufferException e) {
            throw new GeneralSecurityException("invalid keyset, corrupted key material");
        }
    }
}
