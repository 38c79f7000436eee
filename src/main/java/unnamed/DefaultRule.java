package unnamed;

import java.util.Set;

/**
 * An occlusion rule for every screen except those in screens (an empty set means every screen).
 */
public final class DefaultRule implements OcclusionRule {
    public final OcclusionSource source;
    public final Typed kind;
    public final Set<ScreenName> screens;

    public DefaultRule(OcclusionSource source, Typed kind, Set<ScreenName> screens) {
        Preconditions.checkNotNullParameter(screens, "screens");
        this.source = source;
        this.kind = kind;
        this.screens = screens;
    }

    @Override
    public final Typed getKind() {
        return this.kind;
    }

    @Override
    public final OcclusionSource getSource() {
        return this.source;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DefaultRule)) {
            return false;
        }
        DefaultRule other = (DefaultRule) obj;
        return this.source == other.source && Preconditions.areEqual(this.kind, other.kind) && this.screens.equals(other.screens);
    }

    @Override
    public final int hashCode() {
        return this.screens.hashCode() + ((this.kind.hashCode() + (this.source.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "DefaultRule(source=" + this.source + ", kind=" + this.kind + ", screens=" + this.screens + ")";
    }
}
