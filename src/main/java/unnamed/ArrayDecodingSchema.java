package unnamed;

/**
 * The schema of a message type that can also merge a message straight from a byte range
 * (mergeFrom, as protobuf's Schema does for its array decoders), with the decoder registers
 * carrying values between the read steps.
 */
public interface ArrayDecodingSchema extends SizeVisitor {
    void mergeFrom(Object message, byte[] bytes, int start, int end, DecoderRegisters registers);
}
