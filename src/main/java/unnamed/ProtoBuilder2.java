/*
 * Message builder whose clone delegates to copy and whose default instance is the inherited
 * defaultInstance field.
 */
package unnamed;

public final class ProtoBuilder2 extends AbstractMessageBuilder implements MessageOrBuilder {
    @Override public Object clone() {
        return copy();
    }

    @Override public Message2 getDefaultInstanceForType() {
        return this.defaultInstance;
    }

    public ProtoBuilder2(Message2 message) {
        super(message);
    }
}
