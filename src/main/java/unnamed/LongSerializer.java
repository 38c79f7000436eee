/*
 * Converts Long values to and from an encoder and decoder through a single shared instance,
 * described as "kotlin.Long".
 */
package unnamed;

public final class LongSerializer implements ValueSerializer {
    public static final LongSerializer INSTANCE = new LongSerializer();
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Long", SizeConstant.XLARGE);

    @Override
    public final ClassDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        // Any Number is accepted and narrowed by longValue(), so 3.9 is written as 3. A non-Number
        // value throws ClassCastException.
        long longValue = ((Number) value).longValue();
        encoder.encodeLong(longValue);
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        Preconditions.checkNotNullParameter(decoder, "decoder");
        return Long.valueOf(decoder.decodeLong());
    }
}
