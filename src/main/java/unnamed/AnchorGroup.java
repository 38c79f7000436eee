package unnamed;

/** The two groups of Anchor; AnchorSnapshot enables or disables each group as a whole. */
public enum AnchorGroup {
    PRIMARY,
    SECONDARY
}
