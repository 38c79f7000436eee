package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import java.util.ArrayList;

/**
 * Hex text of bytes, as keysets are stored in shared preferences; and the selector that finds a
 * manually occluded view again.
 */
public final class Util {
    private Util() {
    }

    /** Two lowercase hex digits per byte. */
    public static String hexEncode(byte[] bytes) {
        return ViewUtils2.bytesToHex(bytes);
    }

    /** The bytes of hex text; odd length or a non-hex digit throws IllegalArgumentException. */
    public static byte[] hexDecode(String hex) {
        return ViewUtils2.Companion.hexToBytes(hex);
    }

    /**
     * The selector of a view under its window root: its id, or, for a view without one, the child
     * positions from the root. Null for a view without id that has no parent to count from.
     */
    public static ViewSelector selectorFor(View view) {
        View root = view.getRootView();
        String rootType = FileUtils.contextName(root.getContext());
        Integer windowType = root.getLayoutParams() instanceof WindowManager.LayoutParams
                ? ((WindowManager.LayoutParams) root.getLayoutParams()).type : null;
        if (view.getId() != View.NO_ID) {
            return new ViewSelector(view.getId(), rootType, windowType, new int[0]);
        }
        ArrayList<Integer> indexes = new ArrayList<>();
        View current = view;
        ViewParent parent = current.getParent();
        while (parent instanceof ViewGroup) {
            indexes.add(0, ((ViewGroup) parent).indexOfChild(current));
            current = (View) parent;
            parent = current.getParent();
        }
        if (indexes.isEmpty()) {
            return null;
        }
        int[] path = new int[indexes.size()];
        for (int i = 0; i < path.length; i++) {
            path[i] = indexes.get(i);
        }
        return new ViewSelector(View.NO_ID, rootType, windowType, path);
    }
}
