package unnamed;

import java.util.List;

/**
 * Makes a serializer accept null: a null value is written as a null mark, anything else as a
 * not-null mark followed by the value as the wrapped serializer writes it.
 */
public final class NullableValueSerializer implements ValueSerializer {
    public final ValueSerializer serializer;
    private final ClassDescriptor descriptor;

    public NullableValueSerializer(ValueSerializer serializer) {
        this.serializer = serializer;
        this.descriptor = new NullableDescriptor(serializer.getDescriptor());
    }

    @Override
    public ClassDescriptor getDescriptor() {
        return this.descriptor;
    }

    @Override
    public void serialize(ValueEncoder encoder, Object value) {
        if (value == null) {
            encoder.encodeNull();
        } else {
            encoder.encodeNotNullMark();
            this.serializer.serialize(encoder, value);
        }
    }

    @Override
    public Object deserialize(ValueDecoder decoder) {
        return decoder.decodeNotNullMark() ? this.serializer.deserialize(decoder) : decoder.decodeNull();
    }

    /** The wrapped descriptor, marked nullable and named with a trailing '?'. */
    static final class NullableDescriptor implements ClassDescriptor {
        final ClassDescriptor original;

        NullableDescriptor(ClassDescriptor original) {
            this.original = original;
        }

        @Override
        public String serialName() {
            return this.original.serialName() + "?";
        }

        @Override
        public SdkHelpers getKind() {
            return this.original.getKind();
        }

        @Override
        public boolean isInline() {
            return this.original.isInline();
        }

        @Override
        public boolean isNullable() {
            return true;
        }

        @Override
        public int getElementsCount() {
            return this.original.getElementsCount();
        }

        @Override
        public String getElementName(int index) {
            return this.original.getElementName(index);
        }

        @Override
        public ClassDescriptor getElementDescriptor(int index) {
            return this.original.getElementDescriptor(index);
        }

        @Override
        public List getElementAnnotations(int index) {
            return this.original.getElementAnnotations(index);
        }
    }
}
