/*
 * Holds a name, two flags and a SdkHelpers effect in final fields. equals and hashCode are both
 * built from all four fields, so equal instances always produce equal hash codes and can be used
 * as map or set keys.
 */
package unnamed;

/**
 * A resolved name with its flags and the effect of its resolution.
 */
public final class ResolvedName {

    public final String name;

    public final boolean isManual;

    public final boolean isFragment;

    public final SdkHelpers resolutionEffect;

    public ResolvedName(String name, boolean isManual, boolean isFragment, SdkHelpers resolutionEffect) {
        this.name = name;
        this.isManual = isManual;
        this.isFragment = isFragment;
        this.resolutionEffect = resolutionEffect;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResolvedName)) {
            return false;
        }
        ResolvedName other = (ResolvedName) obj;
        // Name and effect are compared through Preconditions.areEqual, while the two flags are
        // compared directly.
        if (!Preconditions.areEqual(this.name, other.name)) {
            return false;
        }
        if (this.isManual != other.isManual) {
            return false;
        }
        if (this.isFragment != other.isFragment) {
            return false;
        }
        if (!Preconditions.areEqual(this.resolutionEffect, other.resolutionEffect)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The name hash is multiplied by 31, each flag is folded in by
        // HashCombiner.combineBooleanHash, and the effect's hash is added last. Both name and
        // resolutionEffect are dereferenced directly, so hashing requires both to be non-null.
        int combined = HashCombiner.combineBooleanHash(HashCombiner.combineBooleanHash(this.name.hashCode() * 31, this.isManual), this.isFragment);
        return this.resolutionEffect.hashCode() + combined;
    }

    @Override
    public final String toString() {
        return "ResolvedName(name=" + this.name + ", isManual=" + this.isManual + ", isFragment=" + this.isFragment + ", resolutionEffect=" + this.resolutionEffect + ")";
    }
}
