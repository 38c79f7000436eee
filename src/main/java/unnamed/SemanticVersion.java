/*
 * Represents a major.minor.patch version with a pre-release tag. Ordering compares a BigInteger
 * read from each instance's bigInteger$delegate, while equality and hashing look only at major,
 * minor and patch. So two versions that differ only in their tag are equal and hash alike.
 */
package unnamed;

import java.math.BigInteger;

public final class SemanticVersion implements Comparable {
    /**
     * Version 0.1.0 with an empty pre-release tag.
     */
    public static final SemanticVersion MINOR_ONE;

    public final LazyValue bigInteger$delegate;
    public final int major;
    public final int minor;
    public final int patch;
    public final String preRelease;

    static {
        new SemanticVersion(0, 0, 0, "");
        MINOR_ONE = new SemanticVersion(0, 1, 0, "");
        new SemanticVersion(1, 0, 0, "");
    }

    public SemanticVersion(int major, int minor, int patch, String preRelease) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.preRelease = preRelease;
        // The delegate wraps an IndexedLambda holding this instance, and compareTo later casts its
        // value to BigInteger.
        this.bigInteger$delegate = SdkHelpers.newLazyValue(new IndexedLambda(this, 7));
    }

    @Override
    public final int compareTo(Object obj) {
        SemanticVersion semanticVersion = (SemanticVersion) obj;
        Preconditions.checkNotNullParameter(semanticVersion, "other");
        Object value = this.bigInteger$delegate.getValue();
        Preconditions.checkNotNullExpressionValue(value, "<get-bigInteger>(...)");
        BigInteger bigInteger = (BigInteger) value;
        Object value2 = semanticVersion.bigInteger$delegate.getValue();
        Preconditions.checkNotNullExpressionValue(value2, "<get-bigInteger>(...)");
        // The sign follows BigInteger.compareTo on the two delegate values, not a field-by-field
        // comparison.
        return bigInteger.compareTo((BigInteger) value2);
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof SemanticVersion)) {
            return false;
        }
        SemanticVersion semanticVersion = (SemanticVersion) obj;
        if (this.major != semanticVersion.major || this.minor != semanticVersion.minor || this.patch != semanticVersion.patch) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Equivalent to 31*(31*(31*17 + major) + minor) + patch. For example, 1.2.3 gives 528*31 =
        // 16368, then +2 = 16370, then *31 = 507470, then +3 = 507473.
        return ((((this.major + 527) * 31) + this.minor) * 31) + this.patch;
    }

    public final String toString() {
        String str;
        String str2 = this.preRelease;
        // An empty tag adds no suffix. Otherwise the tag is joined with "-" before being passed
        // on.
        if (!StringSplitter.isEmpty(str2)) {
            str = StringFormat.concat("-", str2);
        } else {
            str = "";
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(this.major);
        sb2.append('.');
        sb2.append(this.minor);
        sb2.append('.');
        // The buffer holds "major.minor." at this point; appendTo receives it with patch and the
        // suffix and produces the returned text.
        return StringFormatter.appendTo(sb2, this.patch, str);
    }
}
