/*
 * clone hands back copy(), and getDefaultInstanceForType returns the defaultInstance field
 * inherited from AbstractMessageBuilder.
 */
package unnamed;

/** Builder for {@link Message2} messages. */
public final class ProtoBuilder3 extends AbstractMessageBuilder implements MessageOrBuilder {

    public ProtoBuilder3(Message2 messageInfo) {
        super(messageInfo);
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final Message2 getDefaultInstanceForType() {
        return defaultInstance;
    }
}
