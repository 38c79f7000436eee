package unnamed;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A ByteCipher over a keyset's primitive set (an EglCore: entries by output prefix, extra the
 * primary entry). Encryption uses the primary key and puts its output prefix in front; decryption
 * tries the keys whose prefix starts the ciphertext, then the keys without a prefix.
 */
public final class WrappedByteCipher implements ByteCipher {
    /** Length of the output prefix of a non-raw key: a version byte and a 4-byte key id. */
    public static final int NON_RAW_PREFIX_SIZE = 5;

    public final EglCore primitives;

    public WrappedByteCipher(EglCore primitives) {
        this.primitives = primitives;
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) {
        EncodedPayload primary = (EncodedPayload) primitives.extra;
        byte[] prefix = primary._encodedKeyId;
        byte[] ciphertext = ((ByteCipher) primary._rawPayload).encrypt(plaintext, associatedData);
        byte[] result = Arrays.copyOf(prefix, prefix.length + ciphertext.length);
        System.arraycopy(ciphertext, 0, result, prefix.length, ciphertext.length);
        return result;
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        if (ciphertext.length > NON_RAW_PREFIX_SIZE) {
            byte[] prefix = Arrays.copyOf(ciphertext, NON_RAW_PREFIX_SIZE);
            byte[] rest = Arrays.copyOfRange(ciphertext, NON_RAW_PREFIX_SIZE, ciphertext.length);
            for (EncodedPayload entry : entriesWithPrefix(prefix)) {
                try {
                    return ((ByteCipher) entry._rawPayload).decrypt(rest, associatedData);
                } catch (GeneralSecurityException e) {
                    ModelFactory.logger.info("ciphertext prefix matches a key, but cannot decrypt: " + e);
                }
            }
        }
        for (EncodedPayload entry : entriesWithPrefix(new byte[0])) {
            try {
                return ((ByteCipher) entry._rawPayload).decrypt(ciphertext, associatedData);
            } catch (GeneralSecurityException e) {
                // the next raw key may fit
            }
        }
        throw new GeneralSecurityException("decryption failed");
    }

    private List<EncodedPayload> entriesWithPrefix(byte[] prefix) {
        for (List<EncodedPayload> list : ((Map<?, List<EncodedPayload>>) primitives.entries).values()) {
            if (!list.isEmpty() && Arrays.equals(list.get(0)._encodedKeyId, prefix)) {
                return list;
            }
        }
        return Collections.emptyList();
    }
}
