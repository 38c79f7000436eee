package unnamed;

/**
 * The view property access that transitions share.
 */
public final class ViewUtilsHolder {
    public static final ViewTransitionBase instance = new ViewTransitionProperties();
}
