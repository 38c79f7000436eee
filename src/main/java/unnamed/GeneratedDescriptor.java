package unnamed;

/**
 * The descriptor of a class with a generated serializer: its serial name and element names, the
 * element descriptors taken from the serializer's child serializers, and the descriptors of its
 * type parameters; each is worked out once, on first use (kotlinx.serialization's
 * PluginGeneratedSerialDescriptor).
 */
public final class GeneratedDescriptor implements ClassDescriptor {
    public final String serialName;
    public final GeneratedSerializer generatedSerializer;
    public final String[] elementNames;
    public final LazyValue childSerializers = SdkHelpers.newLazyValue(new SerializerProvider(this, 0));
    public final LazyValue typeParameterDescriptors = SdkHelpers.newLazyValue(new SerializerProvider(this, 1));
    public final LazyValue hash = SdkHelpers.newLazyValue(new SerializerProvider(this, 2));

    public GeneratedDescriptor(String serialName, GeneratedSerializer generatedSerializer, String[] elementNames) {
        this.serialName = serialName;
        this.generatedSerializer = generatedSerializer;
        this.elementNames = elementNames;
    }

    @Override
    public String serialName() {
        return serialName;
    }

    @Override
    public int getElementsCount() {
        return elementNames.length;
    }

    @Override
    public String getElementName(int index) {
        return elementNames[index];
    }

    @Override
    public ClassDescriptor getElementDescriptor(int index) {
        return ((ValueSerializer[]) childSerializers.getValue())[index].getDescriptor();
    }

    @Override
    public int hashCode() {
        return (Integer) hash.getValue();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(serialName).append('(');
        for (int i = 0; i < elementNames.length; i++) {
            if (i > 0) sb.append(", ");
            sb.append(elementNames[i]).append(": ").append(getElementDescriptor(i).serialName());
        }
        return sb.append(')').toString();
    }
}
