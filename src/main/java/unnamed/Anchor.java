package unnamed;

/**
 * The four anchors that SdkHelpers.detectAnchors looks for, in the order of AnchorSnapshot's
 * visibility flags and lastSeenTimes slots; the first two belong to the primary group.
 */
public enum Anchor {
    FIRST(AnchorGroup.PRIMARY),
    SECOND(AnchorGroup.PRIMARY),
    THIRD(AnchorGroup.SECONDARY),
    FOURTH(AnchorGroup.SECONDARY);

    public final AnchorGroup group;

    Anchor(AnchorGroup group) {
        this.group = group;
    }
}
