package unnamed;

/**
 * Marks a root view, as its android.R.id.content tag, as the screen of a fragment; the screen
 * transition tracker records such a root as a fragment screen.
 */
public final class FragmentScreenTag {
}
