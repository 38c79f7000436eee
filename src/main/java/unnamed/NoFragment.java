package unnamed;

/** The fragment follow-up's answer when no fragment manager has been seen: no fragment to tag. */
public final class NoFragment {
    public static final NoFragment INSTANCE = new NoFragment();

    private NoFragment() {
    }

    @Override
    public String toString() {
        return "NoFragment";
    }
}
