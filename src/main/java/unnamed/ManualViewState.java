package unnamed;

/** A view occluded by hand, with the screen that was current when it was added. */
public final class ManualViewState {
    public final String screenName;

    public ManualViewState(String screenName) {
        this.screenName = screenName;
    }
}
