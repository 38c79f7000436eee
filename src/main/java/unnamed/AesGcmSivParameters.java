/*
 * Value object for AES-GCM-SIV key settings: a key size in bytes and a prefix variant, both taken
 * as given with no checks. Two instances are equal when both fields match, the variant by
 * identity. The hash mixes in the class along with both fields.
 */
package unnamed;

import java.util.Objects;

/** Parameters for an AES-GCM-SIV key. */
public final class AesGcmSivParameters extends ParametersBase {

    public final int keySizeBytes;
    public final PrefixVariant variant;

    public AesGcmSivParameters(int keySizeBytes, PrefixVariant variant) {
        this.keySizeBytes = keySizeBytes;
        this.variant = variant;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AesGcmSivParameters)) {
            return false;
        }
        AesGcmSivParameters that = (AesGcmSivParameters) other;
        return that.keySizeBytes == keySizeBytes && that.variant == variant;
    }

    @Override
    public int hashCode() {
        return Objects.hash(AesGcmSivParameters.class, keySizeBytes, variant);
    }

    @Override
    public String toString() {
        return "AesGcmSiv Parameters (variant: " + variant + ", " + keySizeBytes + "-byte key)";
    }
}
