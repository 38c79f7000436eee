/*
 * A builder bound to a default message instance. clone returns a copy, and
 * getDefaultInstanceForType returns the instance given at construction.
 */
package unnamed;

public final class ProtoBuilder extends AbstractMessageBuilder implements MessageOrBuilder {

    @Override
    public final Object clone() {
        return this.copy();
    }

    @Override
    public final Message2 getDefaultInstanceForType() {
        return this.defaultInstance;
    }

    public ProtoBuilder(Message2 defaultInstance) {
        super(defaultInstance);
    }
}
