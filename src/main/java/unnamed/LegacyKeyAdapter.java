package unnamed;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

/**
 * A 32-byte ChaCha20-Poly1305 or XChaCha20-Poly1305 key as parsed from its serialization: its
 * variant (TINK, CRUNCHY or NO_PREFIX), its key bytes, its id requirement and the output prefix
 * that variant and id give its ciphertexts (TINK: 0x01 then the id, CRUNCHY: 0x00 then the id,
 * both big-endian; NO_PREFIX: none).
 */
public final class LegacyKeyAdapter implements ParsedKey {
    public final PrefixVariant variant;
    public final KeyBytesHolder keyBytes;
    public final Integer idRequirement;
    public final Bytes outputPrefix;

    private LegacyKeyAdapter(PrefixVariant variant, KeyBytesHolder keyBytes, Integer idRequirement, Bytes outputPrefix) {
        this.variant = variant;
        this.keyBytes = keyBytes;
        this.idRequirement = idRequirement;
        this.outputPrefix = outputPrefix;
    }

    /**
     * A NO_PREFIX key takes no id requirement and the other variants need one; the key must be 32
     * bytes long.
     */
    public static LegacyKeyAdapter create(PrefixVariant variant, KeyBytesHolder keyBytes, Integer idRequirement) throws GeneralSecurityException {
        boolean noPrefix = "NO_PREFIX".equals(variant.text);
        if (noPrefix && idRequirement != null) {
            throw new GeneralSecurityException("For given Variant NO_PREFIX the value of idRequirement must be null");
        }
        if (!noPrefix && idRequirement == null) {
            throw new GeneralSecurityException("For given Variant " + variant.text + " the value of idRequirement must be non-null");
        }
        int size = keyBytes.bytes.size();
        if (size != 32) {
            throw new GeneralSecurityException("The key must be constructed with a key of length 32 bytes, not " + size);
        }
        Bytes prefix;
        if (noPrefix) {
            prefix = Bytes.copyFrom(new byte[0]);
        } else if ("TINK".equals(variant.text)) {
            prefix = Bytes.copyFrom(ByteBuffer.allocate(5).put((byte) 1).putInt(idRequirement).array());
        } else if ("CRUNCHY".equals(variant.text)) {
            prefix = Bytes.copyFrom(ByteBuffer.allocate(5).put((byte) 0).putInt(idRequirement).array());
        } else {
            throw new IllegalStateException("Unknown Variant: " + variant.text);
        }
        return new LegacyKeyAdapter(variant, keyBytes, idRequirement, prefix);
    }
}
