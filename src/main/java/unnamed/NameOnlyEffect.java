package unnamed;

/**
 * The effect of an automatic screen tag: INSTANCE for an activity screen, FRAGMENT for a fragment
 * screen, whose stored fragment name is kept on a duplicate.
 */
public final class NameOnlyEffect extends ChangeEffect {
    public static final NameOnlyEffect INSTANCE = new NameOnlyEffect();
    public static final NameOnlyEffect FRAGMENT = new NameOnlyEffect();

    private NameOnlyEffect() {
    }
}
