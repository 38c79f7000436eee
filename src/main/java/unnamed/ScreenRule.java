/*
 * Value object for an occlusion rule tied to one screen. Equality covers source, kind and screen,
 * with a matching hash and string form.
 */
package unnamed;

public final class ScreenRule implements OcclusionRule {
    public final Typed kind;
    public final OcclusionSource source;
    public final ScreenName screen;

    public ScreenRule(OcclusionSource occlusionSource, Typed typed, ScreenName screenName) {
        Preconditions.checkNotNullParameter(screenName, "screen");
        this.source = occlusionSource;
        this.kind = typed;
        this.screen = screenName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScreenRule)) {
            return false;
        }
        ScreenRule screenRule = (ScreenRule) obj;
        // source is compared by reference, while kind and screen are compared through
        // Preconditions.areEqual.
        if (this.source != screenRule.source || !Preconditions.areEqual(this.kind, screenRule.kind) || !Preconditions.areEqual(this.screen, screenRule.screen)) {
            return false;
        }
        return true;
    }

    @Override // unnamed.OcclusionRule
    public final Typed getKind() {
        return this.kind;
    }

    @Override // unnamed.OcclusionRule
    public final OcclusionSource getSource() {
        return this.source;
    }

    public final int hashCode() {
        // Combines the screen's name, kind and source with the usual 31 multiplier. It requires
        // kind, source and screen.name to be non-null. Example: source hash 1, kind hash 2 and
        // name hash 3 give 3 + (2 + 31) * 31 = 1026.
        return this.screen.name.hashCode() + ((this.kind.hashCode() + (this.source.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "ScreenRule(source=" + this.source + ", kind=" + this.kind + ", screen=" + this.screen + ")";
    }
}
