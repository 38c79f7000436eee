package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Finds a manually occluded view again in a later view tree: by its id where it has one, else by
 * the child positions from its window root. Only selectors made for the same kind of root (the
 * root's context name and window type) match a tree. Two selectors that find the same thing are
 * equal, so a recreated view maps to the descriptor of the view it replaces.
 */
public final class ViewSelector {
    public final int id;
    public final String rootType;
    public final Integer windowType;
    /** Child indexes from the root down to the view; used only when id is View.NO_ID. */
    public final int[] path;

    public ViewSelector(int id, String rootType, Integer windowType, int[] path) {
        this.id = id;
        this.rootType = rootType;
        this.windowType = windowType;
        this.path = path;
    }

    public boolean matches(String rootType, Integer windowType) {
        return Objects.equals(this.rootType, rootType) && Objects.equals(this.windowType, windowType);
    }

    /**
     * The views this selector finds under the root: every view with the id (from the walk made for
     * all descriptors), or the one view at the path.
     */
    public List<View> findViews(ViewGroup root, Map<Integer, List<View>> viewsById) {
        if (id != View.NO_ID) {
            List<View> views = viewsById.get(id);
            return views != null ? new ArrayList<>(views) : Collections.<View>emptyList();
        }
        View current = root;
        for (int index : path) {
            if (!(current instanceof ViewGroup) || index >= ((ViewGroup) current).getChildCount()) {
                return Collections.emptyList();
            }
            current = ((ViewGroup) current).getChildAt(index);
            if (current == null) {
                return Collections.emptyList();
            }
        }
        return Collections.singletonList(current);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ViewSelector)) {
            return false;
        }
        ViewSelector that = (ViewSelector) other;
        return id == that.id && Objects.equals(rootType, that.rootType) && Objects.equals(windowType, that.windowType)
                && Arrays.equals(path, that.path);
    }

    @Override
    public int hashCode() {
        return ((id * 31 + Objects.hashCode(rootType)) * 31 + Objects.hashCode(windowType)) * 31 + Arrays.hashCode(path);
    }

    @Override
    public String toString() {
        return "ViewSelector(id=" + id + ", rootType=" + rootType + ", windowType=" + windowType + ", path=" + Arrays.toString(path) + ')';
    }
}
