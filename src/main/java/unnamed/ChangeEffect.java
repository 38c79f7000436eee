package unnamed;

/**
 * What tagging a screen does to the fragment name stored for its activity: INSTANCE is the effect
 * of a manual tag. NameOnlyEffect gives the effects of automatic tags.
 */
public class ChangeEffect extends SdkHelpers {
    public static final ChangeEffect INSTANCE = new ChangeEffect();

    protected ChangeEffect() {
        super(0);
    }
}
