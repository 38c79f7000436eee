package unnamed;

/**
 * One occlusion rule: what is applied (kind) and where it came from (source). ScreenRule scopes
 * it to one screen, DefaultRule to every screen except the listed ones.
 */
public interface OcclusionRule {
    Typed getKind();

    OcclusionSource getSource();
}
