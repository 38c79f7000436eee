/*
 * Wraps a non-null name whose equality, hash and text form are exactly those of the name, so two
 * instances with equal names are interchangeable as map keys.
 */
package unnamed;

public final class NamedValue {
    public final String name;

    public NamedValue(String name) {
        Preconditions.checkNotNullParameter(name, "name");
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof NamedValue) {
            String name = ((NamedValue) obj).name;
            return Preconditions.areEqual(this.name, name);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
