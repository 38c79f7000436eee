package unnamed;

/**
 * Lookup key matched on class identity, name and nullability together.
 */
public final class ClassKey {
    public final Class clazz;
    public final String name;
    public final boolean nullable;

    public ClassKey(String str, Class cls, boolean z) {
        clazz = cls;
        name = str;
        nullable = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ClassKey) {
            ClassKey key = (ClassKey) obj;
            if (clazz == key.clazz && nullable == key.nullable && name.equals(key.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses identityHashCode, which is consistent with equals comparing clazz by ==. A nullable
        // key adds 1 to the hash.
        return Builders.combineHash(System.identityHashCode(clazz) * 31, 31, name) + (nullable ? 1 : 0);
    }
}
