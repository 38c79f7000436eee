/*
 * A Box of the given type whose payload is the held ByteBuffer, copied into the output through
 * BufferUtils.write.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteBufferWriter extends Box {
    public final ByteBuffer buffer;

    public ByteBufferWriter(BoxType type, ByteBuffer buffer) {
        super(type);
        this.buffer = buffer;
    }

    @Override
    public final void writePayload(ByteBuffer out) {
        BufferUtils.write(out, buffer);
    }
}
