package unnamed;

/** Out-values of the array decoders: a for an int, b for a long, c for an object such as a string or message. */
public final class DecoderRegisters {
    public int a;
    public long b;
    public Object c;
}
