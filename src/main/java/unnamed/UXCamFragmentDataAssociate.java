package unnamed;

/**
 * Ties the fragment data collected on one screen to that screen's tag name; the session data's
 * listeners hold these, and BridgeHelper.buildSessionJson picks the one whose tagScreenName is the
 * screen's name.
 */
public final class UXCamFragmentDataAssociate {
    public final String tagScreenName;
    public final UXCamFragmentData uxCamFragmentData;

    public UXCamFragmentDataAssociate(String tagScreenName, UXCamFragmentData uxCamFragmentData) {
        this.tagScreenName = tagScreenName;
        this.uxCamFragmentData = uxCamFragmentData;
    }
}
