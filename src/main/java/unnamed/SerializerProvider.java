/*
 * Lazy value supplier for a GeneratedDescriptor that chooses its computation by kind. Kind 0
 * returns the generated serializer's child serializers, and kind 1 returns the descriptors of its
 * type-parameter serializers. Any other kind returns a hash code computed from the descriptor and
 * its lazily held type-parameter descriptors.
 */
package unnamed;

import java.util.ArrayList;

public final class SerializerProvider implements ValueSource {
    public final int kind;

    public final GeneratedDescriptor owner;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                ValueSerializer[] childSerializers = owner.generatedSerializer.childSerializers();
                if (childSerializers == null) {
                    // A null child array is replaced by BooleanHash.EMPTY_SERIALIZERS, so this
                    // branch never returns null.
                    return BooleanHash.EMPTY_SERIALIZERS;
                }
                return childSerializers;
            }
            case 1: {
                ValueSerializer[] typeSerializers = owner.generatedSerializer.typeParametersSerializers();
                ArrayList descriptors;
                if (typeSerializers != null) {
                    descriptors = new ArrayList(typeSerializers.length);
                    for (ValueSerializer serializer : typeSerializers) {
                        descriptors.add(serializer.getDescriptor());
                    }
                } else {
                    // Null type-parameter serializers give a null list, which is passed to
                    // AppHelper.toChildArray unchanged.
                    descriptors = null;
                }
                return AppHelper.toChildArray(descriptors);
            }
            default: {
                GeneratedDescriptor owner = this.owner;
                return FileUtils.computeHashCode(owner,
                        (ClassDescriptor[]) ((LazyValue) owner.typeParameterDescriptors).getValue());
            }
        }
    }

    public SerializerProvider(GeneratedDescriptor descriptor, int i) {
        this.kind = i;
        this.owner = descriptor;
    }
}
