package unnamed;

/**
 * Short leftover name: the schema of a message type that can also merge a message straight from a
 * byte range, with the decoder registers carrying values between the read steps.
 */
public interface g31 extends SizeVisitor {
    void e(Object message, byte[] bytes, int start, int end, DecoderRegisters registers);
}
