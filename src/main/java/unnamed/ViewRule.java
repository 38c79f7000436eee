/*
 * Pairs an ExtendedMarker kind with a set of exclusions. It is a value object whose equality, hash
 * and text form depend on both fields.
 */
package unnamed;

import java.util.Set;

public final class ViewRule {

    public final ExtendedMarker kind;

    public final Set excluded;

    public ViewRule(ExtendedMarker kind, Set excluded) {
        super();
        this.kind = kind;
        this.excluded = excluded;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ViewRule)) {
            return false;
        }
        ViewRule rule = (ViewRule) other;
        if (!ObjectUtil.areEqual(this.kind, rule.kind)) {
            return false;
        }
        // Set equality compares contents, so two rules with the same kind and the same members are
        // equal whatever the set implementations.
        if (!ObjectUtil.areEqual(this.excluded, rule.excluded)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines both fields, as equals does, so equal rules produce equal hashes.
        return this.kind.hashCode() * 31 + this.excluded.hashCode();
    }

    public String toString() {
        return "DefaultViewRule(kind=" + this.kind + ", excluded=" + this.excluded + ")";
    }
}
