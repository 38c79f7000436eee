/*
 * Value type wrapping one non-null screen name. Two candidates are equal exactly when their names
 * are equal, and the hash comes from the name alone, so it works as a set or map key by name.
 */
package unnamed;

public final class FragmentTagCandidate {

    public final String screenName;

    public FragmentTagCandidate(String screenName) {
        Preconditions.checkNotNull(screenName, "screenName");
        this.screenName = screenName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FragmentTagCandidate)) {
            return false;
        }
        if (!Preconditions.checkEquals(this.screenName, ((FragmentTagCandidate) obj).screenName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.screenName.hashCode();
    }

    @Override
    public final String toString() {
        // A candidate named home renders as FragmentTagCandidate(screenName=home).
        StringBuilder sb = new StringBuilder("FragmentTagCandidate(screenName=");
        sb.append(this.screenName);
        sb.append(')');
        return sb.toString();
    }
}
