package unnamed;

/**
 * How the screen tagger finds the views of a screen. With a view filter set, the views come from the
 * view collector (the screen action's window roots that lie on a screen collectOptions pixels wide);
 * without one, from the activity's own view tree. No filter is set by default, and the width has no
 * limit.
 */
public final class ViewLookupOptions {
    public volatile Object viewFilter;
    public volatile int collectOptions = Integer.MAX_VALUE;
}
