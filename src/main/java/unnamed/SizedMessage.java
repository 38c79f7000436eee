package unnamed;

/** A message that knows its serialized size and can be frozen once it is built or parsed. */
public abstract class SizedMessage extends ProtoMessageBase {
    public boolean mutable = true;

    public final void markImmutable() {
        this.mutable = false;
    }
}
