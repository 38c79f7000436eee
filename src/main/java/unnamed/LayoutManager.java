package unnamed;

/**
 * The host that an orientation helper (ViewUtils2.create, OrientationHelper) is made for:
 * RecyclerView's LayoutManager, as OrientationHelper takes it (recyclerview is not on the class path).
 */
public class LayoutManager {
}
