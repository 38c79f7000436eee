/*
 * Message builder over Message2 whose clone returns copy() and whose default instance is the
 * inherited defaultInstance.
 */
package unnamed;

public final class ProtoBuilder4 extends AbstractMessageBuilder implements MessageOrBuilder {
    @Override
    public final Object clone() {
        return copy();
    }

    public ProtoBuilder4(Message2 message2) {
        super(message2);
    }

    @Override
    public final Message2 getDefaultInstanceForType() {
        return defaultInstance;
    }
}
